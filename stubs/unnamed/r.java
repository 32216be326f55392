package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's banner request: no ad service is reached. It answers a blank banner
 * 45 px tall (index 0) and a link on this machine (index 1).
 */
public final class r {

    public static Vector a(MIDlet midlet, String appId, Object listener) {
        Vector answer = new Vector();
        answer.addElement(Image.createImage(240, 45));
        answer.addElement("http://localhost/?app=" + appId);
        return answer;
    }
}
