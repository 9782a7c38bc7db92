package io.norrovia.offerwall.service;

public class UriBuilderService {

    public String BuildOfferwallUrl(String unityID, String userID)
    {
        // IDs are concatenated without URL encoding, and a null ID appears as the text "null".
        return "https://trk301.com/offerwall" + "?adunit_id=" + unityID + "&user_id=" + userID + "&sdk=android" ;
    }
}
