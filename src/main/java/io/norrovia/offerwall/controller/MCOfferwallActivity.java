package io.norrovia.offerwall.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.norrovia.offerwall.MCOfferwallSDK;
import io.norrovia.offerwall.service.UriBuilderService;
import io.norrovia.offerwall.view.MCWebView;

/**
 * This activity is prepare to open a webview within Offerwall USDK.
 *
 */
public class MCOfferwallActivity extends AppCompatActivity {

    MCWebView webView;
    String TAG = "uSDK:UADView";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Create the activity and setup basic resource to create view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception during setup is logged and closes the activity, which has no web view to
        // show.
        try {
            super.onCreate(savedInstanceState);
            // A missing "adunit_id" extra ends up as the text "null" in the URL.
            String unityID = getIntent().getStringExtra("adunit_id");

            UriBuilderService service = new UriBuilderService();

            String url = service.BuildOfferwallUrl(unityID, MCOfferwallSDK.GetUserId());
            if(url == null){
                Log.d(TAG, "url is null");
                return;
            }
            // Only URLs starting with "http" are loaded. Anything else finishes the activity
            // without showing content.
            if(!url.startsWith("http")){
                if(url.contains("javascript:")){
                    Log.d(TAG, "cross app script blocked");
                }
                Log.d(TAG, "wrong format");
                finish();
                return;
            }

            Log.d(TAG, "Creating view");

            // The web view is created only after the URL passed the checks, so it is never shown
            // for a rejected URL.
            webView = new MCWebView(this, null);
            setContentView(webView);

            Log.d(TAG, "loading url");
            webView.loadUrl(url);
        }catch(Exception ex)
        {
            Log.d(TAG, ex.toString());
            finish();
        }
    }

    /**
     * Catch the back button clicked event and check which view
     * should go back.
     */
    @Override
    public void onBackPressed(){
        // On a detail page, back moves through the web view history instead of closing the
        // activity. Without a web view or a page yet, back closes it.
        if(webView != null && webView.getUrl() != null && webView.getUrl().contains("page=detail"))
        {
            webView.goBack();
            return;
        }

        super.onBackPressed();
        finish();
    }
}
