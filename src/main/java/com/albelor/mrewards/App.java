package com.albelor.mrewards;

import android.app.Application;

import com.parse.Parse;

/**
 * Connects the Parse SDK to the app's server (R.string.back4app_*) with the local datastore,
 * where the home pins Reward_List.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.back4app_app_id))
                .clientKey(getString(R.string.back4app_client_key))
                .server(getString(R.string.back4app_server_url))
                .enableLocalDataStore()
                .build());
    }
}
