package io.norrovia.offerwall.service;

import android.net.Uri;

import io.norrovia.offerwall.Consts;

public class UriBuilderService {

    public String BuildOfferwallUrl(String unityID, String userID)
    {
        // IDs are URL-encoded, and a null ID appears as the text "null".
        return Consts.WEB_BASE_URL + "?adunit_id=" + Uri.encode(unityID) + "&user_id=" + Uri.encode(userID) + "&sdk=android" ;
    }
}
