/*
 * Holds the view's level offset and the shared sprite list that screens update, draw and add
 * pickups to.
 */
package unnamed;

import java.util.Vector;

/**
 * The view's left and top in the level, and the level's sprites.
 */
public final class Camera {
	public static int x;
	public static int y;
	public static Vector sprites = new Vector();
	public static SpriteSheet pickups;

	public static int toScreenX(int levelX) {
		// With x = 100, level x 130 draws at screen x 30.
		return levelX - x;
	}

	public static int toScreenY(int levelY) {
		return levelY - y;
	}

	public static boolean isInView(Sprite s) {
		return s.overlapsDrawBox(x, y, GameScreen.screenWidth, GameScreen.screenHeight);
	}

	public static void remove(Sprite s) {
		sprites.removeElement(s);
	}

	/**
	 * pickups must be set before this is called, as Stage's constructor does; type is cut to a
	 * byte.
	 */
	public static void spawnPickup(int type, int cx, int cy) {
		sprites.addElement(new Pickup(pickups, (byte) type, cx, cy));
	}
}
