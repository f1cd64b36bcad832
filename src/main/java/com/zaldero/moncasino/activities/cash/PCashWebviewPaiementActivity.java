/*
 * Shows a payment page in a JavaScript-enabled WebView and takes its result through a JavaScript
 * bridge. A non-null result is parsed into the static PCashReload holder, and the activity then
 * closes with RESULT_OK. The user can also scan a card with card.io; its number and expiry are
 * written into the page's form fields through a javascript: URL. The back key is ignored while
 * this screen is shown.
 */
package com.zaldero.moncasino.activities.cash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.ApiCaller;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.zaldero.cash.PCashReload;
import com.zaldero.moncasino.models.zaldero.cash.PCashWebViewClient;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

@UseA4S
public class PCashWebviewPaiementActivity extends AppCompatActivity {
    private final String TAG = PCashWebviewPaiementActivity.class.getSimpleName();
    /**
     * Request code of the card.io scan, checked in onActivityResult.
     */
    private final int MY_SCAN_REQUEST_CODE = 1123;
    private WebView myWebView;
    private Context context;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcash_webview_paiement);
        activity=this;
        context=this;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            getSupportActionBar().hide();

        GestionGlyphes.getInstance().createIcone((ImageView)findViewById(R.id.imageViewScan),GestionGlyphes.ICON_CB);
        remplirWebView(getIntent());
    }




    private void remplirWebView(Intent intent) {
        // Loaded only after the bridge and WebViewClient are attached, so the first page already
        // sees the "Android" object.
        String url = intent.getStringExtra("url");
        myWebView = (WebView) findViewById(R.id.webViewPcash);
        myWebView.getSettings().setJavaScriptEnabled(true);


        // Bridge called by the payment page's JavaScript as "Android"
        class WebAppInterface {
            Context mContext;
            WebAppInterface(Context c, WebView myWebView) {
                mContext = c;
                this.mWebView = myWebView;
            }
            WebView mWebView;
            /**
             * Android runs bridge methods on a WebView background thread, not the UI thread. A
             * null result is ignored and the page stays open. Otherwise the parsed status is
             * stored where PCashSoldeActivity later reads it.
             */
            @JavascriptInterface
            public void paiementResult(String result) {

                Log.v(TAG, "paiementResult:" + result);

                if (result != null) {
                    PCashReload.setpCashReload(ApiCaller.getCashPaiement(result));
                    Intent resultIntent = new Intent();
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

            }
        }
        // The name "Android" is the global object the page's script must call.
        myWebView.addJavascriptInterface(new WebAppInterface(this, myWebView), "Android");
        PCashWebViewClient mywebViewClient = new PCashWebViewClient(findViewById(R.id.LLPcashWebViewPaiement), myWebView, activity, context);
        myWebView.setWebViewClient(mywebViewClient);
        myWebView.loadUrl(url);
    }

    @Override
    public void finish() {
        Log.v(TAG, "finish");
        super.finish();
    }


    @Override
    public void onBackPressed() {
    }


    public void onScan(View view) {
        Log.v(TAG, "onScan");


        Intent scanIntent = new Intent(this, CardIOActivity.class);

        // Expiry is required, while CVV, postal code and cardholder name are not requested. Manual
        // entry remains allowed and the card.io logo is hidden.
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", false);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.restrictPostalCodeToNumericOnly", false);
        scanIntent.putExtra("io.card.payment.requireCardholderName", false);
        scanIntent.putExtra("io.card.payment.suppressManual", false);
        scanIntent.putExtra("io.card.payment.keepApplicationTheme", false);
        scanIntent.putExtra("io.card.payment.hideLogo", true);

        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and results without scan data are ignored.
        if (requestCode == MY_SCAN_REQUEST_CODE && data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            String number = scanResult.getFormattedCardNumber();

            // Pads single-digit months, e.g. 3 becomes "03".
            String monthst = String.valueOf(scanResult.expiryMonth);
            if (monthst.length() <= 1) {
                monthst = "0"+monthst;
            }
            final String month = monthst;
            String yearst =  String.valueOf(scanResult.expiryYear);
            // Keeps the last two digits of the year, e.g. 2027 becomes "27"; a one-character year
            // is kept whole.
            int date= yearst.length()>=2 ? yearst.length()-2:0;
            final String year = yearst.substring(date,yearst.length());

            final String numerocarte=number;

            // Fill the scanned card fields into the payment form
            myWebView.post(new Runnable() {
                @Override
                public void run() {

                    // Runs through post so the load happens on the WebView's thread. The page must
                    // contain inputs with ids expirationDate_month, expirationDate_year and
                    // number, and the values are placed inside single-quoted script strings.
                    myWebView.loadUrl("javascript:(function(){document.getElementById('expirationDate_month').value ='"+month+"';" +
                            "document.getElementById('expirationDate_year').value ='"+year+"';" +
                            "document.getElementById('number').value='"+numerocarte+"';})()");
                }
            });

        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to the A4S SDK.
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with startActivity in onResume, so the A4S SDK tracks this screen only while it
        // is in the foreground.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
