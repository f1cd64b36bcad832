package com.zaldero.moncasino.models.listener;

/**
 * Called when the Players+ card was sent; success is true when the server answered.
 */
public interface LoadMajCartePlayerPlus {
    void onLoadMajCartePlayerPlus(boolean success, boolean fromcache);
}
