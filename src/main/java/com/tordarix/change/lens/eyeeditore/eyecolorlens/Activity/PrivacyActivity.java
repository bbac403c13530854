/*
 * Loads the page at Method.privacy_url into a WebView with JavaScript enabled. A loading GIF
 * dialog stays up until the page finishes or an error is reported. Links that are not http or
 * https are handed to other apps through ACTION_VIEW instead of loading in the view. The back
 * arrow and the back key both just finish the activity.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.ProgressBarGIFDialog;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

public class PrivacyActivity extends AppCompatActivity {
ImageView back_arrow;
    /**
     * Kept as a field so the WebViewClient callbacks can clear the dialog after the page finishes
     * or fails.
     */
    ProgressBarGIFDialog.Builder progressDialog;
    private WebView webPrivacyPolicy;

    @Override
    public void onCreate(Bundle savedInstanceState)

    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        // The dialog shows the loading_one GIF with an empty title. It is cancelable, so the user
        // can dismiss it before the page loads.
        progressDialog = new ProgressBarGIFDialog.Builder(this);
        progressDialog.setLoadingGif(R.drawable.loading_one);
        progressDialog.setLoadingTitle("");
        progressDialog.setCancelable(true);

        progressDialog.build();

        // privacy_url is a static field set by SplashScreenActivity, either from the server
        // response or from saved preferences.
        Log.e("getprivacyurl", "   :::      " + Method.privacy_url);

        back_arrow=(ImageView)findViewById(R.id.back_arrow);

        // enable the webview settings

        webPrivacyPolicy = (WebView) findViewById(R.id.wvPrivacyPolicy);

        WebSettings webSettings = webPrivacyPolicy.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webPrivacyPolicy.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A link such as mailto: goes to another app, and returning true stops the WebView
                // from loading it. If no app can open it, nothing happens. http and https links
                // return false, so the WebView loads them itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app opens this link, so the page stays as it is.
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view,

                                       String url)

            {

                // Clears the loading dialog when the page has finished loading. The error callback
                // clears it too.
                if (progressDialog != null) {
                    progressDialog.clear();
                }
                super.onPageFinished(view, url);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (progressDialog != null) {
                    progressDialog.clear();
                }
                // Shows the WebView's error description to the user as a short toast.
                Toast.makeText(PrivacyActivity.this, description, Toast.LENGTH_SHORT).show();
            }

        });

        // load the url

        webPrivacyPolicy.loadUrl(Method.privacy_url);
back_arrow.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        onBackPressed();
    }
});

    }

    /**
     * Only finishes this screen. super is not called, and nothing else runs.
     */
    @Override
    public void onBackPressed(){
        finish();
    }

}
