package com.albelor.mrewards;

import com.parse.ParseTestReset;

/** Robolectric starts this in place of App: each test gets a fresh Parse. */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ParseTestReset.reset();
        super.onCreate();
    }
}
