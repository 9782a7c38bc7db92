// Stand-in for the Google sign-in service: not the real library, only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Opens the stand-in sign-in screen, which asks for an e-mail address. */
    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class)
                .putExtra(SignInActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    /** Nothing stays signed in on this stand-in, so sign-out completes at once. */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
