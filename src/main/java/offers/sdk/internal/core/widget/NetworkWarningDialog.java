package offers.sdk.internal.core.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Warns that the connection runs through a VPN or an HTTP proxy.
 */
public class NetworkWarningDialog extends AlertDialog {

    public NetworkWarningDialog(Context context) {
        super(context);
        setMessage("Your network uses a VPN or proxy. Please turn it off to continue.");
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> dismiss());
    }
}
