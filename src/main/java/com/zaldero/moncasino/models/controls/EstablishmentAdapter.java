/*
 * Binds each establishment row: name, address, zip code with city, distance in km, and a favorite
 * toggle. For a connected customer the toggle state comes from the customer's favorite id array.
 * Otherwise, including when there is no customer, it comes from a per-id boolean preference, read
 * from the MainLogic SharedPreferences or from Prefs as chosen by getOldPreferences(). A click
 * updates a connected customer's favorites within a limit of four, then always writes the toggle
 * state to that preference key.
 */
package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

@UseA4S
public class EstablishmentAdapter extends ArrayAdapter<EstablishmentListViewItem> {

    /**
     * Preference store taken from MainLogic once per adapter; read and written only when
     * getOldPreferences() is true.
     */
    private SharedPreferences preferences;

    public EstablishmentAdapter(Context context, ArrayList<EstablishmentListViewItem> articles) {
        super(context, R.layout.establishmentlistviewitem, articles);
        preferences = MainLogic.getInstance().getPreferences();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EstablishmentListViewItem item = getItem(position);
        // Rows are recycled, so every view below, including the click listener, is reset for the
        // current item.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.establishmentlistviewitem, parent, false);
        }
        TextView casinoName = (TextView) convertView.findViewById(R.id.casinoname);
        TextView casinoAdress = (TextView) convertView.findViewById(R.id.casinoadresse);
        TextView casinoZipCodeVille = (TextView) convertView.findViewById(R.id.casinozipcodeville);
        TextView casinoDistance = (TextView) convertView.findViewById(R.id.casinodistance);
        casinoName.setText(item.getName());
        casinoAdress.setText(item.getAddress());
        casinoZipCodeVille.setText(item.getZipcode() + " " + item.getVille());
        // Example: a distance of 1234.567 shows as 1,234.57 km with English number symbols; a null
        // distance clears the text so a recycled row keeps no old value.
        DecimalFormat m_ourFormatter = new DecimalFormat("##,###.## km");
        if (item.getDistance() != null)
            casinoDistance.setText(m_ourFormatter.format(item.getDistance()));
        else
            casinoDistance.setText("");

        //Recherche des favorits
        final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggleButton);
        Boolean bFavorite = false;
        if(Customer.getCustomer() != null){
            if(Customer.getCustomer().getIsConnecte()) {
                // binarySearch needs a sorted array, so the favorites are sorted first; a
                // non-negative result means this establishment id is a favorite.
                Arrays.sort(Customer.getCustomer().getFavorite());
                int pos = Arrays.binarySearch(Customer.getCustomer().getFavorite(), Integer.valueOf(item.getId()));
                if (pos >= 0) bFavorite = true;
            }
            else{
                if (MainLogic.getInstance().getOldPreferences())
                    bFavorite = preferences.getBoolean("LISTE_FAVORITE_CASINOS." + item.getId(), false);
                else
                    bFavorite = Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("LISTE_FAVORITE_CASINOS." + item.getId(), false);
            }
        }
        else {
            if (MainLogic.getInstance().getOldPreferences())
                bFavorite = preferences.getBoolean("LISTE_FAVORITE_CASINOS." + item.getId(), false);
            else
                bFavorite = Prefs.with(MainLogic.getInstance().getmContext()).getBoolean("LISTE_FAVORITE_CASINOS." + item.getId(), false);
        }

        toggleButton.setChecked(bFavorite);
        // The listener captures this row's item and toggle and is replaced on every bind, so a
        // recycled view acts on its current establishment. isChecked() already reflects the new
        // state when onClick runs.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Customer.getCustomer() != null) {
                    if(Customer.getCustomer().getIsConnecte()) {
                        if (toggleButton.isChecked()) {
                            // Example: with three favorites the id is added; with four the toggle
                            // is unchecked again and the maximum-favorites message is shown.
                            if (Customer.getCustomer().getFavorite().length < 4)
                                Customer.getCustomer().setFavoriteAdd(Integer.valueOf(item.getId()));
                            else {
                                toggleButton.setChecked(false);
                                MainLogic.getInstance().getMainActivity().createMessageMaxCasinosFavoris();
                            }
                        } else {
                            Customer.getCustomer().setFavoriteMoins(Integer.valueOf(item.getId()));
                        }
                    }
                }
                // Also runs for connected customers, so the stored key mirrors the final toggle
                // state, which is false after a rejected add.
                if (MainLogic.getInstance().getOldPreferences()){
                    SharedPreferences.Editor ed = preferences.edit();
                    ed.putBoolean("LISTE_FAVORITE_CASINOS." + item.getId(), toggleButton.isChecked());
                    ed.apply();
                }
                else {
                    Prefs.with(MainLogic.getInstance().getmContext()).edit().putBoolean("LISTE_FAVORITE_CASINOS." + item.getId(), toggleButton.isChecked()).apply();
                }
            }
        });
        return convertView;
    }
}
