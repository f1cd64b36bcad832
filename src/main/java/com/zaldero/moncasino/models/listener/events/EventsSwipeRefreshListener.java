/*
 * Bridges a pull-to-refresh gesture to MainLogic: setContext must give the activity first, because
 * onRefresh hands it to LoadEvents with true.
 */
package com.zaldero.moncasino.models.listener.events;

import android.support.v4.widget.SwipeRefreshLayout;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.activities.evenement.EventsActivity;
import com.zaldero.moncasino.models.logic.MainLogic;

/**
 * Rafraîchissement de la liste des événements : recharge les événements depuis le serveur.
 */
@UseA4S
public class EventsSwipeRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until setContext is called; onRefresh passes it on as is.
     */
    private EventsActivity context;

    public void setContext(EventsActivity context) {
        this.context = context;
    }

    @Override
    public void onRefresh() {
        MainLogic.getInstance().LoadEvents(context, true);
    }
}
