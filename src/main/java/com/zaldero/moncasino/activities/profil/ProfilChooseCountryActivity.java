/*
 * Shows every ISO country as a list of names in the device's language, sorted by that language's
 * collation, and returns the tapped one to the caller. The sorted Locale list built in onCreate is
 * the only source: the adapter's names are read from it in the same order, so one list position
 * indexes both. The A4S SDK is told of each resume, pause and new intent.
 */
package com.zaldero.moncasino.activities.profil;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Liste des pays pour le profil. Un appui renvoie à ProfilActivity (REQUEST_COUNTRY) le nom du
 * pays ("name") et son code ISO alpha-2 ("code"), avec RESULT_OK. Retour : RESULT_CANCELED.
 */
@UseA4S
public class ProfilChooseCountryActivity extends Activity {

    /**
     * Country-only locales in display order. Item clicks index into this list, so it must stay in
     * step with the adapter's names.
     */
    private final ArrayList<Locale> pays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_choose_country);

        ActionBar actionBar = getActionBar();
        // The action bar is hidden when there is one; without one the call is skipped.
        if (actionBar != null) actionBar.hide();

        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);

        // Pays ISO 3166 alpha-2, nommés dans la langue de l'appareil et triés par nom
        for (String code : Locale.getISOCountries()) {
            // An empty language leaves only the country, so getDisplayCountry gives just the
            // country name; for example, the code "DE" shows as "Germany" on an English device.
            pays.add(new Locale("", code));
        }
        // A Collator for the default locale orders accented names by their letters rather than by
        // raw character codes, so a name starting with "É" sorts among the E names.
        final Collator collator = Collator.getInstance();
        Collections.sort(pays, new Comparator<Locale>() {
            @Override
            public int compare(Locale l1, Locale l2) {
                return collator.compare(l1.getDisplayCountry(), l2.getDisplayCountry());
            }
        });
        // The names are read after sorting, so row i of the adapter shows pays.get(i).
        ArrayList<String> noms = new ArrayList<>();
        for (Locale locale : pays) {
            noms.add(locale.getDisplayCountry());
        }

        ListView listView = (ListView) findViewById(R.id.listViewPays);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, noms));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // The name is in the device's language at the moment of the tap. The code is the
                // two-letter ISO code, which does not change with the language.
                returnIntent.putExtra("name", pays.get(position).getDisplayCountry());
                returnIntent.putExtra("code", pays.get(position).getCountry());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    //----------------------------------------------------------------------
    // A4S Methods
    //----------------------------------------------------------------------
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
