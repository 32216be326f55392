package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Closes a SoundPlayer's player once its sound has played to the end, since every hit makes a
 * new SoundPlayer.
 */
public final class SoundListener implements PlayerListener {
	/** The player to close comes with each event, so the owner needs no keeping. */
	public SoundListener(SoundPlayer owner) {
	}

	public final void playerUpdate(Player player, String event, Object eventData) {
		if (PlayerListener.END_OF_MEDIA.equals(event)) {
			player.close();
		}
	}
}
