/*
 * Shows the signed-in customer's notification inbox as a list. Customers without a card only have
 * the spinner hidden. The list comes from MainLogic: if it already holds the customer's
 * notifications they are shown at once, otherwise a download is started and
 * OnFullNotificationByCustomerListLoaded builds the list on the UI thread when it succeeds.
 * Tapping a row opens NotificationDetailsActivity for a result and flags the row read locally. Ids
 * of newly read rows collect in idRead and go to MainLogic in one batch when the activity
 * finishes, while a RESULT_OK from the details screen starts a fresh load so status changes
 * appear.
 */
package com.zaldero.moncasino.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.controls.NotificationAdapter;
import com.zaldero.moncasino.models.controls.NotificationListViewItem;
import com.zaldero.moncasino.models.listener.notification.LoadNotificationByCustomerList;
import com.zaldero.moncasino.models.listener.notification.LoadNotificationRead;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import java.util.ArrayList;

@UseA4S
public class MyMessagerieActivity extends AppCompatActivity implements LoadNotificationByCustomerList, LoadNotificationRead
{
    /**
     * Request code that links the result of NotificationDetailsActivity back to the matching case
     * in onActivityResult.
     */
    private static final int NOTIFICATION_RESP = 1539;
    private ListView messagerieList;
    private NotificationAdapter adapter;
    /**
     * Rows shown by the adapter; their read flags are changed in place from the click handler,
     * then redrawn with notifyDataSetChanged.
     */
    private ArrayList<NotificationListViewItem> articles;
    private final String TAG = MyMessagerieActivity.class.getSimpleName();
    /**
     * Ids of rows opened while still unread, sent together from finish() rather than one request
     * per tap.
     */
    private ArrayList<String> idRead = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagerie);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            getSupportActionBar().hide();
        }

        ImageView imageViewRetour = (ImageView)findViewById(R.id.imageViewRetour);
        // The drawable comes from the GestionGlyphes singleton, so a color filter set on it
        // elsewhere would carry over here without this reset.
        GestionGlyphes.getInstance().getIconsDivers()[0].clearColorFilter();
        imageViewRetour.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[0]);
        // Mirrors the glyph horizontally for use as the back control.
        imageViewRetour.setRotationY(180);

        if (Customer.getCustomer() != null)
        {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarOffer);

            // Only a positive card value leads to loading the inbox; the no-card text is hidden
            // only in this branch.
            if (Customer.getCustomer().getCard() > 0)
            {
                TextView textViewPasDeCarte = (TextView) findViewById(R.id.textViewPasDeCarte);
                textViewPasDeCarte.setVisibility(View.GONE);

                //────────────────────────────────────────────────────────────────────────────────────────
                // On récupère la messagerie de l'utilisateur
                //────────────────────────────────────────────────────────────────────────────────────────
                if (MainLogic.getInstance().getNotificationByCustomerList() == null)
                {
                    //────────────────────────────────────────────────────────────────────────────────
                    // Si il n'y a pas de messagerie on va la télécharger
                    //────────────────────────────────────────────────────────────────────────────────
                    MainLogic.getInstance().LoadNotificationByCustomerList(this);
                }
                else
                {
                    //────────────────────────────────────────────────────────────────────────────────
                    // Si il y a déjà une messagerie on les affiches
                    //────────────────────────────────────────────────────────────────────────────────
                    progressBar.setVisibility(View.GONE);
                    // Cached path: the list is built straight from MainLogic's data with no load
                    // request.
                    LoadNotificationByCustomerList();
                }
            }
            else
            {
                // Without a card there is nothing to load, so the spinner is hidden and the
                // no-card text stays visible.
                progressBar.setVisibility(View.GONE);
            }
        }

        //────────────────────────────────────────────────────────────────────────────────────────
        // Retour
        //────────────────────────────────────────────────────────────────────────────────────────
        ImageView imageViewReturn = (ImageView) findViewById(R.id.imageViewRetour);

        imageViewReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes through the overridden finish() below, so leaving by this button also sends
                // the collected read ids.
                finish();
            }
        });
    }

    /**
     * Called from onCreate when data is cached and from the load callback on the UI thread. Each
     * call takes MainLogic's current notifications and replaces the adapter and item click
     * handler. It touches views, so it must run on the UI thread.
     */
    public void LoadNotificationByCustomerList()
    {
        articles = MainLogic.getInstance().LoadHomeMyNotifications();
        adapter = new NotificationAdapter(this, articles);

        messagerieList = (ListView) findViewById(R.id.messagerieList);
        messagerieList.setAdapter(adapter);
        messagerieList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The cast relies on the adapter returning NotificationListViewItem rows.
                NotificationListViewItem item = (NotificationListViewItem) adapterView.getItemAtPosition(i);

                // The details screen opens before the read flag changes, so the intent carries
                // isread as it was, false on a first open.
                intentMessagerieItem(item);
                if (!item.getIsread())
                {
                    // Example: opening unread rows A, then B, then A again leaves idRead as [A,
                    // B]. The second tap on A skips this block because A is already flagged read.
                    idRead.add(item.getID());

                    item.setIsread(true);

                    // Redraws the list so the row shows its new read state without waiting for a
                    // reload.
                    adapter.notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Each row field goes into an extra whose key NotificationDetailsActivity reads back by the
     * same name, so a key renamed here must be renamed there too.
     */
    private void intentMessagerieItem(NotificationListViewItem item)
    {
        Intent intent = new Intent(this, NotificationDetailsActivity.class);

        intent.putExtra("label", item.getLabel());
        intent.putExtra("ID", item.getID());
        intent.putExtra("datecreate", item.getDatecreate());
        intent.putExtra("htmldescription", item.getHtmldescription());
        intent.putExtra("isread", item.getIsread());
        intent.putExtra("shortdescription", item.getShortdescription());
        intent.putExtra("status", item.getStatus());

        // Started for a result so that an accept or refuse on the details screen can trigger a
        // reload in onActivityResult.
        startActivityForResult(intent, NOTIFICATION_RESP);
    }

    //──────────────────────────────────────────────────────────────────────────────────────────────
    // gestion du retour après le chargement des messages de l'utilisateur
    //──────────────────────────────────────────────────────────────────────────────────────────────
    @Override
    public void OnFullNotificationByCustomerListLoaded(boolean success, boolean fromcache)
    {
        // The view work is posted through runOnUiThread so it runs on the UI thread whatever
        // thread delivers this callback.
        if (success)
        {
            Log.v(TAG, "OnFullNotificationByCustomerListLoaded success");

            MyMessagerieActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    //────────────────────────────────────────────────────────────────────────────────────
                    // récupération de la progressBar
                    //────────────────────────────────────────────────────────────────────────────────────

                    final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarOffer);
                    //────────────────────────────────────────────────────────────────────────────────────
                    // Masquage de la progressBar
                    //────────────────────────────────────────────────────────────────────────────────────
                    progressBar.setVisibility(View.GONE);

                    LoadNotificationByCustomerList();
                }
            });
        }
        else
        {
            // On failure the spinner stays visible and no list is built.
            Log.v(TAG, "OnFullNotificationByCustomerListLoaded not success");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case NOTIFICATION_RESP:
            {
                switch (resultCode)
                {
                    case RESULT_OK:
                    {
                        // Asks MainLogic for a new load with this activity as listener;
                        // OnFullNotificationByCustomerListLoaded then rebuilds the list with the
                        // updated statuses.
                        MainLogic.getInstance().LoadNotificationByCustomerList(this);

                    }
                    break;
                    default:
                        break;
                }
            }
            default:
                break;
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Read ids are sent only when at least one row was opened unread; onLoadNotificationRead
        // only logs the outcome, and local read flags are kept either way.
        if (idRead.size() > 0)
        {
            MainLogic.getInstance().setNotificationRead(idRead, this);
        }
    }

    @Override
    public void onLoadNotificationRead(boolean success, boolean fromcache)
    {
        if (success)
        {
            Log.v(TAG, "onLoadNotificationRead success");
        }
        else
        {
            Log.v(TAG, "onLoadNotificationRead not success");
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Hands the new intent to the A4S SDK.
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with startActivity in onResume so A4S tracks when this screen is in the
        // foreground.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
