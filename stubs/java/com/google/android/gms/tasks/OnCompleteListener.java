// Stand-in for the Google sign-in service (Play services Tasks): not the real library.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
