/*
 * The order of steps in onCreate matters. An invite link's uid is saved before either redirect, so
 * it survives the trip through the intro or Login. Then the "show_intro" flag and the Parse
 * session decide whether this screen stays. Only if it stays are the layout, the shared
 * CoinsViewModel and the tabs set up, and the config and rewards fetches started; failures are
 * reported as Bug rows. The balance refreshes in onResume, so it also picks up coins earned on
 * other screens.
 */
package com.albelor.mrewards;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.albelor.mrewards.ui.earn.EarnFragment;
import com.albelor.mrewards.ui.profile.ProfileFragment;
import com.albelor.mrewards.ui.rewards.RewardsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.parse.ParseConfig;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

/**
 * Launcher, also of invite links. Sends a first start to the intro and a signed-out user to
 * Login; otherwise shows the Earn / Rewards / Profile tabs and refreshes the stored balance,
 * config values and rewards list.
 */
public class MainActivity extends AppCompatActivity {

    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * Stays null when onCreate redirected away; onResume relies on that.
     */
    CoinsViewModel coinsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        // Started by an invite link: its uid is the referrer that the sign-up sends.
        Uri link = getIntent().getData();
        String uid = link == null ? null : link.getQueryParameter("uid");
        if (!TextUtils.isEmpty(uid)) {
            editor.putString("referrer", uid).apply();
        }
        if (savep.getBoolean("show_intro", true)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        }
        if (ParseUser.getCurrentUser() == null) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        // Scoped to this activity, so fragments that ask the activity's provider share this
        // instance.
        coinsViewModel = new ViewModelProvider(this).get(CoinsViewModel.class);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Each selection builds a fresh fragment, so a tab keeps no state across switches. Any
        // item other than rewards or profile shows Earn.
        navView.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.navigation_rewards) {
                loadFragment(new RewardsFragment());
            } else if (item.getItemId() == R.id.navigation_profile) {
                loadFragment(new ProfileFragment());
            } else {
                loadFragment(new EarnFragment());
            }
            return true;
        });
        // After recreation the fragment manager restores the shown tab, so Earn is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            loadFragment(new EarnFragment());
        }

        get_config();
        get_rewards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (coinsViewModel != null) {
            // Skipped when onCreate redirected and no screen was built.
            get_coins();
        }
    }

    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }

    /**
     * Stores the signed-in user's balance as "coin" and tells the tabs to repaint it.
     */
    private void get_coins() {
        ParseUser.getCurrentUser().fetchInBackground((user, e) -> {
            if (e == null) {
                editor.putInt("coin", user.getInt("coin")).apply();
                // Posts the balance as text; RewardsFragment treats it only as a repaint signal.
                coinsViewModel.getCoins().setValue("" + user.getInt("coin"));
            } else {
                Utils.bug(savep.getString("objectid", ""), "home_coins", "" + e.getMessage());
            }
        });
    }

    private void get_config() {
        ParseConfig.getInBackground((config, e) -> {
            if (e == null) {
                // Keys missing from the config are stored as empty strings.
                editor.putString("leaderboard_json", config.getString("leaderboard_json", ""))
                        .putString("ref_desc", config.getString("ref_desc", "")).apply();
            } else {
                Utils.bug(savep.getString("objectid", ""), "home_config", "" + e.getMessage());
            }
        });
    }

    /**
     * Pins the rewards catalogue, replacing the previous copy, for RewardsFragment's local query.
     */
    private void get_rewards() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Reward_List");
        query.setLimit(1000);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                // Pins inside the unpin callback, so the new copy is not unpinned afterwards. e1
                // is not checked, so pinning runs even if unpinning failed.
                ParseObject.unpinAllInBackground("Reward_List", e1 -> ParseObject.pinAllInBackground("Reward_List", objects));
            } else {
                Utils.bug(savep.getString("objectid", ""), "home_rewards", "" + e.getMessage());
            }
        });
    }
}
