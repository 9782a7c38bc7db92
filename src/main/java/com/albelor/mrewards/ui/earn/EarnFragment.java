/*
 * Wires five fixed rows of fragment_earn to their screens, and each tap starts a new activity. The
 * offerwall row first initialises the SDK, on every tap, with the ad unit id and the signed-in
 * user's stored objectid, and then opens the SDK's activity.
 */
package com.albelor.mrewards.ui.earn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.albelor.mrewards.Invite;
import com.albelor.mrewards.LeaderboardActivity;
import com.albelor.mrewards.R;
import com.albelor.mrewards.ScratchCardActivity;
import com.albelor.mrewards.TournamentActivity;

import io.norrovia.offerwall.MCOfferwallSDK;
import io.norrovia.offerwall.controller.MCOfferwallActivity;

/**
 * Earn tab: one row per way to earn, each opening its screen.
 */
public class EarnFragment extends Fragment {

    /**
     * The offerwall's ad unit id.
     */
    static final String UNITY_ID = "YOUR_UNITY_ID";

    SharedPreferences savep;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_earn, container, false);
        // Read here for the offerwall row's user id.
        savep = getContext().getSharedPreferences("WF", Context.MODE_PRIVATE);

        root.findViewById(R.id.textView15).setOnClickListener(view -> startActivity(new Intent(getActivity(), Invite.class)));
        root.findViewById(R.id.textView16).setOnClickListener(view -> startActivity(new Intent(getActivity(), LeaderboardActivity.class)));
        root.findViewById(R.id.textView17).setOnClickListener(view -> startActivity(new Intent(getActivity(), ScratchCardActivity.class)));
        root.findViewById(R.id.textView18).setOnClickListener(view -> startActivity(new Intent(getActivity(), TournamentActivity.class)));
        root.findViewById(R.id.textView19).setOnClickListener(view -> {
            // Uses an empty user id when "WF" holds no objectid.
            MCOfferwallSDK.Init(UNITY_ID, savep.getString("objectid", ""));
            // The same ad unit id is passed to the SDK's activity as "adunit_id".
            startActivity(new Intent(getActivity(), MCOfferwallActivity.class).putExtra("adunit_id", UNITY_ID));
        });
        return root;
    }
}
