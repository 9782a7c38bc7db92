package io.norrovia.offerwall;

/**
 * Main interface to initialization Norrovia Unity Offerwall SDK.
 *
 */
public class MCOfferwallSDK {

    /**
     * Set only by Init and read when building the offerwall URL. It stays null until Init runs.
     */
    static String _userID;
    public static String GetUserId()
    {
        return _userID;
    }

    /**
     * This must be used to initialization and configure MC Unity Offerwall SDK on the app.
     *
     * @param unityID this must be the unity ID.
     * @param userID this must be the id from the current user.
     */
    public static void Init(String unityID, String userID){
        // Only the user ID is kept. unityID is not stored.
        _userID = userID;
    }
}
