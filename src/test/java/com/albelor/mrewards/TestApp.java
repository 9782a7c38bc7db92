package com.albelor.mrewards;

import com.parse.ParseTestReset;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric starts this in place of App: each test gets a fresh Parse, and Picasso the provider
 * that the manifest declares (Robolectric creates no providers itself).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ParseTestReset.reset();
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }
}
