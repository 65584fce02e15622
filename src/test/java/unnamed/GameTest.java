/*
 * Drives the game through the canvas key callbacks and direct update and render calls, then checks
 * the shared Camera, Display and Stage state. All tests share these statics. Each test builds a
 * fresh Stage, which clears the sprite list, and releases every key it presses so no bit leaks
 * into the next test. Sprites are found by class and state, not by reference.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;
import javax.sound.midi.MidiSystem;

import midlet.TheRoad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in the emulator, stops its loop, then drives the screens itself.
 */
public class GameTest {
	/**
	 * Key codes as the canvas receives them; bit maps 53 as a digit and -7 directly, and the
	 * others through getGameAction.
	 */
	static final int KEY_5 = 53, FIRE = -5, LEFT = -3, RIGHT = -4, RIGHT_SOFT = -7;
	static MIDletAccess midlet;
	Stage stage;
	Player player;

	@BeforeClass
	public static void start() throws Exception {
		// The system class loader gives the MIDlet the test's own classes, so Display.current and
		// the other statics are the ones the tests read.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "midlet.TheRoad" });
		waitFor(MenuScreen.class);
		midlet = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
		// While paused, the loop thread skips update and render, so the tests alone drive the
		// screens. The 200 ms lets a tick already running, one of 50 ms, finish.
		TheRoad.pauseGame();
		Thread.sleep(200);
	}

	static boolean waitFor(Class screen) throws InterruptedException {
		// Polls for up to 40 × 50 ms = 2 s and reports whether the screen became current in time.
		for (int i = 0; i < 40 && !screen.isInstance(Display.current); i++)
			Thread.sleep(50);
		return screen.isInstance(Display.current);
	}

	void newStage() {
		stage = new Stage();
		stage.enter();
		// The player is the only Player in the list, with state 0.
		player = (Player) find(Player.class, 0);
	}

	static Sprite find(Class kind, int state) {
		// Searches from the end, so the sprite added last wins, which is how a newly spawned or
		// dropped pickup is found. Returns null when none matches.
		for (int i = Camera.sprites.size() - 1; i >= 0; i--) {
			Sprite s = (Sprite) Camera.sprites.elementAt(i);
			if (kind.isInstance(s) && s.state == state)
				return s;
		}
		return null;
	}

	void moveTo(Sprite s, int x, int y) {
		s.centerX = x;
		s.baseY = y;
	}

	/** Walks onto the pickup and takes it with 5. */
	Pickup collect(int state) {
		// Throws if no pickup has that state. Key 5 is held for exactly one update.
		Pickup p = (Pickup) find(Pickup.class, state);
		moveTo(player, p.centerX, p.baseY);
		Display.canvas.keyPressed(KEY_5);
		stage.update();
		Display.canvas.keyReleased(KEY_5);
		return p;
	}

	@Test
	public void startShowsMenuAndPauseStopsTheLoop() throws Exception {
		// Trace: the menu plus held 5 reaches Stage only once showNotify resumes the loop. After
		// hideNotify, a new menu with 5 still held stays put, which proves the loop is stopped.
		// startApp resumes through resumeGame, and pauseApp stops the loop again.
		assertEquals(176, Display.getWidth());
		assertEquals(220, Display.getHeight());
		TheRoad.returnToMenu();
		Display.canvas.keyPressed(KEY_5);
		Display.canvas.showNotify();
		assertTrue(waitFor(Stage.class));
		Display.canvas.hideNotify();
		Thread.sleep(200);
		Display.show(new MenuScreen());
		assertFalse(waitFor(Stage.class));
		midlet.startApp();
		assertTrue(waitFor(Stage.class));
		midlet.pauseApp();
		Thread.sleep(200);
		Display.show(new MenuScreen());
		assertFalse(waitFor(Stage.class));
		Display.canvas.keyReleased(KEY_5);
	}

	@Test
	public void keysSetAndClearTheirBits() {
		// -1 and -2 reach UP and DOWN through getGameAction; each key is released before the next,
		// so bits never pile up.
		int[] codes = { 48, KEY_5, -1, -2, LEFT, RIGHT, FIRE, -6, RIGHT_SOFT };
		int[] bits = { 1, 32, 1024, 2048, 4096, 8192, 16384, 32768, 65536 };
		for (int i = 0; i < codes.length; i++) {
			Display.canvas.keyPressed(codes[i]);
			assertTrue(Display.isKeyDown(bits[i]));
			Display.canvas.keyReleased(codes[i]);
			assertFalse(Display.isKeyDown(bits[i]));
		}
	}

	@Test
	public void levelWalksFollowsAndSortsTheSprites() {
		// One LEFT update moves 4 left and mirrors the player. The camera then sits at centerX -
		// 88, half of the 176 width.
		newStage();
		int x = player.centerX;
		Display.canvas.keyPressed(LEFT);
		stage.update();
		Display.canvas.keyReleased(LEFT);
		assertEquals(x - 4, player.centerX);
		assertTrue(player.mirrored);
		assertEquals(player.centerX - 88, Camera.x);
		Pickup hidden = (Pickup) find(Pickup.class, 3);
		// The state-3 pickup's top lies 36 above its base, from 12 - 48 in its frame data.
		assertEquals(hidden.baseY + 12 - 48, hidden.getTopY());
		stage.render();
		// render sorts the list by top y before drawing, so it must be ascending afterwards.
		for (int i = 1; i < Camera.sprites.size(); i++)
			assertTrue(((Sprite) Camera.sprites.elementAt(i - 1)).getTopY() <= ((Sprite) Camera.sprites.elementAt(i)).getTopY());
	}

	@Test
	public void pickupsAreTakenOnTouchWithFiveOrFire() {
		newStage();
		Pickup heal = (Pickup) find(Pickup.class, 6);
		Display.canvas.keyPressed(FIRE);
		stage.update();
		Display.canvas.keyReleased(FIRE);
		moveTo(player, heal.centerX, heal.baseY);
		stage.update();
		assertTrue(Camera.sprites.contains(heal));
		int health = player.getHealth();
		collect(6);
		assertEquals(health + 200, player.getHealth());
		assertFalse(Camera.sprites.contains(heal));
		assertFalse(Camera.sprites.contains(collect(9)));
		assertFalse(Camera.sprites.contains(collect(5)));
		int score = Stage.score, money = Stage.money;
		collect(24);
		assertEquals(score + 1000, Stage.score);
		assertEquals(money + 1000, Stage.money);
	}

	@Test
	public void theSameItemTakenAgainIsDroppedBack() {
		// After one state-14 pickup is taken, another must remain. Taking that one while already
		// holding item 4 puts a new state-14 pickup at its centerX, and the player keeps item 4.
		newStage();
		Pickup first = collect(14);
		Pickup second = (Pickup) find(Pickup.class, 14);
		assertNotSame(first, second);
		assertTrue(player.hasItem(4));
		collect(14);
		Pickup dropped = (Pickup) find(Pickup.class, 14);
		assertNotSame(second, dropped);
		assertEquals(second.centerX, dropped.centerX);
		assertTrue(player.hasItem(4));
	}

	@Test
	public void mineGoesOffOnlyInViewAndByTouch() {
		// An obstacle on the mine leaves it alive; the player 50 above it, with the view centred
		// there, sets it off. In a fresh stage, standing on it does too, moving it to animation 1.
		newStage();
		Pickup mine = (Pickup) find(Pickup.class, 1);
		GameState block = (GameState) find(GameState.class, 0);
		moveTo(block, mine.centerX, mine.baseY);
		stage.update();
		assertTrue(mine.alive);
		moveTo(player, mine.centerX, mine.baseY - 50);
		stage.update();
		assertFalse(mine.alive);

		newStage();
		mine = (Pickup) find(Pickup.class, 1);
		moveTo(player, mine.centerX, mine.baseY);
		stage.update();
		assertFalse(mine.alive);
		assertEquals(1, mine.getAnimation());
	}

	@Test
	public void mineExplosionHurtsAndSetsOffCrateAndBomb() {
		newStage();
		Pickup mine = (Pickup) find(Pickup.class, 1);
		Pickup crate = (Pickup) find(Pickup.class, 28);
		Pickup bomb = (Pickup) find(Pickup.class, 29);
		GameState block = (GameState) find(GameState.class, 0);
		// The obstacle and the player stand on the mine, so its blast reaches both.
		moveTo(block, mine.centerX, mine.baseY);
		moveTo(player, mine.centerX, mine.baseY);
		stage.update();
		int health = player.getHealth();
		// The middle frame is where the blast hits: 20 off the player, the obstacle's health to 0,
		// and the crate and bomb set off.
		mine.frameIndex = mine.getFrameCount() / 2;
		stage.update();
		assertEquals(health - 20, player.getHealth());
		assertEquals(0, block.getHealth());
		assertFalse(crate.alive);
		assertFalse(bomb.alive);
		// The crate is no longer alive, so a second hit leaves it at animation 1.
		Stage.damageArea(new int[] { crate.getHitLeft(), crate.getHitTop(), 1, 1 }, 20);
		assertEquals(1, crate.getAnimation());
		// The last frame removes the mine.
		mine.frameIndex = mine.getFrameCount() - 1;
		stage.update();
		assertFalse(Camera.sprites.contains(mine));
	}

	@Test
	public void crateDropsAboutHalfTheTime() {
		newStage();
		int drops = 0, tries = 100;
		for (int i = 0; i < tries; i++) {
			// Each crate is spawned last, so find returns it. It is set off and jumped to its last
			// frame, so the next update removes it.
			Camera.spawnPickup(28, player.centerX, player.baseY + 40);
			Pickup crate = (Pickup) find(Pickup.class, 28);
			crate.nextAnimation();
			crate.frameIndex = crate.getFrameCount() - 1;
			int size = Camera.sprites.size();
			stage.update();
			assertFalse(Camera.sprites.contains(crate));
			// An unchanged size means a drop of state 24, 6, 7 or 8 replaced the crate at its x.
			// The 20..80 bounds over 100 tries loosely check a rate of about half.
			if (Camera.sprites.size() == size) {
				Sprite drop = (Sprite) Camera.sprites.lastElement();
				assertTrue("24 6 7 8".indexOf("" + drop.state) >= 0 && drop.centerX == crate.centerX);
				Camera.remove(drop);
				drops++;
			}
		}
		assertTrue(drops > 20 && drops < 80);
	}

	@Test
	public void bombExplodesTenUpdatesLaterOverThreeWidths() {
		newStage();
		Pickup bomb = (Pickup) find(Pickup.class, 29);
		// One hit width left of the bomb, the player is inside a blast three widths wide.
		moveTo(player, bomb.centerX - bomb.getHitWidth(), bomb.baseY);
		bomb.nextAnimation();
		// Once lit, the bomb holds animation 1 for nine updates and switches to 2 on the tenth.
		for (int i = 0; i < 9; i++)
			stage.update();
		assertEquals(1, bomb.getAnimation());
		stage.update();
		assertEquals(2, bomb.getAnimation());
		int health = player.getHealth();
		// Its middle frame takes 100 from the player.
		bomb.frameIndex = bomb.getFrameCount() / 2;
		stage.update();
		assertEquals(health - 100, player.getHealth());
	}

	@Test
	public void exitShowsTheEndingAndItsSoftKeyReturnsToTheMenu() throws Exception {
		// Standard output is captured so the request for /25.mid can be seen.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		newStage();
		// Taking the state-4 pickup ends the level: status becomes 2, the ending screen shows and
		// the music for 25.mid is requested.
		collect(4);
		System.setOut(out);
		assertEquals(2, GameState.status);
		assertFalse(GameState.isActive());
		assertTrue(Display.current instanceof EndingScreen);
		assertTrue(printed.toString().indexOf("PlayMID:/25.mid") >= 0);
		assertTrue(MidiSystem.getSequence(getClass().getResourceAsStream("/25.mid")).getTracks().length > 0);
		EndingScreen ending = (EndingScreen) Display.current;
		// car is read by reflection: the right soft key returns to the menu and leaves it null,
		// and a later render sets it again.
		java.lang.reflect.Field car = EndingScreen.class.getDeclaredField("car");
		car.setAccessible(true);
		Display.canvas.keyPressed(RIGHT_SOFT);
		ending.update();
		Display.canvas.keyReleased(RIGHT_SOFT);
		assertTrue(Display.current instanceof MenuScreen);
		assertNull(car.get(ending));
		ending.render();
		assertNotNull(car.get(ending));
	}

	@Test
	public void loaderRejectsWrongTagsAndChangesNothing() throws Exception {
		// A sheet or map file with the wrong tag throws IllegalArgumentException before any field
		// is replaced, so the earlier arrays stay.
		SpriteSheet sheet = new SpriteSheet("/player.dat");
		short[][][][] frames = sheet.frames;
		try {
			ResourceLoader.loadSheet(sheet, "/25.mid");
			fail();
		} catch (IllegalArgumentException e) {
		}
		assertSame(frames, sheet.frames);
		MapData map = new MapData();
		ResourceLoader.loadData(map, "/map.dat");
		int[][] table = map.table;
		try {
			ResourceLoader.loadData(map, "/player.dat");
			fail();
		} catch (IllegalArgumentException e) {
		}
		assertSame(table, map.table);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		// A file that fails to load prints "<path> load fail" and leaves frames null.
		sheet = new SpriteSheet("/footround.png");
		System.setOut(out);
		assertNull(sheet.frames);
		assertEquals("/footround.png load fail", printed.toString().trim());
		// an image record whose bytes the stream hands over a few at a time
		byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/resources/footround.png"));
		// A record in the loader's image layout: tag, image count 1, byte length, then the bytes.
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		DataOutputStream writer = new DataOutputStream(record);
		writer.writeInt(0x00001111);
		writer.writeInt(1);
		writer.writeInt(png.length);
		writer.write(png);
		DataInputStream in = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(record.toByteArray())) {
			public int read(byte[] b, int off, int len) throws IOException {
				// Each read returns at most 8 bytes, so readImages must keep reading until the
				// whole image is in. The image is 20 wide.
				return super.read(b, off, Math.min(len, 8));
			}
		});
		Method readImages = ResourceLoader.class.getDeclaredMethod("readImages", new Class[] { DataInputStream.class });
		readImages.setAccessible(true);
		assertEquals(20, ((Image[]) readImages.invoke(null, new Object[] { in }))[0].getWidth());
	}
}
