/*
 * Entry class built on UVserv. Until VservManager.startMainApp is true, start fills a
 * configuration table, hands it to a new VservManager and calls showAtStart;
 * isStartInstanceRunning stops a second setup. After that, start shows the splash for three
 * seconds and then the menu created in constructorMainApp. pauseApp does nothing before that
 * point.
 */
package com.meltalix.main;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.UVserv;
import unnamed.SplashCanvas;

public class ShootScorpions extends UVserv {

    private SplashCanvas splashScreen;
    private MenuCanvas menuScreen;
    public MIDlet instance;

    static Hashtable configHashTable;
    static MIDlet vservMidlet;
    /**
     * Static and never cleared here, so repeated start calls return early until startMainApp
     * becomes true.
     */
    static boolean isStartInstanceRunning = false;

    public void startMainApp() {
        // The splash stays up because the calling thread sleeps 3000 ms; if the sleep is
        // interrupted, the menu is not shown.
        Display.getDisplay(this).setCurrent(splashScreen);
        try {
            Thread.sleep(3000);
            Display.getDisplay(this).setCurrent(menuScreen);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void pauseMainApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public MIDlet getInstance() {
        return instance;
    }

    public void pauseApp() {
        if (!VservManager.startMainApp) {
            return;
        }
        pauseMainApp();
    }

    public void constructorMainApp() {
        instance = this;
        splashScreen = new SplashCanvas();
        // startMainApp shows these two screens, so this method must run before it.
        menuScreen = new MenuCanvas(instance, "New Game");
    }

    protected void start() {
        if (VservManager.startMainApp) {
            startMainApp();
            return;
        }
        if (isStartInstanceRunning) {
            return;
        }
        isStartInstanceRunning = true;
        configHashTable = new Hashtable();
        configHashTable.put("cache", "ZONE_ID_PLACEHOLDER");
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "ZONE_ID_PLACEHOLDER");
        configHashTable.put("viewMandatory", "false");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("showAt", "both");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");
        VservManager vservManager = new VservManager(this, configHashTable);
        vservManager.showAtStart();
    }
}
