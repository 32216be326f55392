/*
 * Reads an image resource from the classpath, returning null when decoding throws an IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    public final Image loadImage(String path) {
		Image image = null;
		InputStream stream = getClass().getResourceAsStream(path);

		try {
		    image = Image.createImage(stream);
		} catch (IOException ioe) {
		    ioe.printStackTrace();
		} finally {
		    try {
			stream.close();
		    } catch (IOException ioe) {
			ioe.printStackTrace();
		    }
		}

		return image;
    }
}
