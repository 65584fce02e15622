/*
 * Connects the game to the MIDP canvas. It keeps the current game screen and a bitmask of held
 * keys. The canvas key callbacks set and clear the bits, and screens read them through isKeyDown.
 * Hiding and showing the canvas pause and resume the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class Display {
	public static final Screen canvas = new Screen();
	public static GameScreen current;
	private static int keys;

	public static int getWidth() {
		return canvas.getWidth();
	}

	public static int getHeight() {
		return canvas.getHeight();
	}

	public static Graphics getGraphics() {
		return canvas.getGraphics();
	}

	public static void flush() {
		canvas.flushGraphics();
	}

	public static void show(GameScreen s) {
		if (current != null)
			current.leave();
		current = s;
	}

	public static boolean isKeyDown(int mask) {
		return (keys & mask) != 0;
	}

	public static final class Screen extends GameCanvas {
		Screen() {
			// false keeps key events going to keyPressed and keyReleased, which feed the mask.
			super(false);
			setFullScreenMode(true);
		}

		protected Graphics getGraphics() {
			return super.getGraphics();
		}

		protected void keyPressed(int keyCode) {
			keys |= bit(keyCode);
		}

		protected void keyReleased(int keyCode) {
			keys &= ~bit(keyCode);
		}

		protected void hideNotify() {
			GameScreen.pauseGame();
		}

		protected void showNotify() {
			GameScreen.resumeGame();
		}

		/**
		 * Digits 0 to 9 are bits 0 to 9, UP, DOWN, LEFT, RIGHT and FIRE bits 10 to 14, the left
		 * and right soft keys bits 15 and 16.
		 */
		private int bit(int keyCode) {
			// KEY_NUM5 (53) gives 1 << 5 = 32, the bit the menu waits for. The soft keys are
			// checked before getGameAction, and an unmapped key gives 0, so pressing or releasing
			// it changes nothing.
			if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
				return 1 << (keyCode - KEY_NUM0);
			if (keyCode == -6)
				return 32768;
			if (keyCode == -7)
				return 65536;
			switch (getGameAction(keyCode)) {
			case UP:
				return 1024;
			case DOWN:
				return 2048;
			case LEFT:
				return 4096;
			case RIGHT:
				return 8192;
			case FIRE:
				return 16384;
			}
			return 0;
		}
	}
}
