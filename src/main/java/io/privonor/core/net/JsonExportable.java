package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value that SentryRequestUtil embeds as its own JSON object.
 */
public interface JsonExportable {

    JSONObject toJson() throws JSONException;
}
