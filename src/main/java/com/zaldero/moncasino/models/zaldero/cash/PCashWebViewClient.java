package com.zaldero.moncasino.models.zaldero.cash;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.MainCreate;

@UseA4S
public class PCashWebViewClient extends WebViewClient {

    private WebView myWebView;
    private Activity myActivity;
    private Context myContext;

    /**
     * Contructeur
     * @param view
     * @param webView
     * @param activity
     * @param context
     */
    public PCashWebViewClient (View view, WebView webView, Activity activity, Context context) {
        // Associé la webview au client
        myWebView = webView;
        myActivity = activity;
        myContext = context;
    }

    /**
     * Charge l'url dans la webview courante
     * @param view
     * @param url
     * @return
     */
    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url) {

        // On cache la progress bar

        MainCreate.getInstance().setProgressBarPcash(myActivity, myContext, false, "");

        // On affiche la progress bar

        MainCreate.getInstance().setProgressBarPcash(myActivity, myContext, true, myActivity.getString(R.string.pcash_message7));

        // On charge l'url
        view.loadUrl(url);

        // Returning true means the WebView does not load the URL on its own. The loadUrl above is
        // what loads it, into the same view, with the progress bar showing pcash_message7.
        return true;
    }

    /**
     * Quand la page est ok
     * @param view
     * @param url
     */
    @Override
    public void onPageFinished (WebView view, String url) {
        Log.v("PCashWebViewClient", "onPageFinished");
        // On cache la progress bar

        MainCreate.getInstance().setProgressBarPcash(myActivity, myContext, false, "");

        // rappel à la class java à partir de Javascript
        myWebView.loadUrl("javascript:Android.paiementResult(document.getElementById('zaldero_payment_result').value);");
    }

}
