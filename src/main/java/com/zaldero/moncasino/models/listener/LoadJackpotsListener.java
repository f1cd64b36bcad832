/*
 * Callbacks for jackpot lists and jackpot history, each flagging success and cache use.
 */
package com.zaldero.moncasino.models.listener;

public interface LoadJackpotsListener {
    void OnFullJackpotsListLoaded(boolean allok, boolean fromcache);

    void OnFullJackpotsHistoListLoaded(boolean allok, boolean fromcache);
}
