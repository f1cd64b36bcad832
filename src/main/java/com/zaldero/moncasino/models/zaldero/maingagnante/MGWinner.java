package com.zaldero.moncasino.models.zaldero.maingagnante;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Gagnants du tirage : leur nombre et les crédits gagnés.
 */
@UseA4S
public class MGWinner {

    private int count;
    private double amount;

    public MGWinner(int count, double amount) {
        this.count = count;
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }
}
