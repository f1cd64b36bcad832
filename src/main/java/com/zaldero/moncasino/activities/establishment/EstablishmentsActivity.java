/*
 * Shows casinos both as a list and as map markers, both built from one list that MainLogic loads
 * using the favorite and geolocation filter flags, read from whichever store getOldPreferences
 * selects. Tapping a row or a marker's info window opens the details screen, and tapping the
 * filter bar opens the filter screen; both return through onActivityResult, which on RESULT_OK
 * rebuilds the list, the markers and the filter label. The map arrives later in onMapReady, which
 * does the first build, centers the camera and, when a location permission is held, enables the
 * my-location layer and builds a location client. Pausing the screen, and an OK result from
 * details, push the customer's favorites through MainLogic, whose callback clears a
 * reference-choice flag.
 */
package com.zaldero.moncasino.activities.establishment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.controls.EstablishmentAdapter;
import com.zaldero.moncasino.models.controls.EstablishmentListViewItem;
import com.zaldero.moncasino.models.listener.customer.CustomerFavoriteEstablishmentListener;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A Fragment despite its name. It is its own callback for favorite-sync results, map readiness,
 * the location client's connection events and location updates.
 */
@UseA4S
public class EstablishmentsActivity extends Fragment implements CustomerFavoriteEstablishmentListener,
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Request code for the filter screen. onActivityResult tells it apart from the details
     * screen's code, so the two values must differ.
     */
    private static final int FILTER_ID_ESTABLISHMENT = 1136;
    /**
     * Request code that onRequestPermissionsResult checks for.
     */
    private static final int REQUEST_PERMISSION = 5555;
    /**
     * Static, so every instance shares it; onConnected replaces it on each connection.
     */
    private static LocationRequest locationRequest;
    private final String TAG = EstablishmentsActivity.class.getSimpleName();
    private MapView mapView;
    /**
     * Used only when getOldPreferences is true; otherwise Prefs is read with the same keys.
     */
    private SharedPreferences preferences;
    /**
     * Null until onMapReady runs; changeListView checks it so the list can still be built without
     * markers.
     */
    private GoogleMap map;
    /**
     * Filtered items from the last setAdapter call. The list rows and the map markers are both
     * made from it.
     */
    private ArrayList<EstablishmentListViewItem> establishments;
    private Context context;
    private View rootView;
    private ListView establishmentList;
    /**
     * Whether the map area is currently doubled; each toggle click flips it.
     */
    private Boolean isBigMap = false;
    // Position par défaut de la carte (Tours)
    private LatLng locTours = new LatLng(47.3719659, 0.7158293);

    // PLAY SERVICES
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last known position stored by onConnected; may stay null.
     */
    private Location location;

    /**
     * Inflates the layout and wires the click handlers. Nothing is loaded here: the first fill of
     * the list waits for onMapReady.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_establishments, container, false);

        context = getActivity();

        establishmentList = (ListView) rootView.findViewById(R.id.establishmentsList);

        mapView = (MapView) rootView.findViewById(R.id.mapview);
        // MapView needs the host's lifecycle forwarded to it by hand, starting with onCreate;
        // onResume, onPause, onDestroy and onLowMemory below forward the rest.
        mapView.onCreate(savedInstanceState);
        // Registers this fragment for onMapReady.
        mapView.getMapAsync(this);

        preferences = MainLogic.getInstance().getPreferences();

        // Initializes the maps library so that CameraUpdateFactory can be used once the map is
        // ready.
        MapsInitializer.initialize(this.getActivity());
        ToggleButton toggleButton = (ToggleButton) rootView.findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout LL = (LinearLayout) rootView.findViewById(R.id.linearLayoutE3);
                // Doubles or halves the area's current measured height, starting from normal size,
                // so two clicks restore it, e.g. 300 px becomes 600, then 300. The new
                // LayoutParams carry no rules, which is why BELOW linearLayoutE2 is added again
                // right after.
                if (isBigMap) {
                    LL.setLayoutParams(new RelativeLayout.LayoutParams(LL.getWidth(), LL.getHeight() / 2));
                } else {
                    LL.setLayoutParams(new RelativeLayout.LayoutParams(LL.getWidth(), LL.getHeight() * 2));
                }
                ((RelativeLayout.LayoutParams) LL.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.linearLayoutE2);
                isBigMap = !isBigMap;
            }
        });

        establishmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter set in setAdapter holds EstablishmentListViewItem objects, so the
                // cast matches what the list contains.
                EstablishmentListViewItem item = (EstablishmentListViewItem) parent.getItemAtPosition(position);

                Intent intent = new Intent((getActivity().getApplication()), EstablishmentDetails.class);
                // The details screen gets the casino id under "id". A click on a marker's info
                // window sends the same key with the same request code.
                intent.putExtra("id", Integer.valueOf(item.getId()));
                startActivityForResult(intent, EstablishmentDetails.ESTABLISHMENT_DETAIL);
            }
        });

        // The filter bar opens the filter screen, whose result comes back under
        // FILTER_ID_ESTABLISHMENT.
        LinearLayout LL = (LinearLayout) rootView.findViewById(R.id.linearLayoutE2);
        LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent((getActivity().getApplication()), FilterEstablishmentActivity.class);
                startActivityForResult(intent, FILTER_ID_ESTABLISHMENT);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        // The guard covers lifecycle calls made while mapView is still null.
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {

        super.onActivityResult(request, result, data);
        // Both the filter screen and the details screen (ESTABLISHMENT_DETAIL) return here. Only RESULT_OK
        // pushes anything or reloads, and a details result first sends the customer's favorites,
        // then rebuilds the list and the markers.
        if (request == FILTER_ID_ESTABLISHMENT || request == EstablishmentDetails.ESTABLISHMENT_DETAIL) {
            // Any other result code, such as RESULT_CANCELED from the filter screen when no switch
            // was changed, leaves the list as it is.
            switch (result) {
                case Activity.RESULT_OK:
                if (request == EstablishmentDetails.ESTABLISHMENT_DETAIL)
                    setCustomerFavoriteEstablishment();
                changeListView();
                break;
            }
        }
    }

    /**
     * Loads the filtered establishments from MainLogic with the favorite and geolocation flags,
     * passing false as the third argument, and installs a new adapter over them. The Pasinos flag
     * is not passed here; changeListView reads it only for the label.
     */
    private void setAdapter() {

        if (MainLogic.getInstance().getOldPreferences()) {
            establishments = MainLogic.getInstance()
                    .LoadEstablishments(preferences.getBoolean("FILTER_FAVORITE_CASINOS_ESTABLISHMENTS", false)
                            , preferences.getBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", false), false);
        } else {
            establishments = MainLogic.getInstance()
                    .LoadEstablishments(Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_ESTABLISHMENTS", false)
                            , Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", false), false);
        }

        establishmentList.setAdapter(new EstablishmentAdapter(context, establishments));
    }

    /**
     * Reloads the list through setAdapter, clears the map, and adds one marker per loaded
     * establishment at its latitude and longitude, with the name as title and the address as
     * snippet. It then sets the filter label.
     */
    private void changeListView() {

        setAdapter();

        if (map!=null) {
            map.clear();
        }

        for (int i = 0; i < establishments.size(); i++) {
            if (map!=null) {
                map.addMarker(new MarkerOptions().position(
                        new LatLng(establishments.get(i).getLatitude(), establishments.get(i).getLongitude()))
                        .title(establishments.get(i).getName())
                        .snippet(establishments.get(i).getAddress()));

                // Each call replaces the map's single info-window listener. Every installed
                // instance behaves alike: it maps a marker back to a casino by its title.
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // The id stays -1 when no casino has the marker's title, and then nothing
                        // opens.
                        int id = -1;

                        if (Casino.getCasinoByName(marker.getTitle()) != null) {
                            id = Casino.getCasinoByName(marker.getTitle()).getCasinoId();
                        }

                        if (id >= 0) {
                            Intent intent = new Intent((getActivity().getApplication()), EstablishmentDetails.class);
                            intent.putExtra("id", id);
                            startActivityForResult(intent, EstablishmentDetails.ESTABLISHMENT_DETAIL);
                        }
                    }
                });
            }
        }

        // Later checks overwrite earlier ones, so favorites wins over Pasinos, which wins over
        // geolocation. With geolocation and favorites on and Pasinos off, the label is
        // filter_casinos_favoris; with all three on, it is filter_pasinos_favoris.
        TextView textView = (TextView) rootView.findViewById(R.id.textViewFilterEtablishment);
        textView.setText(R.string.filter_no);
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences.getBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", false))
                textView.setText(R.string.filter_near);
            if (preferences.getBoolean("FILTER_PASINOS_ESTABLISHMENTS", false))
                textView.setText(R.string.filter_pasinos);
            if (preferences.getBoolean("FILTER_FAVORITE_CASINOS_ESTABLISHMENTS", false)) {
                if (preferences.getBoolean("FILTER_PASINOS_ESTABLISHMENTS", false))
                    textView.setText(R.string.filter_pasinos_favoris);
                else
                    textView.setText(R.string.filter_casinos_favoris);
            }
        } else {
            // Same order of precedence, read from Prefs instead.
            if (Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", false))
                textView.setText(R.string.filter_near);
            if (Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_PASINOS_ESTABLISHMENTS", false))
                textView.setText(R.string.filter_pasinos);
            if (Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_ESTABLISHMENTS", false)) {
                if (Prefs.with(getActivity().getApplicationContext()).getBoolean("FILTER_PASINOS_ESTABLISHMENTS", false))
                    textView.setText(R.string.filter_pasinos_favoris);
                else
                    textView.setText(R.string.filter_casinos_favoris);
            }
        }
    }

    /**
     * Creates the fragment with text stored under "msg" in its arguments bundle.
     */
    public static EstablishmentsActivity newInstance(String text) {

        EstablishmentsActivity f = new EstablishmentsActivity();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

        // Runs on every pause, so favorites changed while this screen is visible are sent when it
        // is left; setCustomerFavoriteEstablishment decides whether anything is sent at all.
        setCustomerFavoriteEstablishment();
    }

    /**
     * Sends only when getMajCustomerFavoriteEstablishment is true and Customer.getCustomer() is
     * non-null with getIsConnecte true. The favorites array is copied element by element into a
     * JSONArray, and the reply arrives in OnCustomerFavoriteEstablishment.
     */
    public void setCustomerFavoriteEstablishment() {

        if (MainLogic.getInstance().getMajCustomerFavoriteEstablishment() && Customer.getCustomer() != null && Customer.getCustomer().getIsConnecte()) {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < Customer.getCustomer().getFavorite().length; i++) {
                jsonArray.put(Customer.getCustomer().getFavorite()[i]);
            }

            MainLogic.getInstance().setCustomerFavoriteEstablishment(jsonArray, this);
        }
    }

    @Override
    public void OnCustomerFavoriteEstablishment(boolean success, boolean fromcache) {
        Log.v(TAG, "OnCustomerFavoriteEstablishment:" + success);

        if (success) {
            if (MainLogic.getInstance().getOldPreferences()) {
                // preferences is still null if this reply arrives before onCreateView has set it.
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("FILTER_ESTABLISHMENT_REFERENCE_CHOICE", false);
                    editor.apply();
                }
            } else {
                Prefs.with(getActivity().getApplicationContext())
                        .edit()
                        .putBoolean("FILTER_ESTABLISHMENT_REFERENCE_CHOICE", false)
                        .apply();
            }
        }

    }

    /**
     * Stores the map, does the first build of the list and markers, then centers the camera at
     * zoom 5 on MainLogic's stored location, or on the default point if there is none.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.v(TAG, "!!!!!!!onMapReady");
        map = googleMap;
        if (map!=null){
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        setAdapter();
        changeListView();
            if (MainLogic.getInstance().getMyLocation()!=null) {
                Log.v(TAG, "location1");
                LatLng currentLocation = new LatLng(MainLogic.getInstance().getMyLocation().getLatitude(), MainLogic.getInstance().getMyLocation().getLongitude());

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 5.0f));
            }
            else
            {
                Log.v(TAG, "location2");
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(locTours, 5.0f));
            }
            // With the GPS provider off, the camera goes to the default point even when a stored
            // location exists; this later animation overrides the earlier one.
            if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.v(TAG, "location3");
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(locTours, 5.0f));
            }

        // Either fine or coarse permission is enough to show the my-location layer. The location
        // client is only built in that case, with this fragment receiving its callbacks.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);

            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        }
    }


    /**
     * Enables the my-location layer when fine or coarse permission is held, and also when
     * grantResults is empty; only a non-empty result with neither permission held does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSION:
                //Si la demande est annulée, le tableau résultant est vide.
                if ((grantResults.length > 0)
                        && (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    // Aucune permission de localisation accordée : rien à faire
                } else {
                    map.setMyLocationEnabled(true);
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                break;
        }

    }
    /**
     * Asks for high-accuracy updates delivered to onLocationChanged, then, when a permission is
     * held, keeps the last known position in the location field.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.v(TAG, "!!!!!!!onConnected");
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,locationRequest, this);
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (location != null) {
                Log.v(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(TAG, "!!!!!!!onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.v(TAG, "!!!!!!!onConnectionFailed");
    }

    /**
     * Updates are only logged; neither the location field nor the map changes here.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.v(TAG, "!!!!!!!onLocationChanged");
    }
}
