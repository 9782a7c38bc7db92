// Stand-in for the Google sign-in service (Play services): not the real library. The failure a
// sign-in Task carries.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
