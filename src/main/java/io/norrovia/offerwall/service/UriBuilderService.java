package io.norrovia.offerwall.service;

import android.net.Uri;

public class UriBuilderService {

    public String BuildOfferwallUrl(String unityID, String userID)
    {
        // IDs are URL-encoded, and a null ID appears as the text "null".
        return "https://trk301.com/offerwall" + "?adunit_id=" + Uri.encode(unityID) + "&user_id=" + Uri.encode(userID) + "&sdk=android" ;
    }
}
