/*
 * Shows the given page in its own WebView with JavaScript enabled. The plain WebViewClient keeps
 * link navigation inside the view instead of handing it to a browser.
 */
package com.albelor.mrewards;

import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.albelor.mrewards.databinding.LudoWebBinding;

/**
 * The web game screen: loads the game address handed in as the "url" extra.
 */
public class ludo_web extends AppCompatActivity {
    LudoWebBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LudoWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.setWebViewClient(new WebViewClient());
        // The url extra is read once, when the screen is created.
        binding.webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
