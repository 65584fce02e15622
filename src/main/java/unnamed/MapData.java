/*
 * Level data that the resource loader fills: images, frame data per state and the object table.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MapData {
	public Image[] images;
	public short[][][][] frames;
	public short[][][] masks;
	public int[][] table;
}
