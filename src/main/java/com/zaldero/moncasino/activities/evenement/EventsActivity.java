/*
 * Shows the event list from MainLogic in a fragment, with pull-to-refresh, a filter screen and a
 * detail screen. Tapping a row whose type is zero or less sends that item's fields to
 * FicheEventsActivity as intent extras. The filter button starts FilterEvenementsActivity for a
 * result. An OK result writes reload flags to either the MainLogic preferences or Prefs, depending
 * on getOldPreferences, and onResume reads and clears the event flag from the same store.
 * changeListView is the one place the adapter is rebuilt, and creation, filter results, resume and
 * the OnFullEventsListLoaded callback all reach it.
 */
package com.zaldero.moncasino.activities.evenement;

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

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.controls.EventAdapter;
import com.zaldero.moncasino.models.listener.events.EventsSwipeRefreshListener;
import com.zaldero.moncasino.models.listener.events.LoadEventsListener;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;

import java.util.ArrayList;

@UseA4S
public class EventsActivity extends Fragment implements LoadEventsListener{

    private final String TAG = EventsActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult so onActivityResult can tell the filter
     * screen's reply apart from other results.
     */
    public static final int FILTER_ID_EVENT = 1134;

    /**
     * Replaced with a new instance on every changeListView call rather than updated in place.
     */
    private EventAdapter adapter;
    private ListView articleList;
    /**
     * Host activity captured in onCreateView and used only to build the adapter.
     */
    private Context context;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View rootView;
    /**
     * Taken from MainLogic in onCreateView and again on a filter result; when it is null,
     * changeListView leaves the favourite filter off and the old-preferences branch of onResume
     * does nothing.
     */
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // rootView must be set first, because configureSwipeRefreshLayout and changeListView both
        // look up their views in it.
        rootView = inflater.inflate(R.layout.activity_events, container, false);

        context = getActivity();
        preferences = MainLogic.getInstance().getPreferences();

        // Must run before changeListView, whose UI-thread runnable calls setRefreshing on
        // mSwipeRefreshLayout; changeListView in turn assigns articleList, which the click
        // listener below needs.
        configureSwipeRefreshLayout();

        changeListView();

        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleListviewItem articleClicked = (ArticleListviewItem) parent.getItemAtPosition(position);

                // Rows with a positive type do nothing when tapped.
                if (articleClicked.getTypeItem() <= 0){
                    Intent intent = new Intent(EventsActivity.this.getActivity().getApplication(), FicheEventsActivity.class);

                    // Without an image URL both extras become empty strings, so the detail screen
                    // shows its tinted placeholder instead of loading an image.
                    if (articleClicked.getImageUrlFicheEvent() != null){
                        intent.putExtra("url", articleClicked.getImageUrlFicheEvent());
                        intent.putExtra("uri", articleClicked.getImageUriFicheEvent());
                    } else{
                        intent.putExtra("url", "");
                        intent.putExtra("uri", "");
                    }
                    intent.putExtra("title", articleClicked.getTitle());
                    intent.putExtra("subtitle", articleClicked.getSubTitle());
                    intent.putExtra("description", articleClicked.getDescriptionLongue());
                    intent.putExtra("idetb", articleClicked.getIdetb());
                    intent.putExtra("isregister", articleClicked.getIsregister());
                    intent.putExtra("idevent", articleClicked.getId());
                    intent.putExtra("url", articleClicked.getUrl());
                    intent.putExtra("establishment", articleClicked.getEstablishment());

                    // The colour extra is added only when a category exists; FicheEventsActivity
                    // checks hasExtra("color") and falls back to defaults otherwise.
                    if (articleClicked.getMainEventCategorie() != null){
                        intent.putExtra("color", articleClicked.getMainEventCategorie().getColor());
                    }

                    EventsActivity.this.startActivity(intent);
                }
            }
        });

        RelativeLayout layoutEditFiltre = (RelativeLayout)rootView.findViewById(R.id.LLEditFIltre);
        // The icon drawables are shared through the GestionGlyphes singleton, so any tint applied
        // elsewhere is cleared before they are shown here.
        GestionGlyphes.getInstance().getIconsDivers()[8].clearColorFilter();
        layoutEditFiltre.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventsActivity.this.getActivity().getApplication(), FilterEvenementsActivity.class);
                intent.putExtra("type", "EVENT");
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult with FILTER_ID_EVENT.
                EventsActivity.this.startActivityForResult(intent, FILTER_ID_EVENT);
            }
        });

        ImageView imageView = (ImageView) rootView.findViewById(R.id.ImaViewEventEditerFiltre);
        imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[8]);

        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.ImaViewEventEditerFiltre2);
        GestionGlyphes.getInstance().getIconsDivers()[0].clearColorFilter();
        imageView2.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[0]);

        // Registers this instance with the MainLogic singleton again every time the view is
        // created.
        MainLogic.getInstance().setEventsActivity(this);

        return rootView;
    }

    public void configureSwipeRefreshLayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        // The listener is given this fragment so a pull can reach it; changeListView ends the
        // spinner with setRefreshing(false).
        EventsSwipeRefreshListener eventsSwipeRefreshListener = new EventsSwipeRefreshListener();
        eventsSwipeRefreshListener.setContext(this);

        mSwipeRefreshLayout.setOnRefreshListener(eventsSwipeRefreshListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only FILTER_ID_EVENT with RESULT_OK acts here; a cancelled filter screen leaves the list
        // as it is.
        switch (requestCode) {
            case FILTER_ID_EVENT:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Both storage branches set the same two reload flags. onResume runs after
                        // this result and finds the event flag set, so it clears the flag and
                        // rebuilds the list once more.
                        boolean isOldPreferences = MainLogic.getInstance().getOldPreferences();

                        if (isOldPreferences){
                            preferences = MainLogic.getInstance().getPreferences();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("FILTER_EVENEMENTS_RELOAD_EVENT", true);
                            editor.putBoolean("FILTER_EVENEMENTS_RELOAD_OFFRE", true);
                            editor.apply();
                        }
                        else{
                            Prefs.with(this.getActivity().getApplicationContext()).edit()
                                    .putBoolean("FILTER_EVENEMENTS_RELOAD_EVENT", true)
                                    .putBoolean("FILTER_EVENEMENTS_RELOAD_OFFRE", true)
                                    .apply();
                        }
                        // changement du contenu de la liste
                        changeListView();
                        break;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the same store choice as onActivityResult. The flag is cleared before the rebuild,
        // so each set flag causes one reload.
        boolean isOldPreferences = MainLogic.getInstance().getOldPreferences();

        if (isOldPreferences) {
            if (preferences != null) {
                if (preferences.getBoolean("FILTER_EVENEMENTS_RELOAD_EVENT", false)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("FILTER_EVENEMENTS_RELOAD_EVENT", false);
                    editor.apply();

                    // changement du contenu de la liste
                    changeListView();
                }
            }
        }else{
            boolean reloadEvent = Prefs.with(this.getActivity().getApplicationContext()).getBoolean("FILTER_EVENEMENTS_RELOAD_EVENT", false);

            if (reloadEvent){
                Prefs.with(this.getActivity().getApplicationContext()).edit()
                        .putBoolean("FILTER_EVENEMENTS_RELOAD_EVENT", false)
                        .apply();

                // changement du contenu de la liste
                changeListView();
            }
        }
    }

    /**
     * Reads the favourite-casinos flag (false without preferences) and loads items with
     * LoadHomeEvenements(1, flag). It then picks the filter label from the category position and
     * the location. For example, position 0 with no location gives filter_evt_nogeoloc, position 2
     * with no location gives filter_evt_nogeoloc_fav, and any position with a known location gives
     * filter_near.
     */
    public void changeListView(){

        Boolean EventFav = false;
        if (preferences != null) {
            EventFav = preferences.getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false);
        }

        ArrayList<ArticleListviewItem> articles = MainLogic.getInstance().LoadHomeEvenements(1, EventFav);

        adapter = new EventAdapter(context, articles);

        String filterText;
        if (Evenement.getPositionCategorieEvenement() <= 0) {
            if (MainLogic.getInstance().getMyLocation() == null) {
                filterText = getResources().getString(R.string.filter_evt_nogeoloc);
            } else {
                filterText = getResources().getString(R.string.filter_near);
            }
        } else {
            if (MainLogic.getInstance().getMyLocation() == null) {
                filterText = getResources().getString(R.string.filter_evt_nogeoloc_fav);
            } else {
                filterText = getResources().getString(R.string.filter_near);
            }
        }

        // get indice catégorie à afficher
        adapter.setTextFilter(filterText);
        adapter.setPositionCategorie(Evenement.getPositionCategorieEvenement());

        // get ListView object from xml
         articleList = (ListView) rootView.findViewById(R.id.eventsList);

        // runOnUiThread runs at once when already on the UI thread and queues the work otherwise,
        // so this method can be called from load callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                articleList.setAdapter(adapter);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the fragment with the given text stored in its arguments under "msg".
     */
    public static EventsActivity newInstance(String text) {

        EventsActivity f = new EventsActivity();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void OnFullEventsListLoaded(boolean success, boolean fromcache) {
        // fromcache is only logged; a failed load leaves the current list on screen.
        Log.v(TAG, "OnFullEventsListLoaded success " + success + " from cache " + fromcache);

        if (success) {
            changeListView();
        }
    }
}
