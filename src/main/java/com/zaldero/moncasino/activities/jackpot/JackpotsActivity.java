/*
 * Fragment that lists jackpot wins per establishment, taken from the static list
 * EstablishmentWinning.getEstablishmentWinning(), filtered by favourite casinos and sorted by
 * casino name. onCreateView shows a progress bar and hides the data area. Once the static list
 * exists, onResume sets the filter label and calls loadPage, which shows the data and calls
 * changeListView. The filter row opens FilterJackpotsActivity for a result, and a RESULT_OK from
 * it rebuilds the list. Favourites come from the logged-in customer's favourite array, or else
 * from per-casino boolean preferences. Like the filter screen, the fragment picks its preference
 * store with getOldPreferences.
 */
package com.zaldero.moncasino.activities.jackpot;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.models.controls.EstablishmentWinningAdapter;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.EstablishmentWinning;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import java.util.ArrayList;
import java.util.Arrays;

@UseA4S
public class JackpotsActivity extends Fragment {
    private final String TAG = JackpotsActivity.class.getSimpleName();
    private View rootView;
    private ListView articleList;
    private SharedPreferences preferences;
    /**
     * Entries that pass the filter, in source order and at most one per establishment id.
     */
    private ArrayList<EstablishmentWinning> establishmentWinnings = new ArrayList<EstablishmentWinning>();
    /**
     * The same entries reordered to follow Casino.getCasinosAlphabet(); this is the list the
     * adapter displays.
     */
    private ArrayList<EstablishmentWinning> establishmentWinningsOrderAlphabetique = new ArrayList<EstablishmentWinning>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_jackpots, container, false);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarJackpots);
        // Loading state; it stays until onResume finds the static list loaded.
        progressBar.setVisibility(View.VISIBLE);
        LinearLayout LLData = (LinearLayout) rootView.findViewById(R.id.LLDataJackpots);
        LLData.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutC2);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment rather than its activity, so the result comes back to
                // this fragment's onActivityResult.
                Intent intent = new Intent(JackpotsActivity.this.getActivity().getApplication(), FilterJackpotsActivity.class);
                JackpotsActivity.this.startActivityForResult(
                        intent, FilterJackpotsActivity.FILTER_ID_JACKPOTS);
            }
        });
        // Used whenever getOldPreferences() is true; otherwise Prefs is read on each call.
        preferences = MainLogic.getInstance().getPreferences();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FilterJackpotsActivity.FILTER_ID_JACKPOTS) {
            // Only RESULT_OK rebuilds the list.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    changeListView();
                    break;
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Until the static list is loaded nothing changes, and the progress bar stays visible.
        if (EstablishmentWinning.getEstablishmentWinning() != null) {
            TextView textViewFilterInfo = (TextView) rootView.findViewById(R.id.textViewFilterJ);
            if (MainLogic.getInstance().getOldPreferences()) {
                if (preferences.getBoolean("FILTER_FAVORITE_CASINOS_JACKPOTS", true))
                    textViewFilterInfo.setText(R.string.filter_casinos_favoris);
                else
                    textViewFilterInfo.setText(R.string.filter_no);
            } else {
                if (Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_JACKPOTS", true))
                    textViewFilterInfo.setText(R.string.filter_casinos_favoris);
                else
                    textViewFilterInfo.setText(R.string.filter_no);
            }
            loadPage();
        }
    }

    /**
     * Rebuilds both lists from EstablishmentWinning.
     */
    private void changeListView() {
        articleList = null;
        establishmentWinnings = null;
        establishmentWinnings = new ArrayList<EstablishmentWinning>();
        establishmentWinningsOrderAlphabetique = null;
        establishmentWinningsOrderAlphabetique = new ArrayList<EstablishmentWinning>();
        Boolean isKept = true;
        // Example with the filter on, source ids [5, 3, 5, 9], favourites {3, 5} and no casino for
        // 9: 5 is kept, 3 is kept, the second 5 is dropped as a duplicate, and 9 is dropped
        // because it is not a favourite and has no casino.
        for (int i = 0; i < EstablishmentWinning.getEstablishmentWinning().size(); i++) {
            isKept = true;
            // Drops an entry whose establishment id is already in the kept list, so the first
            // entry for each establishment wins. The favourite and filter checks below run only
            // inside the isKept block, so a duplicate stays out even when the filter is off.
            for (int n = 0; n < establishmentWinnings.size(); n++) {
                if (establishmentWinnings.get(n).getIDEtb() == EstablishmentWinning.getEstablishmentWinning().get(i).getIDEtb()) {
                    isKept = false;
                }
            }
            if (isKept) {
                if (Customer.getCustomer() != null) {
                    if (Customer.getCustomer().getIsConnecte()) {
                        // binarySearch needs a sorted array, so the customer's favourite array is
                        // sorted in place before each lookup.
                        Arrays.sort(Customer.getCustomer().getFavorite());
                        int pos = Arrays.binarySearch(Customer.getCustomer().getFavorite(), EstablishmentWinning.getEstablishmentWinning().get(i).getIDEtb());
                        // A non-negative index means the id is among the favourites.
                        if (pos >= 0) {
                            isKept = true;
                        } else {
                            isKept = false;
                        }
                    } else {
                        // Without a logged-in customer, favourites are boolean keys named
                        // LISTE_FAVORITE_CASINOS. plus the establishment id, defaulting to false.
                        if (MainLogic.getInstance().getOldPreferences()) {
                            isKept = preferences.getBoolean("LISTE_FAVORITE_CASINOS." + EstablishmentWinning.getEstablishmentWinning().get(i).getIDEtb(), false);
                        } else {
                            isKept = Prefs.with(JackpotsActivity.this.getActivity().getApplicationContext()).getBoolean("LISTE_FAVORITE_CASINOS." + EstablishmentWinning.getEstablishmentWinning().get(i).getIDEtb(), false);
                        }
                    }
                } else {
                    if (MainLogic.getInstance().getOldPreferences()) {
                        isKept = preferences.getBoolean("LISTE_FAVORITE_CASINOS." + EstablishmentWinning.getEstablishmentWinning().get(i).getIDEtb(), false);
                    } else {
                        isKept = Prefs.with(JackpotsActivity.this.getActivity().getApplicationContext()).getBoolean("LISTE_FAVORITE_CASINOS." + EstablishmentWinning.getEstablishmentWinning().get(i).getIDEtb(), false);
                    }
                }

                // With the filter off, every non-duplicate entry is kept whatever the favourite
                // result.
                if (MainLogic.getInstance().getOldPreferences()) {
                    if (!preferences.getBoolean("FILTER_FAVORITE_CASINOS_JACKPOTS", true)) {
                        isKept = true;
                    }
                } else {
                    if (!Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_JACKPOTS", true)) {
                        isKept = true;
                    }
                }
            }
            // Runs for every entry: an establishment with no known casino is never listed.
            if (Casino.getCasino(EstablishmentWinning.getEstablishmentWinning().get(i).getIDEtb()) == null) {
                isKept = false;
            }
            if (isKept) {
                establishmentWinnings.add(EstablishmentWinning.getEstablishmentWinning().get(i));
            }
        }
        // Ordering walks the casinos alphabetically and takes the matching kept entry. If this
        // list is null, the ordered list stays empty and the empty message shows.
        ArrayList<Casino> casinos = Casino.getCasinosAlphabet();
        if (casinos != null) {
            for (int j = 0; j < casinos.size(); j++) {
                for (int i = 0; i < establishmentWinnings.size(); i++) {
                    if (casinos.get(j).getCasinoId() == establishmentWinnings.get(i).getIDEtb()) {
                        if (!(establishmentWinningsOrderAlphabetique.contains(establishmentWinnings.get(i)))) {
                            establishmentWinningsOrderAlphabetique.add(establishmentWinnings.get(i));
                        }
                        // Kept entries have unique ids, so the first match is the only one; the
                        // contains check also stops a casino listed twice from adding its entry
                        // twice.
                        break;
                    }
                }
            }
        }
        final EstablishmentWinningAdapter adapter = new EstablishmentWinningAdapter(getActivity().getApplicationContext(), establishmentWinningsOrderAlphabetique);
        articleList = (ListView) rootView.findViewById(R.id.establishmentWinningList);
        articleList.setAdapter(adapter);
        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                EstablishmentWinning establishmentWinning = (EstablishmentWinning) parent.getItemAtPosition(position);
                // Details open only for a positive id with a known casino; other taps do nothing.
                if (establishmentWinning.getIDEtb() > 0) {
                    if (Casino.getCasino(establishmentWinning.getIDEtb()) != null) {
                        Intent intent = new Intent(JackpotsActivity.this.getActivity().getApplication(), EstablishmentDetails.class);
                        intent.putExtra("id", establishmentWinning.getIDEtb());
                        startActivity(intent);
                    }
                }
            }
        });
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.LLJackpotsText);
        // The empty-state text shows exactly when nothing passed the filter.
        if (establishmentWinningsOrderAlphabetique.size() <= 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public static JackpotsActivity newInstance(String text) {

        JackpotsActivity f = new JackpotsActivity();
        Bundle b = new Bundle();
        // Stores the text in the fragment arguments under the key msg.
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    private void loadPage() {
        // Activity.runOnUiThread runs the block immediately when called on the UI thread, as it is
        // from onResume, and posts it otherwise.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarJackpots);
                progressBar.setVisibility(View.GONE);
                LinearLayout LLData = (LinearLayout) rootView.findViewById(R.id.LLDataJackpots);
                LLData.setVisibility(View.VISIBLE);
                changeListView();
            }
        });
    }


}
