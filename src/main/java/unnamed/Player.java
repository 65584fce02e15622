/*
 * The player sprite, whose health starts at 100, holding one weapon id and one item id.
 */
package unnamed;

public final class Player extends Sprite {
	// the pickup state of each item id
	private static byte[] itemTypes = { 0, 16, 18, 17, 14 };
	private int weapon;
	private int item;

	public Player(SpriteSheet sheet) {
		super(sheet);
		setHealth(100);
	}

	public final void heal(int n) {
		setHealth(getHealth() + n);
	}

	public final void setWeapon(int id) {
		weapon = id;
	}

	public final void setItem(int id) {
		item = id;
	}

	public final boolean hasItem(int id) {
		return item == id;
	}

	public final byte getItemType() {
		// An item id outside 0..4 throws; id 4 maps to pickup state 14.
		return itemTypes[item];
	}
}
