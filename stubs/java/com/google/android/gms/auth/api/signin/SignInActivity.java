// Stand-in for the Google sign-in service: a plain screen where the person enters an e-mail
// address and taps "Sign in". Its result carries the account and its id token, which in this
// stand-in is the e-mail address itself (read so by the backend stand-in's google_link).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInActivity extends Activity {
    static final String EXTRA_SERVER_CLIENT_ID = "signin.server_client_id";
    static final String EXTRA_EMAIL = "signin.email";
    static final String EXTRA_ID_TOKEN = "signin.id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText email = new EditText(this);
        email.setId(android.R.id.edit);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            if (address.isEmpty()) {
                email.setError("Enter an e-mail address");
                return;
            }
            Intent data = new Intent().putExtra(EXTRA_EMAIL, address);
            // An id token only when the options asked for one, as the real service does.
            if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
                data.putExtra(EXTRA_ID_TOKEN, address);
            }
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(email);
        root.addView(signIn);
        setContentView(root);
    }
}
