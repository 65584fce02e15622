/*
 * A world item whose state byte selects both its sheet row and its behaviour, and update does
 * nothing outside the camera's view. While alive, touching it with the player's hit box and
 * holding one of two keys applies that state's effect (heal, weapon, item, score and money, or a
 * status change) and removes it. States 1, 28 and 29 work differently: nextAnimation marks them
 * not alive, and they then play a final animation that damages an area or may spawn a drop before
 * removal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Pickup extends Sprite {

	/**
	 * The pickup types that state 28 may leave behind when its final animation ends.
	 */
	private static byte[] dropTypes = { 24, 6, 7, 8 };
	public boolean alive = true;
	private int timer;

	public Pickup(SpriteSheet sheet, byte type, int cx, int cy) {
		state = type;
		centerX = cx;
		baseY = cy;
		setSheet(sheet);
	}

	/**
	 * States 3 and 26 report a top 48 pixels higher, which moves them earlier in the ascending
	 * getTopY order of Utils.sortSprites.
	 */
	public final int getTopY() {
		if (state == 3 || state == 26)
			return super.getTopY() - 48;
		return super.getTopY();
	}

	public final void update(Player player, GameState[] obstacles) {
		if (!Camera.isInView(this))
			return;
		if (alive) {
			advanceFrame();
			// State 1 goes off as soon as the player's hit box touches it, with no key needed.
			if (state == 1) {
				if (overlapsDrawBox(player.getHitLeft(), player.getHitTop(),
						player.getHitWidth(), player.getHitHeight()))
					nextAnimation();
			} else if (state != 29 && state != 28) {
				// collected when the player touches it and presses a key
				if (overlapsDrawBox(player.getHitLeft(), player.getHitTop(),
						player.getHitWidth(), player.getHitHeight())
						&& (Display.isKeyDown(16384) || Display.isKeyDown(32))) {
					switch (state) {
					case 4:
						GameState.status = 2;
						Camera.remove(this);
						break;
					case 5:
						Camera.remove(this);
						break;
					case 6:
						player.heal(200);
						Camera.remove(this);
						break;
					case 7:
						player.heal(150);
						Camera.remove(this);
						break;
					case 8:
						player.heal(100);
						Camera.remove(this);
						break;
					case 9:
						player.setWeapon(7);
						Camera.remove(this);
						break;
					case 10:
						Camera.remove(this);
						break;
					case 11:
						player.setWeapon(6);
						Camera.remove(this);
						break;
					case 12:
						player.setWeapon(8);
						Camera.remove(this);
						break;
					case 13:
						player.setWeapon(9);
						Camera.remove(this);
						break;
					case 14:
						// If hasItem is true for the same value that is about to be set, the item
						// from getItemType is spawned on this spot first, so the old one stays on
						// the ground.
						if (player.hasItem(4))
							Camera.spawnPickup(player.getItemType(), centerX, baseY);
						player.setItem(4);
						Camera.remove(this);
						break;
					case 15:
						Camera.remove(this);
						break;
					case 16:
						if (player.hasItem(1))
							Camera.spawnPickup(player.getItemType(), centerX, baseY);
						player.setItem(1);
						Camera.remove(this);
						break;
					case 17:
						if (player.hasItem(3))
							Camera.spawnPickup(player.getItemType(), centerX, baseY);
						player.setItem(3);
						Camera.remove(this);
						break;
					case 18:
						if (player.hasItem(2))
							Camera.spawnPickup(player.getItemType(), centerX, baseY);
						player.setItem(2);
						Camera.remove(this);
						break;
					case 19:
						Camera.remove(this);
						break;
					case 20:
						Camera.remove(this);
						break;
					case 21:
						Camera.remove(this);
						break;
					case 22:
						Camera.remove(this);
						break;
					case 23:
						Camera.remove(this);
						break;
					case 24:
						Stage.score += 1000;
						Stage.money += 1000;
						Camera.remove(this);
						break;
					case 25:
						GameState.status = 2;
						Camera.remove(this);
						break;
					default:
						break;
					}
				}
			}
			// State 1 also triggers on any obstacle's hit box, unless the player has set it off.
			// It then returns, so nothing after this runs for it.
			if (state == 1 && alive && obstacles != null) {
				for (int i = 0; i < obstacles.length; i++) {
					if (overlapsDrawBox(obstacles[i].getHitLeft(),
							obstacles[i].getHitTop(), obstacles[i].getHitWidth(),
							obstacles[i].getHitHeight())) {
						nextAnimation();
						return;
					}
				}
				return;
			}
		} else {
			switch (state) {
			case 1:
				if (bounds == null)
					bounds = new int[] { getHitLeft(), getHitTop(),
							getHitWidth(), getHitHeight() };
				// Damage applies while the middle frame shows, e.g. frame 3 of 6. advanceFrame is
				// time-gated, so this can run on several updates.
				if (frameIndex == getFrameCount() / 2)
					Stage.damageArea(bounds, 20);
				if (isLastFrame()) {
					bounds = null;
					Camera.remove(this);
				}
				advanceFrame();
				return;
			case 28:
				// may leave one of the drop types behind
				if (isLastFrame()) {
					// randomBelow(8) gives 0..7. Only 0..3 index dropTypes, so a drop happens
					// about half the time.
					int index = Utils.randomBelow(dropTypes.length << 1);
					if (index < dropTypes.length)
						Camera.spawnPickup(dropTypes[index], centerX, baseY);
					Camera.remove(this);
				}
				advanceFrame();
				return;
			case 29:
				// timer counts updates. At exactly 10 the next animation starts, and from 11 on
				// the blast animation runs.
				timer++;
				if (timer >= 10) {
					if (timer == 10) {
						nextAnimation();
						return;
					}
					// The blast covers three hit widths with the hit box in the middle, e.g. hit
					// width 24 spans 72 pixels starting 24 to the left.
					if (bounds == null)
						bounds = new int[] { getHitLeft() - getHitWidth(),
								getHitTop(), getHitWidth() * 3, getHitHeight() };
					if (frameIndex == getFrameCount() / 2)
						Stage.damageArea(bounds, 100);
					if (isLastFrame()) {
						Camera.remove(this);
						bounds = null;
					}
				}
				advanceFrame();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Any animation change through this override also clears alive, so update switches to its
	 * second branch.
	 */
	public final void nextAnimation() {
		super.nextAnimation();
		alive = false;
	}

	public final void draw(Graphics g) {
		if (state != 26 && state != 3)
			super.draw(g);
		else if (GameState.isActive())
			super.draw(g);
	}

	public final String describe() {
		return getClass().getName() + " " + state;
	}

	/**
	 * Only states 6 to 25 count as collectible; 1, 28, 29 and all other states return false.
	 */
	public static boolean isCollectible(int state) {
		switch (state) {
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			return true;
		}
		return false;
	}

}
