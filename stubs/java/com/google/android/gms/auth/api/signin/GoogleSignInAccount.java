// Stand-in for the Google sign-in service: not the real library. In this stand-in the id token
// is the account's e-mail address (the backend stand-in's google_link reads it so).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
