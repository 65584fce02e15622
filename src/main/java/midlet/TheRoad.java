/*
 * Runs the game as a MIDlet: the first start shows the canvas, enters the menu and starts a thread
 * that updates and renders the current screen each tick. Pausing sets a flag the loop checks, and
 * destroy clears the thread reference so the loop ends.
 */
package midlet;

import javax.microedition.midlet.MIDlet;

import unnamed.Display;
import unnamed.MenuScreen;
import unnamed.MidiPlayer;

public final class TheRoad extends MIDlet implements Runnable {
	private static final MidiPlayer music = new MidiPlayer();
	private static Thread loop;
	private static boolean paused;

	protected void startApp() {
		// Only the first start builds anything; a later start after pauseApp just clears the pause
		// flag and resumes the music.
		if (loop != null) {
			resumeGame();
			return;
		}
		javax.microedition.lcdui.Display.getDisplay(this).setCurrent(Display.canvas);
		new MenuScreen().enter();
		loop = new Thread(this);
		loop.start();
	}

	protected void pauseApp() {
		pauseGame();
	}

	protected void destroyApp(boolean unconditional) {
		loop = null;
		music.stop();
	}

	/**
	 * About 20 ticks a second: the current screen's update, then its render.
	 */
	public void run() {
		// The loop ends once loop no longer names this thread, as after destroyApp.
		while (loop == Thread.currentThread()) {
			if (!paused) {
				Display.current.update();
				Display.current.render();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void playMusic(int n) {
		music.play("/" + n + ".mid");
	}

	public static void returnToMenu() {
		music.stop();
		new MenuScreen().enter();
	}

	public static void pauseGame() {
		paused = true;
	}

	public static void resumeGame() {
		paused = false;
		music.resume();
	}
}
