/*
 * Holds the frames, images and variant filled in by ResourceLoader.loadSheet. A failed load is
 * only logged, which leaves the fields null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class SpriteSheet {

	public short[][][][] frames;
	public Image[] images;
	public byte variant;

	public SpriteSheet(String path) {
		load(path);
	}

	void load(String path) {
		try {
			ResourceLoader.loadSheet(this, path);
		} catch (Exception ioe) {
			System.out.println(path + " load fail");
		}
	}
}
