/*
 * Wraps a media Player built from a classpath resource whose content type is chosen from the
 * file-name ending.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {
	private Player player;

	public SoundPlayer(String fileName) throws IOException, MediaException {
		player = Manager.createPlayer(getClass().getResourceAsStream(fileName),
				SoundPlayer.guessContentType(fileName));

		// The player is realized and prefetched here so that play only has to start it. A
		// SoundListener given this instance is then registered for player events.
		player.realize();
		player.prefetch();
		// -1 to loop forever
		player.setLoopCount(1);
		// Adding Player Listener to listen to the state of the player
		SoundListener listener = new SoundListener(this);
		player.addPlayerListener(listener);
	}

	public final void play() {
		try {
			// The state is printed before start, and any MediaException from start is printed
			// instead of thrown.
			System.out.println(player.getState());
			player.start();
		} catch (MediaException me) {
			me.printStackTrace();
		}
	}

	/**
	 * The name is matched by suffix only, e.g. "shot.wav" gives audio/x-wav. Any other ending
	 * gives null, because the exception thrown for it is caught at once.
	 */
	private static String guessContentType(String URL) {
		String contentType = null;

		try {
			if (URL.endsWith("wav")) {
				contentType = "audio/x-wav";
			} else if (URL.endsWith("jts")) {
				contentType = "audio/x-tone-seq";
			} else if (URL.endsWith("mid")) {
				contentType = "audio/midi";
			} else {
				throw new Exception("Cannot guess content type from URL: "
						+ URL);
			}
		} catch (Exception e) {
			/* Ignore */
		}
		return contentType;
	}
}
