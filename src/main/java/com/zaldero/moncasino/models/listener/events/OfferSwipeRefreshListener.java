package com.zaldero.moncasino.models.listener.events;

import android.support.v4.widget.SwipeRefreshLayout;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.activities.offer.LesOffresActivity;
import com.zaldero.moncasino.models.logic.MainLogic;

/**
 * Rafraîchissement de la liste des offres (événements de type 6) : recharge les événements depuis le serveur.
 */
@UseA4S
public class OfferSwipeRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {

    private LesOffresActivity context;

    public void setContext(LesOffresActivity context) {
        this.context = context;
    }

    @Override
    public void onRefresh() {
        MainLogic.getInstance().LoadEvents(context, true);
    }
}
