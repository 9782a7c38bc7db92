/*
 * Any result other than request PHONE_LOGIN with code 100 and non-null data is ignored. The token
 * is turned into the current Parse user in the background. On success, objectid, name, pic and
 * coin go into "WF", the keys the home and tabs read, and then the home opens and this screen
 * closes. On failure a Bug row is sent and a toast asks the user to retry, leaving this screen
 * open.
 */
package com.albelor.mrewards;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseUser;

/**
 * Sign-in screen. PhoneLoginActivity returns result code 100 with the session "token"; this screen
 * becomes that user, stores who they are in "WF" and opens the home.
 */
public class Login extends AppCompatActivity {

    private static final int PHONE_LOGIN = 1;

    SharedPreferences savep;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        findViewById(R.id.signin_btn).setOnClickListener(view ->
                startActivityForResult(new Intent(Login.this, PhoneLoginActivity.class), PHONE_LOGIN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHONE_LOGIN && resultCode == 100 && data != null) {
            ParseUser.becomeInBackground(data.getStringExtra("token"), (user, e) -> {
                if (e == null) {
                    editor.putString("objectid", user.getObjectId())
                            .putString("name", user.getString("name"))
                            .putString("pic", user.getString("pic"))
                            .putInt("coin", user.getInt("coin"))
                            .commit();
                    startActivity(new Intent(Login.this, MainActivity.class));
                    finish();
                } else {
                    // When no objectid is stored yet, the device's ANDROID_ID names the reporter.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_become", "" + e.getMessage());
                    Utils.ShowToast(Login.this, "Login failed! try again");
                }
            });
        }
    }
}
