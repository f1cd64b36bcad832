package com.zaldero.moncasino.models.listener;

/**
 * One callback whose val and devChanged flags come from the caller.
 */
public interface LoadMajCartePlayerPlus {
    void onLoadMajCartePlayerPlus(boolean val, boolean devChanged);
}
