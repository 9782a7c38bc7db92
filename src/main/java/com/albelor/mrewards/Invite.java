/*
 * Shows the referral screen. It builds the user's invite link from the objectid in the "WF"
 * preferences and shows the stored referral description as HTML. The link can be copied to the
 * clipboard or sent through the system share sheet. A separate area opens ReferralHistory.
 */
package com.albelor.mrewards;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class Invite extends AppCompatActivity {
    TextView tv_desc, tv_link, btn_copy;
    ConstraintLayout btn_invite;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    String invite_url;
    View referralHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        tv_desc = findViewById(R.id.textView28);
        tv_link = findViewById(R.id.textView30);
        btn_copy = findViewById(R.id.textView31);
        btn_invite = findViewById(R.id.constraintLayout31);
        referralHistory = findViewById(R.id.constraintLayout22);

        // This tap starts ReferralHistory as a new activity on top of this one.
        referralHistory.setOnClickListener(view -> startActivity(new Intent(Invite.this,ReferralHistory.class)));


        // The link is built once when the screen is created and is shared by the copy and share
        // handlers below.
        invite_url = "https://invite.example/?uid=" + savep.getString("objectid", "");
        // The stored description is parsed as HTML, so its markup is rendered as styled text, not
        // shown as raw tags.
        tv_desc.setText(Html.fromHtml(savep.getString("ref_desc", "")));
        tv_link.setText(invite_url);

        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds only the invite link, as plain text.
                ClipData clip = ClipData.newPlainText("label", invite_url);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(Invite.this, "Copied!", Toast.LENGTH_SHORT).show();

            }
        });

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String share = "Play Games & Earn Money, Gift Cards and Rewards\n" +
                        "mRewards App- " + invite_url;
                // The try turns a failure to start the share chooser into an error toast instead
                // of a crash.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "mRewards App");
                    intent.putExtra(Intent.EXTRA_TEXT, share);
                    // A chooser is always shown, even if the user has set a default app for
                    // sharing text.
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                    Toast.makeText(Invite.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * A public method taking a View is the form that a layout's onClick attribute requires; it
     * only closes this screen.
     */
    public void goback(View view) {
        finish();
    }

}
