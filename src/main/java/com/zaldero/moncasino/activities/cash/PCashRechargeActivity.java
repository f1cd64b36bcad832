package com.zaldero.moncasino.activities.cash;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.listener.pcash.LoadCashReloadListener;
import com.zaldero.moncasino.models.logic.DecimalDigitsInputFilter;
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
import java.util.ArrayList;

/**
 * Loads money onto one casino's PCash account. The amount is picked from presets or typed, checked
 * against the account limits and confirmed. The payment page URL comes back from the reload call.
 * It reads the extras "casinocode" (the account's siteid) and "casinoname".
 */
@UseA4S
public class PCashRechargeActivity extends Activity implements LoadCashReloadListener {
    private final String TAG = PCashRechargeActivity.class.getSimpleName();
    private Context context;
    private Button buttonPCashValid;
    private PCashRechargeActivity activity;
    /**
     * Both limits stay 0 until saisieMontants loads them. A max of 0 disables the upper check.
     */
    private int minTransation = 0;
    private int maxTransation = 0;
    public static int RESPONSERELOAD = 1898;//requestCode
    private String siteid;
    private EditText textViewPcashMontant;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcash_recharge);

        ActionBar actionBar = getActionBar();
        if(actionBar!=null)actionBar.hide();

        context=this;activity=this;
        GestionGlyphes.getInstance().createiconeRetour((ImageView)findViewById(R.id.imageViewRetour),this);
        textViewPcashMontant =  (EditText) findViewById(R.id.textViewPcashMontant);
        textViewPcashMontant.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10,2)});
        textViewPcashMontantSetOnEditorActionListener();
        buttonPCashValid = (Button) findViewById(R.id.buttonPCashValid);

        // PCashReload is static and shared, so its state is reset first. finish() then reports
        // RESULT_CANCELED unless a reload call on this screen sets RELOAD_OK or RELOAD_NOK.
        PCashReload.setReload(PCashReload.NO_RELOAD);//On utilisera dans OnCashLoaded

        // Runs after textViewPcashMontant is found, since it writes the default amount into that
        // field.
        saisieMontants(getIntent());

        TextView textViewPCashRechargeCasinoName = (TextView)findViewById(R.id.textViewPCashRechargeCasinoName);
        textViewPCashRechargeCasinoName.setText(getIntent().getStringExtra("casinoname"));
    }


    /**
     * Écoute la touche entrée du clavier de saisie (aucune action, l'événement n'est pas consommé)
     */
    private void textViewPcashMontantSetOnEditorActionListener(){
        textViewPcashMontant.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With && binding tighter, this reads (event non-null and ENTER) or DONE.
                // Returning false leaves the keyboard's default handling in place.
                if(event!=null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {//Keyboard = true
                }
                return false;
            }
        });
    }


    /**
     * Initialisation des 3 montants proposés
     * @param intent
     */
    public void saisieMontants(Intent intent) {
        TextView textView = null;
        // An account not loaded leaves the limits at 0, siteid null and the presets as laid out.
        PCashAccountCustomer pCashAccountCustomer = PCashCustomer.getpCashCustomer().getAccountBySiteid(intent.getStringExtra("casinocode"));//dans la liste des comptes PCash

        if(pCashAccountCustomer!=null) {
            ArrayList<Integer> integerArrayList = pCashAccountCustomer.getCustumamounts();
            minTransation = pCashAccountCustomer.getMintransaction();
            maxTransation = pCashAccountCustomer.getMaxtransaction();
            siteid = pCashAccountCustomer.getSiteid();

            if(integerArrayList!= null) {
                // Only three preset views exist. From a fourth amount on, textView still points at
                // the third view, so the last amount ends up there.
                for (int i = 0; i < integerArrayList.size(); i++) {
                    if (i == 0) {
                        textView = (TextView) findViewById(R.id.textViewPcashMontant1);
                    } else if (i == 1) {
                        textView = (TextView) findViewById(R.id.textViewPcashMontant2);
                    } else if (i == 2) {
                        textView = (TextView) findViewById(R.id.textViewPcashMontant3);
                    }
                    // Uses the default locale, so 50 gives "50.00" or "50,00". validPaiement turns
                    // the comma back into a dot.
                    NumberFormat formatter = new DecimalFormat("#0.00");
                    formatter.setMinimumFractionDigits(2);
                    if (textView != null) textView.setText(formatter.format(integerArrayList.get(i)));
                }
            }
        }
        // A list with fewer than two amounts leaves this preset showing its layout text.
        onClickSaisieMontant(findViewById(R.id.textViewPcashMontant2));//Par défaut on affiche le deuxième montant
    }


    /**
     * Click sur la saisie des montants ou champs vide
     * @param v
     */
    public void onClickSaisieMontant(View v) {
        // Tapping the input clears it, and tapping a preset copies its text in.
        if(v.getId()== R.id.textViewPcashMontant){
            textViewPcashMontant.setText("");
        }else{
            TextView textView = (TextView) findViewById(v.getId());
            if (textView != null) {
                String valeur = String.valueOf(textView.getText());
                textViewPcashMontant.setText(valeur);
            }
        }
    }




    /**
     * Clic sur le bouton Payer
     * @param v
     */
    public void validPaiement(View v){
        // A field with no digit (empty, or a lone decimal separator) holds no amount.
        if (!String.valueOf(textViewPcashMontant.getText()).matches(".*[0-9].*")) {//Si pas de montant saisi
            DialogBoxManager.getInstance().createDialogBox(this,R.string.title_pcash_recharge, R.string.pcash_no_montant, true, false);
        } else {

            // Spaces are removed and the comma becomes a dot, so "1 000,50" parses as 1000.5.
            Float montant = Float.parseFloat(String.valueOf(textViewPcashMontant.getText()).replace(" ", "").replace(",", ".").trim());
            String title = getString(R.string.title_pcash_presentation_activity);
            Log.v(TAG, minTransation + "/" + maxTransation + "/" + montant);
            String message = "";
            // The float amount is compared to whole-euro limits. An amount equal to either limit
            // passes.
            if (montant < minTransation) { //Montant minimum
                message = getString(R.string.pcash_montantmin_transaction) + " (" + minTransation + "€)";
                DialogBoxManager.getInstance().createDialogBoxString(this, title, message, false, null, true, false);
            } else if ((montant > maxTransation) && (maxTransation > 0)) {//montant maximum
                message = getString(R.string.pcash_montantmax_transaction) + " (" + maxTransation + "€)";
                DialogBoxManager.getInstance().createDialogBoxString(this, title, message, false, null, true, false);
            } else if (Customer.getCustomer() != null) {//ok >> dialog box
                createDialogBox(montant);
            }
        }

    }


    /**
     * Créer une dialog Box pour prévenir de la redirection vers la page de paiement
     * @param montant
     */
    private void createDialogBox(final Float montant) {
        // Builder /////////////////////////////////
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(R.string.title_pcash_recharge);
        String textButtonok = "OUI";

        alertDialogBuilder.setMessage(R.string.pcash_paiement_redirect).setCancelable(false)

                .setPositiveButton(textButtonok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Disabled once confirmed so a second reload cannot be sent from this
                        // screen. It is not re-enabled here.
                        buttonPCashValid.setEnabled(false); //Si ok

                        // Whole amounts such as 50.0 go through Utils.deletePointZeroFloat. Others
                        // are sent as Float.toString, for example 12.5 gives "12.5".
                        if(montant%1==0){//Sas float
                            MainCallApiPcash.getInstance().getpCashReload((LoadCashReloadListener) context,siteid, Customer.getCustomer().getPlayerID(),Utils.deletePointZeroFloat(montant), MainCallApiPcash.getInstance().getPinCode());

                        }else{
                            MainCallApiPcash.getInstance().getpCashReload((LoadCashReloadListener) context,siteid, Customer.getCustomer().getPlayerID(),montant.toString(), MainCallApiPcash.getInstance().getPinCode());

                        }

                        MainCreate.getInstance().setProgressBarPcash(activity,context,true,getString(R.string.pcash_message6));
                    }
                })

                .setNegativeButton("NON",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        ////////////////////////////////////////////
    }




    /*****************************************************************
     * Call API PCash
     *****************************************************************/



    /**
     * Listener de l'API cash Alimentation du compte PCash du client pour un casino donnée
     * @param success
     */
    @Override
    public void OnCashLoaded(boolean success) {
        Log.v(TAG,"OnCashLoaded:"+ PCashReload.getReload());
        MainCreate.getInstance().setProgressBarPcash(activity,context,false,"");

        // Only RELOAD_OK opens the payment page. Other states show the server message, if any, and
        // keep the screen open.
        if(PCashReload.getReload()== PCashReload.RELOAD_OK){//OK -> WEBVIEW
            Intent intent = new Intent(this,PCashWebviewPaiementActivity.class);
            intent.putExtra("url",PCashReload.getpCashReload().getRedirect_url());//On lance la page de paiement
            startActivityForResult(intent, RESPONSERELOAD);
        }else{
            // A failed call gives no reload: the service-unavailable text then.
            String message = PCashReload.getpCashReload()!=null ? PCashReload.getpCashReload().getMessage() : getString(R.string.pcash_code3000);
            if(message!=null) DialogBoxManager.getInstance().createDialogBoxString(this, getString(R.string.title_pcash_presentation_activity), message,false, null, false, false);
        }
    }




    /*****************************************************************
     * getOnActivityResult
     *****************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the payment page closes this screen without a new entry.
        if (requestCode == RESPONSERELOAD) {//Tout les autres cas >> On ne refait pas la saisie, on quitte
            finish();
        }
    }




    /*****************************************************************
     * Gestion finish()
     *****************************************************************/

    @Override
    public void finish() {
        // RELOAD_OK and RELOAD_NOK both map to RESULT_OK, so the caller can tell a reload call was
        // made. Every other state maps to RESULT_CANCELED.
        Log.v(TAG,"PCashReload.getReload():"+ PCashReload.getReload());
        Intent returnIntent = new Intent();
        if(PCashReload.getReload()== PCashReload.RELOAD_OK){
            setResult(RESULT_OK,returnIntent);
        }else if(PCashReload.getReload()== PCashReload.RELOAD_NOK){
            setResult(RESULT_OK,returnIntent);
        }else{
            setResult(RESULT_CANCELED,returnIntent);
        }
        super.finish();
    }




    /*****************************************************************
     * Gestion onNewIntent et Acton4Screen
     *****************************************************************/

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }

}
