package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Utils {

	private static Random random = new Random();
	private static Image shadow = loadImage("/footround.png");

	protected static final void drawSprite(Graphics g, Sprite sprite,
			SpriteSheet sheet) {
		final byte state = sprite.state;
		final byte animation = sprite.animation;
		final int frame = sprite.frameIndex;
		final int x = Camera.toScreenX(sprite.centerX);
		final int y = Camera.toScreenY(sprite.baseY);
		final boolean mirror = sprite.mirrored;
		try {
			// Frame data holds triples of image index, x and y offset from the sprite's screen
			// position. Each image is centred on that point.
			int amount = sheet.frames[state][animation][frame].length / 3;
			for (int j = 0; j < amount; j++) {
				short f = sheet.frames[state][animation][frame][j * 3];
				short sx = sheet.frames[state][animation][frame][j * 3 + 1];
				short sy = sheet.frames[state][animation][frame][j * 3 + 2];
				if(j == 0 && sprite.getHealth() > 0) {
				    // The shadow is anchored top-centre just below baseY, once under the first
				    // part, and only while its health is positive.
				    g.drawImage(shadow, x, y + 5, Graphics.TOP | Graphics.HCENTER);
				}
				if (!mirror) {
					g.drawImage(sheet.images[f], x + sx, y + sy, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawRegion(sheet.images[f], 0, 0,
							sheet.images[f].getWidth(),
							sheet.images[f].getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x
									- sx, y + sy, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		} catch (Exception t) {
			System.out.println(sprite.describe() + " Exception!!!");
			t.printStackTrace();
		}

	}

	/**
	 * Edges count as touching: rectangles that meet exactly on a side overlap.
	 */
	public static final boolean rectsOverlap(int l1, int t1, int w1, int h1,
			int l2, int t2, int w2, int h2) {
		if (t2 + h2 < t1 || t2 > t1 + h1)
			return false;
		if (l2 + w2 < l1 || l2 > l1 + w1)
			return false;
		return true;
	}

	// quicksort by getTopY()
	public static void sortSprites(Vector sprites, int start, int end) {
		int i, j, mid;
		Sprite t;
		i = start;
		j = end;
		mid = ((Sprite) sprites.elementAt((start + end) / 2)).getTopY();
		do {
			while (((Sprite) sprites.elementAt(i)).getTopY() - mid < 0
					&& i < end)
				i++;
			while (((Sprite) sprites.elementAt(j)).getTopY() - mid > 0
					&& j > start)
				j--;
			if (i <= j) {
				t = (Sprite) sprites.elementAt(i);
				sprites.setElementAt(sprites.elementAt(j), i);
				sprites.setElementAt(t, j);
				i++;
				j--;
			}
		} while (i <= j);
		if (i < end)
			sortSprites(sprites, i, end);
		if (j > start)
			sortSprites(sprites, start, j);
	}

	public static Image loadImage(String fileName) {
		Image image = null;
		try {
			image = Image.createImage(fileName);
		} catch (Exception ignored) {
			System.out.println(fileName + " can't be load!");
		}
		return image;
	}

	/**
	 * Returns a value in [low, high) when low < high. Equal bounds return 0.
	 */
	public static int randomBetween(int low, int high) {
		if (low == high)
			return 0;
		return Math.abs(random.nextInt()) % Math.abs(high - low) + low;
	}

	/**
	 * bound must be positive. Zero makes the modulo throw.
	 */
	public static int randomBelow(int bound) {
		return Math.abs(random.nextInt()) % bound;
	}
}
