package com.zaldero.moncasino.models.listener.customer;

/**
 * Called when the avatar upload ends.
 */
public interface CustomerAvatarListener {
    void OnCustomerAvatar(boolean success, boolean fromcache);
}
