/*
 * Shows the cash balance of one casino account, chosen by the site code in the launching intent,
 * and runs the reload flow for it. On creation it looks up the account once and uses that cached
 * account to set the amount text and to choose the reload button or maintenance panel. A reload
 * starts with a dialog, then PCashRechargeActivity. When that returns, the status in PCashReload
 * picks the success or failure panel and triggers a one-shot account refresh through
 * MainCallApiPcash. Its OnCashAccountLoaded callback re-reads the account and repaints the
 * balance.
 */
package com.zaldero.moncasino.activities.cash;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.listener.pcash.LoadCashAccountListener;
import com.zaldero.moncasino.models.logic.DialogBoxManager;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainCallApiPcash;
import com.zaldero.moncasino.models.logic.MainCreate;
import com.zaldero.moncasino.models.zaldero.cash.PCashAccountCustomer;
import com.zaldero.moncasino.models.zaldero.cash.PCashCustomer;
import com.zaldero.moncasino.models.zaldero.cash.PCashReload;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

@UseA4S
public class PCashSoldeActivity extends Activity implements LoadCashAccountListener {

    private final String TAG = PCashSoldeActivity.class.getSimpleName();
    /**
     * Request code for the recharge screen; onActivityResult acts only on results carrying this
     * value.
     */
    private static int reponseReload = 1838;
    private TextView textViewPcashSoldeAmount;
    /**
     * Can be null when no account matches the site code; then the balance shows 0.00 and both the
     * reload button and maintenance panel stay hidden.
     */
    private PCashAccountCustomer pCashAccountCustomer;
    private Intent intentGlobal;
    private Context context;
    private Timer timerAsync;
    private TimerTask timerTaskAsync;
    private String code;
    private String pin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcash_solde);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Kept so the timer task can pass this activity as the LoadCashAccountListener of the
        // refresh call.
        context = this;
        GestionGlyphes.getInstance().createiconeRetour((ImageView)findViewById(R.id.imageViewRetour),this);

        intentGlobal = getIntent();
        int id = intentGlobal.getIntExtra("id", 0);
        code = intentGlobal.getStringExtra("casinocode");
        pin = intentGlobal.getStringExtra("pin");

        GestionGlyphes.getInstance().createImageLogoCasino((ImageView) findViewById(R.id.imageViewParallax), id);
        textViewPcashSoldeAmount = (TextView) findViewById(R.id.textViewPcashSoldeAmount);
        // Must run before listenerButton and amountCash, which both read this account.
        pCashAccountCustomer = PCashCustomer.getpCashCustomer().getAccountBySiteid(code);

        listenerButton();
        // With both flags false the result panels are hidden and no refresh is started.
        LLTransaction(false, false);
        amountCash(false);
        MainCreate.getInstance().setProgressBarPcash(this, context, false, "");
    }

    /**
     * With reload false, formats the cached account's amount directly, e.g. 12.5 becomes "12.50
     * €". With reload true, it looks the account up again inside runOnUiThread so it can be called
     * from the listener callback; if the new lookup returns null, the previous account is kept.
     */
    private void amountCash(Boolean reload) {
        Double amount = 0.0;
        NumberFormat formatter = new DecimalFormat("#0.00");
        if (pCashAccountCustomer != null) {
            amount = pCashAccountCustomer.getAmount();
            Log.d(TAG, "amountCash amount:" + amount);
        }
        if (reload) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NumberFormat formatterR = new DecimalFormat("#0.00");
                    Double amountR = 0.0;
                    if (PCashCustomer.getpCashCustomer().getAccountBySiteid(code) != null) {
                        pCashAccountCustomer = PCashCustomer.getpCashCustomer().getAccountBySiteid(code);
                    }
                    if (pCashAccountCustomer != null) {
                        amountR = pCashAccountCustomer.getAmount();
                    }
                    try {
                        textViewPcashSoldeAmount.setText(formatterR.format(amountR)+" €");
                    } catch (IllegalArgumentException e) {
                        textViewPcashSoldeAmount.setText(amountR+" €");
                    }

                }
            });
        } else {
            textViewPcashSoldeAmount.setText(formatter.format(amount)+" €");
        }
    }

    private void listenerButton() {
        LinearLayout linearLayoutMaintenance = (LinearLayout) findViewById(R.id.LLPCashTransactionMaintenance);
        // Both controls start hidden and are revealed only by the openforcredit value below.
        linearLayoutMaintenance.setVisibility(View.GONE);

        Button button = (Button) findViewById(R.id.buttonPCashReload);
        button.setVisibility(View.GONE);

        if (pCashAccountCustomer != null) {
            Log.v(TAG, "listenerButton pCashAccountCustomer.getOpenforcredit():" + pCashAccountCustomer.getOpenforcredit());
            if (pCashAccountCustomer.getOpenforcredit() != null) {
                // openforcredit 1 shows the reload button; 2 keeps it hidden and shows the
                // maintenance panel; null or any other value leaves both hidden.
                if (pCashAccountCustomer.getOpenforcredit() == 1) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                    if (pCashAccountCustomer.getOpenforcredit() == 2) {
                        linearLayoutMaintenance.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void onClickPCashRechargeActivity(View view) {//pCash Recharge button listener
        Log.v(TAG, "onClickPCashRechargeActivity");
        // Passes this activity to the dialog manager along with the confirmation message.
        DialogBoxManager.getInstance().createDialogPCashRecharge(this, getString(R.string.pcash_recharge_message), this);
    }

    public void onClickPCashRechargeActivitySuite() {//pCash Recharge Suite
        Log.v(TAG, "onClickPCashRechargeActivitySuite");
        // Forwards the logo id, casino code and name; the pin is not passed on.
        Intent intent = new Intent(this, PCashRechargeActivity.class);
        intent.putExtra("id", intentGlobal.getIntExtra("id", 0));
        intent.putExtra("casinocode", code);
        intent.putExtra("casinoname", intentGlobal.getStringExtra("casinoname"));
        startActivityForResult(intent, reponseReload);
    }

    /**
     * ok shows the success panel and nok the failure panel. Either flag shows a progress message
     * and refreshes the account; the condition reduces to ok || nok. With both false, the success
     * panel is hidden and nothing is refreshed.
     */
    private void LLTransaction(Boolean ok, Boolean nok) {
        Log.v(TAG, ok + "/" + nok);
        final Boolean okFinal=ok;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LLPCashTransactionOk);
        if (ok || (!ok && nok)) {
            MainCreate.getInstance().setProgressBarPcash(this, context, true, getString(R.string.pcash_message4));
            final LinearLayout linearLayoutFinal=linearLayout;
            timerAsync = new Timer();
            timerTaskAsync = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (okFinal) {
                                linearLayoutFinal.setVisibility(View.VISIBLE);
                            }
                            // The cast works because the activity implements
                            // LoadCashAccountListener. The reply comes back through
                            // OnCashAccountLoaded, which hides the progress bar.
                            MainCallApiPcash.getInstance().getCashAccount((LoadCashAccountListener) context, code, Customer.getCustomer().getPlayerID(), pin);
                            // Cancelling both the task and the timer on the first run makes the
                            // 3000 ms repeat never fire, so the refresh happens once.
                            timerTaskAsync.cancel();
                            timerAsync.cancel();
                        }
                    });
                }
            };
            // Zero delay: the first run is queued immediately.
            timerAsync.schedule(timerTaskAsync, 0, 3000);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        LinearLayout linearLayoutnok = (LinearLayout) findViewById(R.id.LLPCashTransactionNok);
        if (nok) {
            linearLayoutnok.setVisibility(View.VISIBLE);
        } else {
            linearLayoutnok.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult requestCode:" + requestCode + "/resultCode:" + resultCode);
        if (requestCode == reponseReload) {

            // Result codes other than OK and CANCELED match no case and leave the panels
            // unchanged.
            switch (resultCode) {
                case RESULT_OK:
                    // The outcome is read from the static PCashReload holder, not from the result
                    // intent. Statuses other than RELOAD_OK and RELOAD_NOK are treated like a
                    // cancel.
                    if (PCashReload.getReload() == PCashReload.RELOAD_OK) {
                        LLTransaction(true, false);
                    } else {
                        if (PCashReload.getReload() == PCashReload.RELOAD_NOK) {
                            LLTransaction(false, true);
                        } else {
                            LLTransaction(false, false);
                        }
                    }
                    break;
                case RESULT_CANCELED:
                    LLTransaction(false, false);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // The caller always receives RESULT_OK with an empty intent, however this screen is
        // closed.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }


    @Override
    public void OnCashAccountLoaded(boolean success, String siteid) {
        // success and siteid are only logged; the amount is re-read and the progress bar hidden
        // either way.
        Log.v(TAG, "OnCashAccountLoaded success:" + success + "/siteid:" + siteid);
        amountCash(true);
        MainCreate.getInstance().setProgressBarPcash(this, context, false, "");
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
