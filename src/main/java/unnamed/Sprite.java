/*
 * Base for animated world objects, holding a position (centerX, baseY), a state and animation that
 * pick a frame list in its SpriteSheet, and the current frame. setSheet derives the drawn size
 * from the sheet, advanceFrame steps frames on a timer, and the overlap tests go through
 * Utils.rectsOverlap. draw hands off to Utils.drawSprite while the sprite is active and in view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Sprite {
	private int frameRate = 8;
	private long lastFrameTime = 0;
	public int centerX;
	public int baseY;
	byte animation;
	public int frameIndex;
	private SpriteSheet sheet;
	public int width;
	public int height;
	private int hitWidth = 24;
	private int hitHeight = 12;
	public boolean active = true;
	public byte state;
	public boolean mirrored;
	private int health = 0;
	public int[] bounds;

	public Sprite() {
	}

	public Sprite(SpriteSheet sheet) {
		setSheet(sheet);
	}

	public final void setHealth(int health) {
		this.health = health;
	}

	public final int getHealth() {
		return health;
	}

	public final void decreaseHealth(int damage) {
		health -= damage;
	}

	/**
	 * Reselecting the current animation keeps the frame, so calling this every tick does not
	 * restart the animation.
	 */
	public final void setAnimation(byte animation) {
		if (this.animation == animation)
			return;
		this.animation = animation;
		frameIndex = 0;
	}

	public void nextAnimation() {
		setAnimation((byte) (animation + 1));
	}

	public final int getAnimation() {
		return animation;
	}

	public final void setSheet(SpriteSheet sheet) {
		this.sheet = sheet;

		// With no states in the sheet, width and height keep their previous values.
		if (sheet.frames.length == 0)
			return;
		int xMax = 0;
		int xMin = 0;
		int yMax = 0;
		int yMin = 0;
		// bounding box of the first frame of the first animation
		for (int j = 0; j < sheet.frames[state][0][0].length / 3; j++) {

			short f = sheet.frames[state][0][0][j * 3];
			short x = sheet.frames[state][0][0][j * 3 + 1];
			short y = sheet.frames[state][0][0][j * 3 + 2];
			Image i = sheet.images[f];
			int rawWidth = i.getWidth();
			int rawHeight = i.getHeight();
			if (j == 0) {
				xMin = x;
				yMin = y;
				xMax = x + rawWidth;
				yMax = y + rawHeight;
			} else {
				xMin = Math.min(xMin, x);
				yMin = Math.min(yMin, y);
				xMax = Math.max(xMax, x + rawWidth);
				yMax = Math.max(yMax, y + rawHeight);
			}
		}
		width = xMax - xMin;
		height = yMax - yMin;
	}

	/**
	 * At 8 frames per second the delay is 125 ms. Calls sooner than that leave frameIndex
	 * unchanged, and the index wraps to 0 after the last frame.
	 */
	public final void advanceFrame() {
		int delay = 1000 / frameRate;
		long timeDelta = System.currentTimeMillis() - lastFrameTime;
		if (timeDelta < delay)
			return;
		lastFrameTime = System.currentTimeMillis();
		int amount = getFrameCount();
		frameIndex = (frameIndex + 1) % amount;
	}

	public final int getFrameCount() {
		return frameCountOf(animation);
	}

	private int frameCountOf(int animation) {
		return sheet.frames[state][animation].length;
	}

	public final boolean isLastFrame() {
		return frameIndex == frameCountOf(animation) - 1;
	}

	public final boolean collidesWith(Sprite another) {
		if (!active)
			return false;
		if (!another.active)
			return false;
		return Utils.rectsOverlap(getHitLeft(), getHitTop(), hitWidth,
				hitHeight, another.getHitLeft(), another.getHitTop(),
				another.hitWidth, another.hitHeight);
	}

	public final boolean overlapsHitBox(int left, int top, int width,
			int height) {
		if (!active)
			return false;
		return Utils.rectsOverlap(getHitLeft(), getHitTop(), hitWidth,
				hitHeight, left, top, width, height);
	}

	/**
	 * Unlike overlapsHitBox, this tests the given rectangle against the drawn box built from width
	 * and height.
	 */
	public final boolean overlapsDrawBox(int left, int top, int width,
			int height) {
		if (!active)
			return false;
		return Utils.rectsOverlap(left, top, width, height, getDrawLeft(),
				getDrawTop(), this.width, this.height);
	}

	public final int getDrawLeft() {
		return centerX - width / 2;
	}

	/**
	 * Both boxes share a bottom 12 pixels below baseY: baseY 100 with height 40 gives a drawn top
	 * of 72, and the default hit height of 12 gives a hit top of 100.
	 */
	public final int getDrawTop() {
		return baseY - height + 12;
	}

	public final int getHitLeft() {
		return centerX - hitWidth / 2;
	}

	public int getHitTop() {
		return baseY + 12 - hitHeight;
	}

	public final int getHitWidth() {
		return hitWidth;
	}

	public final void setHitWidth(int value) {
		hitWidth = value;
	}

	public final int getHitHeight() {
		return hitHeight;
	}

	public final void setHitHeight(int value) {
		hitHeight = value;
	}

	public int getTopY() {
		return baseY + 12;
	}

	public void draw(Graphics g) {
		if (active && Camera.isInView(this))
			Utils.drawSprite(g, this, sheet);
	}

	public String describe() {
		return getClass().getName();
	}
}
