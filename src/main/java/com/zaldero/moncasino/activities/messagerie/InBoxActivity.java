/*
 * Lists the messages of the A4S inbox and shows a tapped one in full in a dialog. onCreate sets up
 * the list with an empty view and a click listener, then asks A4S for the inbox. The answer
 * arrives in a callback, is copied into a list and is set as the adapter on the UI thread.
 * InboxAdapter draws each row, with a bold title for unread messages, and the A4S overrides report
 * the lifecycle to the SDK.
 */
package com.zaldero.moncasino.activities.messagerie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Inbox;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;

import java.util.ArrayList;

/**
 * Messages de la boîte de réception A4S (ouverte depuis le menu de MainActivity). Les messages non
 * lus ont leur titre en gras ; un appui affiche le message en entier.
 */
@UseA4S
public class InBoxActivity extends AppCompatActivity {

    private final String TAG = InBoxActivity.class.getSimpleName();
    /**
     * Kept as a field because the inbox callback sets its adapter after onCreate has returned.
     */
    private ListView listViewInbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        // Supprime la barre de titre de l'application
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().hide();
        }

        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);

        listViewInbox = (ListView) findViewById(R.id.listViewInbox);
        // Until the callback sets an adapter the list has none, so the empty view is shown; the
        // same view covers both the wait and an empty inbox.
        listViewInbox.setEmptyView(findViewById(R.id.textViewInboxVide));
        listViewInbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the Inbox.Message the adapter holds at that position; the dialog
                // only shows it and offers no action but closing.
                Inbox.Message message = (Inbox.Message) parent.getItemAtPosition(position);
                new AlertDialog.Builder(InBoxActivity.this)
                        .setTitle(message.getTitle())
                        .setMessage(message.getText())
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });

        A4S.get(this).getInbox(new A4S.Callback<Inbox>() {
            @Override
            public void onResult(final Inbox result) {
                // The Inbox is read by index from 0 to countMessages() - 1, so the list keeps the
                // inbox order.
                final ArrayList<Inbox.Message> messages = new ArrayList<>();
                for (int i = 0; i < result.countMessages(); i++) {
                    messages.add(result.getMessage(i));
                }
                // setAdapter touches views, so it is posted to the UI thread whatever thread calls
                // onResult.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listViewInbox.setAdapter(new InboxAdapter(InBoxActivity.this, messages));
                    }
                });
            }

            @Override
            public void onError(int error, String errorMessage) {
                // On error only a log line is written; the list keeps no adapter and goes on
                // showing its empty view.
                Log.v(TAG, "onError:" + errorMessage);
            }
        });
    }

    /**
     * Ligne de la liste : titre (en gras si non lu) et début du texte.
     */
    private static class InboxAdapter extends ArrayAdapter<Inbox.Message> {

        InboxAdapter(Context context, ArrayList<Inbox.Message> messages) {
            super(context, R.layout.inbox_listviewitem, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A recycled row is reused as it is; a new row is inflated only when convertView is
            // null.
            if (rowView == null) {
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.inbox_listviewitem, parent, false);
            }
            Inbox.Message message = getItem(position);
            TextView titre = (TextView) rowView.findViewById(R.id.textViewInboxTitre);
            titre.setText(message.getTitle());
            // Both weights are set every time, because a recycled row that showed an unread
            // message would otherwise keep a bold title.
            titre.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            ((TextView) rowView.findViewById(R.id.textViewInboxTexte)).setText(message.getText());
            return rowView;
        }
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
