/*
 * Reads binary resource packs from the classpath into SpriteSheet and MapData. Each pack starts
 * with a fixed int check, followed by sections read in a fixed order, each opened by its own int
 * tag: images and frames, plus masks and an int table for map data. A wrong tag throws
 * IllegalArgumentException. Targets are assigned only after every section has been read, so a
 * failed read leaves them untouched.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
	/**
	 * Used to reach getClass().getResourceAsStream from the static methods.
	 */
	private static final ResourceLoader instance = new ResourceLoader();
	
	private ResourceLoader() {
	}
	
	public static void loadSheet(SpriteSheet sheet, String path) throws IOException {
		InputStream source = instance.getClass().getResourceAsStream(path);
		DataInputStream in = new DataInputStream(source);
		if(in.readInt() != 0x4A4A594F) {
			throw new IllegalArgumentException("\u041d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u044b\u0445 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432"); 
		}
		// Sheet packs carry a variant byte after the header and map packs do not, so a pack fits
		// only its own reader.
		byte variant = in.readByte();
		Image[] images = readImages(in);
		short[][][][] frames = readFrames(in);
		sheet.images = images;
		sheet.frames = frames;
		sheet.variant = variant;
		in.close();
		source.close();
	}
	
	public static void loadData(MapData dat, String path) throws IOException {
		DataInputStream in = new DataInputStream(instance.getClass().getResourceAsStream(path));
		if(in.readInt() != 0x4A4A594F) {
			throw new IllegalArgumentException("\u041d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u044b\u0445 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432"); 
		}
		Image[] images  = readImages(in);
		short[][][][] frames = readFrames(in);
		short[][][] masks = readMasks(in);
		int[][] table = readTable(in);
		in.close();
		dat.images = images;
		dat.frames = frames;
		dat.masks = masks;
		dat.table = table;
	}
		
	/**
	 * Each image is a byte length followed by that many encoded bytes, which Image.createImage
	 * decodes.
	 */
	private static Image[] readImages(DataInputStream in) throws IOException {
		if(in.readInt() != 0x00001111) {
			throw new IllegalArgumentException("\u041d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u044b\u0445 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432");
		}
			int size = in.readInt();
			Image[] images = new Image[size];
			for(int i=0;i<size;i++) {
				byte[] imageBytes = new byte[in.readInt()];
				in.readFully(imageBytes);
				images[i] = Image.createImage(imageBytes,0,imageBytes.length);
			}
			return images;
	}
	
	/**
	 * Each level is count-prefixed: states, then animations, then frames, then shorts per frame.
	 * E.g. one state with one animation of two frames holding 3 and 6 shorts reads 1, 1, 2, 3,
	 * three shorts, 6, then six shorts.
	 */
	private static short[][][][] readFrames(DataInputStream in) throws IOException {
		if(in.readInt() != 0x00000520) {
			throw new IllegalArgumentException("\u041d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u044b\u0445 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432");
		}
			int states = in.readInt();
			short[][][][] frames = new short[states][][][];
			for(int s=0;s<states;s++) {
				int animations = in.readInt();
				short[][][] animation = new short[animations][][];
				for(int a=0;a<animations;a++) {
					int framesAmount = in.readInt();
					short[][] frame = new short[framesAmount][];
					for(int f=0;f<framesAmount;f++) {
						int dataAmount = in.readInt();
						short[] data = new short[dataAmount];
						for(int d=0;d<dataAmount;d++) {
							data[d] = in.readShort();
						}
						frame[f] = data;
					}
					animation[a] = frame;
				}
				frames[s] = animation;
			}
			return frames;
	}
	
	private static short[][][] readMasks(DataInputStream in) throws IOException {
		if(in.readInt() != 0x00008888) {
			throw new IllegalArgumentException("\u041d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u044b\u0445 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432");
		}
			int size = in.readInt();
			short[][][] masks = new short[size][][];
			for(int i=0;i<size;i++) {
				int mSize = in.readInt();
				short[][] tile = new short[mSize][];
				for(int t=0;t<mSize;t++) {
					int cSize = in.readInt();
					short[] coords = new short[cSize];
					for(int c=0;c<cSize;c++) {
						coords[c] = in.readShort();
					}
					tile[t] = coords;
				}
				masks[i] = tile;
			}
			return masks;
	}
	
	/**
	 * Unlike the other sections this table is rectangular: the row count and row length are read
	 * once, then the ints are read row by row.
	 */
	private static int[][] readTable(DataInputStream in) throws IOException {
		if(in.readInt() != 0x03629973) {
			throw new IllegalArgumentException("\u041d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u044b\u0445 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432");
		}
			int size = in.readInt();
			int length = in.readInt();
			int[][] data = new int[size][length];
			for(int i=0;i<size;i++) {
				for(int l=0;l<length;l++) {
					data[i][l] = in.readInt();
				}
			}
			return data;
	}
	
}
