/*
 * Lists the signed-in customer's offers and opens the detail screen for a tapped item, or for an
 * offer id passed in the launch intent. onCreate starts MainLogic.LoadMyOffersList with this
 * activity as the listener, but only when Customer.getCustomer() is non-null. A successful
 * OnFullOfferListLoaded hides the progress bar and calls LoadOffer on the UI thread. LoadOffer
 * builds the adapter from LoadHomeMyOffers, takes any pending "idoffer" extra and, once the list
 * is attached, opens the matching offer. The filter banner opens FilterMyOffersActivity, and a
 * RESULT_OK from it rebuilds the list.
 */
package com.zaldero.moncasino.activities.offer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.controls.OfferAdapter;
import com.zaldero.moncasino.models.controls.OfferListViewItem;
import com.zaldero.moncasino.models.listener.offer.LoadOfferList;
import com.zaldero.moncasino.models.listener.offer.OfferSwipeRefreshListener;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.Offer;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import java.util.ArrayList;

/**
 * Classe assurant la liste des offres
 */
@UseA4S
public class MyOffersActivity extends AppCompatActivity implements LoadOfferList {

    private final String TAG = MyOffersActivity.class.getSimpleName();
    private ListView offerList;
    private OfferAdapter adapter;
    private ArrayList<OfferListViewItem> articles;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Request code sent when opening the filter screen and matched in onActivityResult.
     */
    private static final int FILTER_ID_OFFER = 11302;
    /**
     * Id of an offer still waiting to be opened; an empty string means none is pending.
     */
    private String idoffer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            getSupportActionBar().hide();
        }

        //icone de retour
        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), MyOffersActivity.this);

        configureSwipeRefreshLayout();

        RelativeLayout layoutEditFiltre = (RelativeLayout) findViewById(R.id.LLEditFIltre);
        // Entries 8 and 0 of the shared icon array have their colour filters cleared before being
        // placed in the two filter-banner images.
        GestionGlyphes.getInstance().getIconsDivers()[8].clearColorFilter();

        layoutEditFiltre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOffersActivity.this, FilterMyOffersActivity.class);
                MyOffersActivity.this.startActivityForResult(intent, FILTER_ID_OFFER);
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.ImaViewEventEditerFiltre);
        imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[8]);

        GestionGlyphes.getInstance().getIconsDivers()[0].clearColorFilter();

        ImageView imageView2 = (ImageView) findViewById(R.id.ImaViewEventEditerFiltre2);
        imageView2.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[0]);

        // With no customer no load is started, so no adapter is attached unless a later filter
        // result triggers LoadOffer.
        if (Customer.getCustomer()!=null) {

            ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBarOffer);
            mProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

            MainLogic.getInstance().LoadMyOffersList(this, false);

            LinearLayout linearLayoutTop = (LinearLayout) findViewById(R.id.layoutTop);

            // The card value picks the colour: a card of 1 or more uses accueil_bandeaupp, 0 or
            // below uses accueil_bandeau. The top bar and the filter banner always get the same
            // colour.
            if (Customer.getCustomer().getCard() > 0) {
                linearLayoutTop.setBackgroundColor(getResources().getColor(R.color.accueil_bandeaupp));
                layoutEditFiltre.setBackgroundColor(getResources().getColor(R.color.accueil_bandeaupp));
            } else {
                linearLayoutTop.setBackgroundColor(getResources().getColor(R.color.accueil_bandeau));
                layoutEditFiltre.setBackgroundColor(getResources().getColor(R.color.accueil_bandeau));
            }
        }

        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
    }

    /**
     * Configuration du rafréchissement
     */
    public void configureSwipeRefreshLayout(){
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        OfferSwipeRefreshListener offerSwipeRefreshListener = new OfferSwipeRefreshListener();
        offerSwipeRefreshListener.setContext(this);
        mSwipeRefreshLayout.setOnRefreshListener(offerSwipeRefreshListener);
    }

    public void LoadOffer(){

        // May be null. It is still passed to OfferAdapter, while afficheOffreNotification checks
        // for null before searching.
        articles = MainLogic.getInstance().LoadHomeMyOffers();

        if(articles != null){
            Log.v(TAG, "LoadOffer"+articles.size());
        }

        adapter = new OfferAdapter(this, articles);
        offerList = (ListView) findViewById(R.id.offersList);

        // The listener is registered again on each reload. As in the other list screens, only
        // items with a type of zero or below react to a tap.
        offerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OfferListViewItem item = (OfferListViewItem) parent.getItemAtPosition(position);
                if (item.getTypeItem() <= 0) {
                    intentOfferItem(item);
                }
            }
        });

        // The extra is removed after reading, so a later LoadOffer, for example after a filter
        // change, does not take the same id from the intent again.
        if(getIntent().hasExtra("idoffer")){
            idoffer = getIntent().getStringExtra("idoffer");
            getIntent().removeExtra("idoffer");
        }
        // When LoadOffer is already on the UI thread, as it is from OnFullOfferListLoaded,
        // runOnUiThread runs the block at once, so the adapter is set before the offer search
        // below.
        runOnUiThread(new Runnable() {
            public void run() {
                offerList.setAdapter(adapter);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        if(!idoffer.isEmpty()) {
            afficheOffreNotification();
        }
    }

    @Override
    public void OnFullOfferListLoaded(boolean success, boolean fromcache) {
        Log.v(TAG, "OnFullOfferListLoaded " + success + " from cache " + fromcache);
        if(success) {
            // View changes are made on the UI thread. On failure nothing runs, so the progress bar
            // stays visible.
            runOnUiThread(new Runnable() {
                public void run() {
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarOffer);
                    progressBar.setVisibility(View.GONE);

                    LoadOffer();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == FILTER_ID_OFFER) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The list is rebuilt only if the offer list has been loaded before.
                    if (Offer.getMysOffersList() != null) {
                        LoadOffer();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                default:
                    break;
            }
        }
    }

    /**
     * Copies the item's fields into extras for OfferDetailsActivity. Image extras fall back to
     * empty strings, and the products and short descriptions are added only when they are
     * non-null.
     */
    private void intentOfferItem(OfferListViewItem item) {

        Intent intent = new Intent(MyOffersActivity.this, OfferDetailsActivity.class);

        if(item.getImageUrl() != null){
            intent.putExtra("url",item.getImageUrl());
            intent.putExtra("uri",item.getImageUri());
        }else{
            intent.putExtra("url","");
            intent.putExtra("uri","");
        }
        intent.putExtra("title", item.getLabel());
        intent.putExtra("dates", item.getDates());
        intent.putExtra("subtitle", item.getDescriptionCourte());
        intent.putExtra("description", item.getDescriptionLongue());
        intent.putExtra("prize", item.getPrize());
        intent.putExtra("prizepoint", item.getPrizepoint());
        intent.putExtra("establishments", item.getEstablishments());

        if(item.getProductLabelPartouches() != null) {
            intent.putExtra("products", item.getProductLabelPartouches());
        }
        if(item.getShortDescriptionPartouches() != null) {
            intent.putExtra("productsshortdescription", item.getShortDescriptionPartouches());
        }
        startActivity(intent);

    }

    private void afficheOffreNotification(){
        if(articles != null) {
            // Linear scan comparing ids with equals that stops at the first match, so with
            // duplicate ids the earlier item opens. If nothing matches, idoffer stays set and the
            // search is repeated on the next LoadOffer.
            final int lng = articles.size();
            for(int i =0; i <lng; i++){
                Log.v(TAG, "articles.get(i).getId():"+articles.get(i).getId()+"/"+"idoffer"+idoffer);
                if(articles.get(i).getId().equals(idoffer)){
                    Log.v(TAG, "trouve!!!!!");
                    // opened once: a later reload of the list does not open it again
                    idoffer = "";
                    intentOfferItem(articles.get(i));
                    return;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the A4S startActivity call in onResume.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
