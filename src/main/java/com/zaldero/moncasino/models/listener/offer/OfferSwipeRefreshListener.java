package com.zaldero.moncasino.models.listener.offer;

import android.support.v4.widget.SwipeRefreshLayout;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.activities.offer.MyOffersActivity;
import com.zaldero.moncasino.models.logic.MainLogic;

/**
 * Rafraîchissement de la liste de mes offres : recharge les offres du client depuis le serveur.
 */
@UseA4S
public class OfferSwipeRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {

    private MyOffersActivity context;

    public void setContext(MyOffersActivity context) {
        this.context = context;
    }

    @Override
    public void onRefresh() {
        MainLogic.getInstance().LoadMyOffersList(context, true);
    }
}
