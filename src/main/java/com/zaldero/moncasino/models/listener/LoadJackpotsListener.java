package com.zaldero.moncasino.models.listener;

/**
 * Both methods must be implemented, even by a listener that needs only one.
 */
public interface LoadJackpotsListener {
    void OnFullJackpotsListLoaded(boolean allok, boolean devChanged);

    void OnFullJackpotsHistoListLoaded(boolean allok, boolean devChanged);
}
