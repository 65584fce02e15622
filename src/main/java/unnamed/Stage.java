package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Stage extends GameScreen {
	public static int score;
	public static int money;
	private MapData map = new MapData();
	private Player player;
	private GameState[] obstacles;

	/**
	 * The map's table has a row (kind, x, y) per object: kind 30 is the player, 31 an obstacle,
	 * any other a pickup of that state.
	 */
	public Stage() {
		GameState.status = 0;
		try {
			ResourceLoader.loadData(map, "/map.dat");
		} catch (Exception e) {
			System.out.println("/map.dat load fail");
		}
		Camera.pickups = new SpriteSheet("/pickups.dat");
		SpriteSheet blocks = new SpriteSheet("/obstacles.dat");
		player = new Player(new SpriteSheet("/player.dat"));
		Camera.sprites.removeAllElements();
		Vector found = new Vector();
		for (int i = 0; i < map.table.length; i++) {
			int[] row = map.table[i];
			Sprite s = player;
			if (row[0] == 31)
				found.addElement(s = new GameState(blocks));
			else if (row[0] != 30) {
				Camera.spawnPickup(row[0], row[1], row[2]);
				continue;
			}
			s.centerX = row[1];
			s.baseY = row[2];
			Camera.sprites.addElement(s);
		}
		obstacles = new GameState[found.size()];
		found.copyInto(obstacles);
	}

	public final void update() {
		if (isKeyDown(4096)) {
			player.centerX -= 4;
			player.mirrored = true;
		}
		if (isKeyDown(8192)) {
			player.centerX += 4;
			player.mirrored = false;
		}
		if (isKeyDown(1024))
			player.baseY -= 4;
		if (isKeyDown(2048))
			player.baseY += 4;
		Camera.x = player.centerX - screenWidth / 2;
		Camera.y = player.baseY - screenHeight / 2;
		// A copy, as a pickup may remove itself or spawn another meanwhile.
		Object[] all = new Object[Camera.sprites.size()];
		Camera.sprites.copyInto(all);
		for (int i = 0; i < all.length; i++)
			if (all[i] instanceof Pickup)
				((Pickup) all[i]).update(player, obstacles);
		if (GameState.status == 2)
			new EndingScreen().enter();
	}

	public final void leave() {
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// scenery: the (image, x, y) triples of each state's first frame
		for (int s = 0; s < map.frames.length; s++) {
			short[] f = map.frames[s][0][0];
			for (int j = 0; j + 2 < f.length; j += 3)
				g.drawImage(map.images[f[j]], Camera.toScreenX(f[j + 1]), Camera.toScreenY(f[j + 2]), Graphics.LEFT | Graphics.TOP);
		}
		Utils.sortSprites(Camera.sprites, 0, Camera.sprites.size() - 1);
		for (int i = 0; i < Camera.sprites.size(); i++)
			((Sprite) Camera.sprites.elementAt(i)).draw(g);
		g.setColor(0xFFFFFF);
		g.drawString(player.getHealth() + " " + score + " " + money, 2, 2, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * area is {left, top, width, height}. Sprites with health in it lose damage; a live crate or
	 * bomb in it is set off.
	 */
	public static void damageArea(int[] area, int damage) {
		for (int i = 0; i < Camera.sprites.size(); i++) {
			Sprite s = (Sprite) Camera.sprites.elementAt(i);
			if (!s.overlapsHitBox(area[0], area[1], area[2], area[3]))
				continue;
			if (s.getHealth() > 0)
				s.decreaseHealth(damage);
			if ((s.state == 28 || s.state == 29) && s instanceof Pickup && ((Pickup) s).alive)
				s.nextAnimation();
		}
	}
}
