package com.meltalix.main;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

import unnamed.UVserv;

/**
 * Stand-in for the ad SDK's manager: it shows no ad at start or end and hands straight over to
 * the game, or ends it.
 */
public class VservManager {

    public static boolean startMainApp;

    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    /** No ad: builds the game's screens, then starts it. */
    public void showAtStart() {
        startMainApp = true;
        UVserv app = (UVserv) midlet;
        app.constructorMainApp();
        app.startMainApp();
    }

    /** No ad: ends the MIDlet. */
    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
