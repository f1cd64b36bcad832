/*
 * Shows a pull-to-refresh list fragment built from MainLogic.LoadHomeEvenements, with a filter
 * banner and item taps that open a detail screen. changeListView is the single rebuild path: it
 * reads the favourites flag, builds a new EventAdapter, picks the filter caption and attaches the
 * adapter on the UI thread. It runs on creation, after a successful filter result, when onResume
 * finds a reload flag, and when the load callback reports success. The filter screen is
 * FilterEvenementsActivity opened with type OFFER. A RESULT_OK from it raises reload flags in
 * whichever preference store MainLogic.getOldPreferences() selects.
 */
package com.zaldero.moncasino.activities.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.evenement.EventsActivity;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.activities.evenement.FilterEvenementsActivity;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.controls.EventAdapter;
import com.zaldero.moncasino.models.listener.events.LoadEventsListener;
import com.zaldero.moncasino.models.listener.events.OfferSwipeRefreshListener;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;

import java.util.ArrayList;

/**
 * Classe permettant la gestion affichage des offres
 */
@UseA4S
public class LesOffresActivity extends Fragment implements LoadEventsListener {

    private final String TAG = LesOffresActivity.class.getSimpleName();
    /**
     * Host activity, captured in onCreateView and handed to each new adapter.
     */
    private Context context;
    private EventAdapter adapter;
    private ListView articleList;
    /**
     * Used only on the getOldPreferences() path; the reads below check it for null before use.
     */
    private SharedPreferences preferences;

    private View rootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_events, container, false);

        // Must be assigned before changeListView, which builds the adapter with it.
        context = getActivity();
        preferences = MainLogic.getInstance().getPreferences();

        // Must run before changeListView, whose UI-thread block stops mSwipeRefreshLayout's
        // refresh spinner.
        configureSwipeRefreshLayout();

        // Also assigns articleList, which the click listener below is attached to.
        changeListView();

        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleListviewItem item = (ArticleListviewItem) parent.getItemAtPosition(position);
                // Only items with a type of zero or below open the detail screen; a tap on an item
                // with a positive type does nothing.
                if (item.getTypeItem() <= 0) {
                    Intent intent = new Intent(getActivity().getApplication(), FicheEventsActivity.class);
                    // When there is no image URL both image keys are filled with empty strings, so
                    // the detail screen gets "url" and "uri" either way.
                    if(item.getImageUrlFicheEvent() != null ){
                        intent.putExtra("url",item.getImageUrlFicheEvent());
                        intent.putExtra("uri",item.getImageUriFicheEvent());
                    } else {
                        intent.putExtra("url","");
                        intent.putExtra("uri","");
                    }
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("subtitle",item.getSubTitle());
                    intent.putExtra("description", item.getDescriptionLongue());
                    intent.putExtra("idetb", item.getIdetb());
                    intent.putExtra("isregister", item.getIsregister());
                    intent.putExtra("idevent", item.getId());
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("establishment", item.getEstablishment());
                    // The colour extra is added only when the item has a main category; otherwise
                    // the key is absent from the intent.
                    if(item.getMainEventCategorie() != null){
                        intent.putExtra("color", item.getMainEventCategorie().getColor());
                    }
                    startActivity(intent);

                }
            }
        });

        RelativeLayout layoutEditFiltre = (RelativeLayout) rootView.findViewById(R.id.LLEditFIltre);
        TextView textView = (TextView) rootView.findViewById(R.id.textViewFilterEventOffre);
        textView.setText(getText(R.string.title_filter_offres_activity));

        // The icons come from a singleton's shared array, so any colour filter left on entry 8 by
        // another screen is cleared before it is shown here.
        GestionGlyphes.getInstance().getIconsDivers()[8].clearColorFilter();

        layoutEditFiltre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplication(), FilterEvenementsActivity.class);
                intent.putExtra("type","OFFER");
                // Started from the fragment itself, so the result is delivered to this fragment's
                // onActivityResult with the same request code.
                LesOffresActivity.this.startActivityForResult(intent, EventsActivity.FILTER_ID_EVENT);
            }
        });
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ImaViewEventEditerFiltre);
        imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[8]);

        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.ImaViewEventEditerFiltre2);
        imageView2.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[0]);

        return rootView;
    }

    /**
     * Configuration du rafréchissement
     */
    public void configureSwipeRefreshLayout(){
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        OfferSwipeRefreshListener offerSwipeRefreshListener = new OfferSwipeRefreshListener();
        offerSwipeRefreshListener.setContext(this);
        mSwipeRefreshLayout.setOnRefreshListener(offerSwipeRefreshListener);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == EventsActivity.FILTER_ID_EVENT) {

            // On RESULT_OK both reload flags are raised and the list is rebuilt at once. onResume
            // also reads the RELOAD_OFFRE flag, clears it and rebuilds again. The RELOAD_EVENT
            // flag is not read in this fragment. Every other result code changes nothing.
            switch (resultCode) {
            case Activity.RESULT_OK:

                // Both branches write the same two flags; only the storage differs.
                if(MainLogic.getInstance().getOldPreferences()) {
                    preferences = MainLogic.getInstance().getPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("FILTER_EVENEMENTS_RELOAD_EVENT", true);
                    editor.putBoolean("FILTER_EVENEMENTS_RELOAD_OFFRE", true);
                    editor.apply();
                } else {
                    Prefs.with(getActivity().getApplicationContext()).edit()
                            .putBoolean("FILTER_EVENEMENTS_RELOAD_EVENT", true)
                            .putBoolean("FILTER_EVENEMENTS_RELOAD_OFFRE", true)
                            .apply();
                }

            	changeListView();

                break;
            case Activity.RESULT_CANCELED:
            default:
                break;
            }
        }
	}

    @Override
    public void onResume() {

		super.onResume();

        // Consumes the reload flag: it is cleared before the rebuild, so one raised flag leads to
        // one rebuild here. On the old-preferences path with no preferences object the check is
        // skipped.
        if(MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                if (preferences.getBoolean("FILTER_EVENEMENTS_RELOAD_OFFRE", false)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("FILTER_EVENEMENTS_RELOAD_OFFRE", false);
                    editor.apply();
                    changeListView();
                }
            }
        } else {
            if(Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_EVENEMENTS_RELOAD_OFFRE", false)){
                Prefs.with(getActivity().getApplicationContext()).edit().putBoolean("FILTER_EVENEMENTS_RELOAD_OFFRE",false).apply();
                changeListView();
            }
        }
	}

	private void changeListView(){
        // Stays false when the old-preferences path has no preferences object.
        Boolean isfavorite = false;
        if(MainLogic.getInstance().getOldPreferences()) {
            if (preferences != null) {
                isfavorite = preferences.getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false);
            }
        } else {
            isfavorite = Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false);
        }

		ArrayList<ArticleListviewItem> articles = MainLogic.getInstance().LoadHomeEvenements(6, isfavorite);

        // A fresh adapter is built on every call and replaces the previous one, rather than
        // updating it.
        adapter = new EventAdapter(context, articles);

        String textFilter = "";
        // Caption choice, traced: category position 0 with no location gives
        // filter_offer_nogeoloc; position 3 with no location gives filter_offer_nogeoloc_fav; any
        // position with a known location gives filter_near.
        if(Evenement.getPositionCategorieEvenement() <= 0){
            if (MainLogic.getInstance().getMyLocation()==null){
                textFilter = getResources().getString(R.string.filter_offer_nogeoloc);
            }else{
                textFilter = getResources().getString(R.string.filter_near);
            }
        }else{
            if (MainLogic.getInstance().getMyLocation()==null){
                textFilter = getResources().getString(R.string.filter_offer_nogeoloc_fav);
            }else{
                textFilter = getResources().getString(R.string.filter_near);
            }
        }
        adapter.setPositionCategorie(Evenement.getPositionCategorieEvenement());
        adapter.setTextFilter(textFilter);

        // Looked up on every call. The first call, from onCreateView, is what gives the click
        // listener a non-null articleList.
        articleList = (ListView) rootView.findViewById(R.id.eventsList);

        // Needs the fragment to be attached, since getActivity() is dereferenced. Setting the
        // adapter and stopping the refresh spinner both happen on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                articleList.setAdapter(adapter);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
	}

    // newInstance constructor for creating fragment with arguments
    public static LesOffresActivity newInstance(String text) {
        // Puts the text in the arguments bundle under "msg", the usual way to hand values to a
        // fragment the system may recreate.
        LesOffresActivity f = new LesOffresActivity();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void OnFullEventsListLoaded(final boolean success, boolean fromcache) {
        Log.v(TAG, "OnFullEventsListLoaded success:" + success);
        if (success) {
            changeListView();
        }
    }
}
