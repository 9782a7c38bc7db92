/*
 * Builds the profile screen: it inflates the layout, shows the stored display name and id from the
 * "WF" preferences file, and wires each row to a destination. The help and history rows start app
 * activities. The Instagram row first tries the Instagram app. The invite, partner, policy and
 * terms rows open fixed web pages through one shared Custom Tabs intent. The texts are read once
 * per view creation, so later preference changes appear only when the view is created again.
 */
package com.albelor.mrewards.ui.profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.albelor.mrewards.FAQ;
import com.albelor.mrewards.HistoryActivity;
import com.albelor.mrewards.R;

public class ProfileFragment extends Fragment {

    SharedPreferences savep;
    SharedPreferences.Editor editor;

    TextView name, username;
    ConstraintLayout help, history, invite, etb, instgram, policy, terms, gogames;
    /**
     * Built once when the fragment is constructed and reused by every link listener, so each click
     * only calls launchUrl with the current context.
     */
    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        // The private "WF" file is the same one RewardsFragment reads the coin balance from.
        // getContext() is non-null here because onCreateView runs while the fragment is attached.
        savep = getContext().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        help = root.findViewById(R.id.constraintLayout9);
        history = root.findViewById(R.id.constraintLayout8);
        invite = root.findViewById(R.id.constraintLayout31);
        etb = root.findViewById(R.id.constraintLayout912);
        instgram = root.findViewById(R.id.constraintLayout9121);
        policy = root.findViewById(R.id.constraintLayout10);
        terms = root.findViewById(R.id.constraintLayout91);
        name = root.findViewById(R.id.textView11);
        username = root.findViewById(R.id.textView14);

        // The literal defaults appear when no "name" or "objectid" entry has been stored; the
        // stored "objectid" is what the second text field shows.
        name.setText(savep.getString("name", "User Name"));
        username.setText(savep.getString("objectid", "UserName"));

        help.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), FAQ.class);
            startActivity(i);
        });

        history.setOnClickListener(view -> {
            Intent i = new Intent(getActivity(), HistoryActivity.class);
            startActivity(i);
        });

        instgram.setOnClickListener(view -> {
            Uri uri = Uri.parse("http://instagram.com/_u/sample.account");
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

            // Pinning the package means the intent resolves only to the Instagram app. When that
            // app is absent, startActivity throws ActivityNotFoundException, which the catch below
            // turns into a Custom Tab.
            likeIng.setPackage("com.instagram.android");

            try {
                startActivity(likeIng);
            } catch (ActivityNotFoundException e) {
                // Instagram app not installed, open the profile in a custom tab instead
                customTabsIntent.launchUrl(getContext(), Uri.parse("http://instagram.com/sample.account0"));
            }
        });

        invite.setOnClickListener(view -> {
            customTabsIntent.launchUrl(getActivity(), Uri.parse("https://invite.example"));
        });

        etb.setOnClickListener(view -> {
            customTabsIntent.launchUrl(getActivity(), Uri.parse("https://partner.example?utm_source=sampleapp&utm_medium=inapp"));
        });
        policy.setOnClickListener(view -> {
            customTabsIntent.launchUrl(getActivity(), Uri.parse("https://app.example/policy.html"));
        });
        terms.setOnClickListener(view -> {
            customTabsIntent.launchUrl(getActivity(), Uri.parse("https://app.example/terms.html"));
        });
        return root;
    }


}
