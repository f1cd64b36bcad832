/*
 * Single-method callback reporting a menu slide with a boolean flag.
 */
package com.zaldero.moncasino.models.listener;

public interface HorizontalMenuListener {
    void OnMenuSliding(boolean chargementOk);
}
