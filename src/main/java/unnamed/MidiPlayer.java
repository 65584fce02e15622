/*
 * Plays one MIDI resource at a time on an endless loop. Starting a new file first stops and closes
 * the current player. stop releases the player and nulls it, and resume restarts whatever player
 * is still held.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer {
	private Player player;

	private synchronized void startPlayer(String midiFileName) {
		System.out.println("PlayMID:" + midiFileName);
		try {
			if (player == null)
				player = Manager.createPlayer(getClass().getResourceAsStream(
						midiFileName), "audio/midi");
			else {
				stop();
				player = Manager.createPlayer(getClass().getResourceAsStream(
						midiFileName), "audio/midi");
			}
			// A loop count of -1 makes the player repeat until it is stopped.
			player.setLoopCount(-1);
			player.start();
		} catch (Exception e) {
		}
	}

	public final void resume() {
		if (player == null)
			return;
		try {
			player.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public final synchronized void stop() {
		if (player == null)
			return;
		try {
			player.stop();
			player.close();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		player = null;
	}

	public final synchronized void play(String fileName) {
		startPlayer(fileName);
	}
}
