package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's MIDlet base class: no ad service is reached. The host's startApp
 * hands over to start(), which the game writes.
 */
public abstract class UVserv extends MIDlet {

    protected void startApp() {
        start();
    }

    protected abstract void start();

    public abstract void startMainApp();

    public abstract void pauseMainApp();

    public abstract void constructorMainApp();
}
