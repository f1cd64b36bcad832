package com.zaldero.moncasino.activities.cash;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.listener.pcash.LoadCashAccountListener;
import com.zaldero.moncasino.models.listener.pcash.LoadCashCasinoListListener;
import com.zaldero.moncasino.models.logic.DialogBoxManager;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainCallApiPcash;
import com.zaldero.moncasino.models.logic.MainCreate;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.cash.PCashCustomer;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

/**
 * Lists the casinos where the customer holds a PCash account. Tapping one opens the PIN screen
 * (RESULT_PIN). A PIN that comes back OK starts getCashAccount, and OnCashAccountLoaded then
 * either shows a blocking message or opens PCashSoldeActivity (PCASH_SOLDE); a failed request shows
 * the service-unavailable text.
 */
@UseA4S
public class PCashMesComptesActivity extends Activity implements LoadCashAccountListener , LoadCashCasinoListListener {
    private final String TAG = PCashMesComptesActivity.class.getSimpleName();
    /**
     * Static, so the last tapped casino outlives this instance and is visible to any later one.
     */
    private static Casino casinoClick;
    private View viewClick;
    private LinearLayout LLPCashCas;
    private Context context;
    private Activity activity;
    /**
     * Filled from the PIN screen result and forwarded to the balance screen once the account has
     * loaded. It stays empty until a PIN comes back.
     */
    private String codePin = "";
    private ImageView imageViewRefresh;

    /**
     * Distinct request codes so onActivityResult can tell which screen returned.
     */
    public static final int PCASH_SOLDE = 2228;
    private static final int RESULT_PIN = 1234;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcash_mescomptes);

        ActionBar actionBar = getActionBar();
        if(actionBar!=null)actionBar.hide();

        // Must be set before any API call, because onActivityResult casts this field to
        // LoadCashAccountListener.
        context=this;
        activity = this;
        GestionGlyphes.getInstance().createiconeRetour((ImageView)findViewById(R.id.imageViewRetour),this);
        imageViewRefresh = (ImageView)findViewById(R.id.imageViewRefresh);
        GestionGlyphes.getInstance().createiconeRefresh(imageViewRefresh, this);
        MainCreate.getInstance().createParallax(findViewById(R.id.PCashMesComptesActivity));

        afficheCasinoPCash(); //Affiche les casino pac PCash
    }


    /**
     * méthode pour afficher les CGU de Cash, true : on affiche les CGU de cash
     */
    public void afficherCGUCash()
    {
        Log.v(TAG, "afficherCGUCash");
        Boolean afficherCguCash = false;// lecture dans les préférences
        // Which store is read depends on getOldPreferences. Both default to false, so the CGU only
        // shows once the flag was stored as true.
        if(MainLogic.getInstance().getOldPreferences()) afficherCguCash = MainLogic.getInstance().getPreferences().getBoolean("CGU_CASHSHOW", false);
        else  afficherCguCash =  Prefs.with(getApplicationContext()).getBoolean("CGU_CASHSHOW", false);

        if(afficherCguCash)  DialogBoxManager.getInstance().createDialogBuilderCGU(this, getString(R.string.cgu_cash_question1),"cash", this);
    }


    /**
     * Méthode pour afficher la liste des casinos chez qui le client possède un compte PCash
     */
    private void afficheCasinoPCash(){
        // Stays 0 without a loaded PCash customer, giving an empty list.
        int nbCasinoFavoris = 0;
        if(Customer.getCustomer()!=null) {
            if(PCashCustomer.getpCashCustomer()!=null)nbCasinoFavoris = PCashCustomer.getpCashCustomer().getpCashArrayCasinoId().size();

            Log.v(TAG,"nbCasinoFavoris:"+nbCasinoFavoris);
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            LLPCashCas = (LinearLayout) findViewById(R.id.LLPCashCas);
            // Clearing first lets a refresh rebuild the list without duplicate rows.
            LLPCashCas.removeAllViews();//On supprime les casinos existants si rélchargement

            for (int i = 0; i < nbCasinoFavoris; i++) {
                Casino casino = Casino.getCasinoBySiteId(PCashCustomer.getpCashCustomer().getpCashArrayCasinoId().get(i));//return le casino PCash avec l'id donné
                // An id with no matching casino gets no row; the listing goes on with the next id.
                if(casino==null) continue;
                Log.v(TAG,casino.getCasinoName());
                final int id = casino.getCasinoId();
                View view = inflater.inflate(R.layout.pcash_ccomptes_casino_layout, null);
                GestionGlyphes.getInstance().createImageLogoCasino((ImageView)view.findViewById(R.id.imageViewLogoCasino), id);

                TextView tv = (TextView)view.findViewById(R.id.textViewCasinoName);
                // After this the name view carries the casino id, not R.id.textViewCasinoName.
                tv.setId(casino.getCasinoId());
                tv.setText(casino.getCasinoName());
                GestionGlyphes.getInstance().createFleche((ImageView)view.findViewById(R.id.imageViewFleche),Color.LTGRAY);

                LinearLayout LLPcashCasino = (LinearLayout)view.findViewById(R.id.LLPcashCasino);
                LLPcashCasino.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is disabled and the row greyed while the PIN flow runs, so no
                        // second casino can be started. The list is re-enabled on a cancelled PIN,
                        // a refused account, a failed request or an OK from the balance screen.
                        Utils.setViewAndChildrenEnabled(LLPCashCas,false);
                        casinoClick = casino;
                        viewClick = v;
                        v.setBackgroundColor(Color.LTGRAY);
                        if(Customer.getCustomer()!=null) {
                            Intent intent = new Intent(PCashMesComptesActivity.this, PCashCodePinActivity.class);
                            if(casino!=null)intent.putExtra("casinoname", casino.getCasinoName());
                            startActivityForResult(intent, RESULT_PIN);
                        }
                    }
                });
                LLPCashCas.addView(view);
            }
        }
    }



    /*****************************************************************
     * Call API Listeners
     *****************************************************************/


    /**
     * Listener de l'API cash Recupération d'un compte PCash du client pour un casino donné
     * @param success
     */
    @Override
    public void OnCashAccountLoaded(boolean success,String siteid) {
        Log.v(TAG,"OnCashAccountLoaded success:"+success);
        // The progress bar from the PIN step is hidden whatever the outcome.
        MainCreate.getInstance().setProgressBarPcash(activity,context,false,"");

        if(success){//Si ok
            String message = null;
            if(PCashCustomer.getpCashCustomer()!=null && PCashCustomer.getpCashCustomer().getAccountBySiteid(siteid)!=null) message = PCashCustomer.getpCashCustomer().getAccountBySiteid(siteid).getMessage();//On recupère le message dans la classe interne
            // A non-null message, even an empty one, blocks access to the balance. Only null goes
            // on.
            if(message!=null){//Si exist >> blocage pcash
                // An empty per-account message falls back to the customer-wide message when there
                // is one.
                if (message.equals("") && PCashCustomer.getpCashCustomer().getMessage()!=null) message = PCashCustomer.getpCashCustomer().getMessage(); //Si message vide on prend le message global
                DialogBoxManager.getInstance().createDialogBoxString(this, getResources().getString(R.string.title_pcash_presentation_activity), message,PCashCustomer.getpCashCustomer().getAccountBySiteid(siteid).getResult(),this, false, false);
                // The list is restored so that another PIN or casino can be chosen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.setViewAndChildrenEnabled(LLPCashCas,true);
                        if(viewClick!=null)viewClick.setBackgroundColor(Color.WHITE);
                    }
                });
            }else{//On va sur PCashSoldeActivity
                if(casinoClick!=null){
                    // This progress bar is not hidden here.
                    MainCreate.getInstance().setProgressBarPcash(activity, context, true, getString(R.string.pcash_message4));
                    Log.v(TAG, "pcash_message4");
                    Thread thread = new Thread(){
                        @Override
                        public void run() {
                            Intent intent = new Intent(PCashMesComptesActivity.this, PCashSoldeActivity.class);
                            // The extras carry the tapped casino (its code is the account's siteid)
                            // and the PIN captured in onActivityResult.
                            intent.putExtra("id", casinoClick.getCasinoId());
                            intent.putExtra("casinoname", casinoClick.getCasinoName());
                            intent.putExtra("casinocode", casinoClick.getCasinoCode());
                            intent.putExtra("pin", codePin);
                            startActivityForResult(intent, PCASH_SOLDE);
                        }
                    }; thread.start();
                }
            }
        } else {
            // The request failed: the service-unavailable text, and the list restored for another
            // try.
            DialogBoxManager.getInstance().createDialogBoxString(this, getResources().getString(R.string.title_pcash_presentation_activity), getResources().getString(R.string.pcash_code3000), true, null, false, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.setViewAndChildrenEnabled(LLPCashCas,true);
                    if(viewClick!=null)viewClick.setBackgroundColor(Color.WHITE);
                }
            });
        }
    }




    /**
     * Bouton recharger les comptes PCash
     * @param v
     */
    public void onRefresh(View v) {
        Log.v(TAG, "refresh");
        // Disabled until OnCashCasinoListLoaded re-enables it, so only one list request runs at a
        // time.
        imageViewRefresh.setEnabled(false);
        MainCreate.getInstance().setProgressBarPcash(this, context, true, getString(R.string.pcash_message1));
        MainCallApiPcash.getInstance().getCashCasinoList(true, this);//Liste des casinos
    }


    /**
     * Listener de l'API cash Récupération de la liste des casino PCash chez chqui le client possède un compte
     * @param success
     */
    @Override
    public void OnCashCasinoListLoaded(boolean success) {
        Log.v(TAG, "OnCashCasinoListLoaded");
        MainCreate.getInstance().setProgressBarPcash(this, context, false, "");
        // The list is rebuilt and the refresh dialog shown whether success is true or false. Views
        // are only touched through runOnUiThread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                afficheCasinoPCash(); //Affiche les casino pac PCash
                DialogBoxManager.getInstance().createDialogBoxString(context, getResources().getString(R.string.title_pcash_presentation_activity), getResources().getString(R.string.pcash_solde_refresh), true, null, false, false);
                imageViewRefresh.setEnabled(true);
            }
        });

    }




    /*****************************************************************
     * getOnActivityResult
     *****************************************************************/

    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG,requestCode+"/"+resultCode);
        switch (requestCode) {
            case RESULT_PIN:
                if(resultCode == RESULT_OK) {//-1
                    if (casinoClick != null && Customer.getCustomer()!=null ) {
                        MainCreate.getInstance().setProgressBarPcash(this,context,true,getString(R.string.pcash_message2));
                        // Kept for the balance screen. The account result arrives in
                        // OnCashAccountLoaded.
                        codePin = data.getStringExtra("pin");
                        MainCallApiPcash.getInstance().getCashAccount((LoadCashAccountListener) context,casinoClick.getCasinoCode(), Customer.getCustomer().getPlayerID(), data.getStringExtra("pin"));
                    }
                }else if(resultCode == RESULT_CANCELED){//0
                    // Cancelling the PIN restores the list so another casino can be chosen.
                    Utils.setViewAndChildrenEnabled(LLPCashCas,true);
                    if(viewClick!=null)viewClick.setBackgroundColor(Color.WHITE);
                }
                break;

            case PCASH_SOLDE:
                // Only an OK from the balance screen restores the list.
                if(resultCode == RESULT_OK){
                    Utils.setViewAndChildrenEnabled(LLPCashCas,true);
                    if(viewClick!=null)viewClick.setBackgroundColor(Color.WHITE);
                }
                break;
            default:
                break;
        }
    }



    /*****************************************************************
     * Gestion onNewIntent et Acton4Screen
     *****************************************************************/

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each A4S call is paired with the matching lifecycle event: new intent, pause and resume.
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
