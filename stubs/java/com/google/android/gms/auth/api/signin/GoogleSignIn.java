// Stand-in for the Google sign-in service: not the real library, only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Reads the result of SignInActivity; no result (back pressed) is a failed task. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(SignInActivity.EXTRA_EMAIL)) {
            return new Task<>(null, new ApiException("12501: sign in cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN)), null);
    }
}
