/*
 * Checks that starting the app and passing the first-use screens ends on MainActivity with the
 * server's reference data loaded: six casinos, twelve events, and the Christmas game title on
 * screen.
 */
package com.zaldero.moncasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;

import org.junit.Test;

/** J1: the startup chain from the launcher to MainActivity. */
public class StartupTest extends AppTest {

    @Test
    public void splashChainEndsOnMainActivityWithTheServersData() {
        home();
        app.foreground(MainActivity.class);
        assertEquals(6, Casino.getCasinos().size());
        assertEquals(12, Evenement.getEvenements().size());
        assertTrue(app.screen(), app.screen().contains("LE GRAND JEU DE NOËL"));
    }
}
