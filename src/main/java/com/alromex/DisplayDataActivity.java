package com.alromex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the portal page stored as "currenturl" with the signed-in session, titled by INTENT_TEXT_TITLE. */
public class DisplayDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_data);
        setTitle(getIntent().getStringExtra(WebUrl.INTENT_TEXT_TITLE));

        SharedPreferences sharedPreferences = getSharedPreferences(WebUrl.SHARED_PREF_NAME, MODE_PRIVATE);
        String currentUrl = sharedPreferences.getString(WebUrl.CURRENTURL, "");
        CookieManager.getInstance().setCookie(currentUrl, "PHPSESSID=" + sharedPreferences.getString(WebUrl.SESSIONID, ""));

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl(currentUrl);
    }
}
