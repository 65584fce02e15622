package unnamed;

/**
 * The level's obstacles. status is 0 while the level runs and 2 once it is finished.
 */
public final class GameState extends Sprite {
	public static int status;

	public GameState(SpriteSheet sheet) {
		super(sheet);
	}

	public static boolean isActive() {
		return status == 0;
	}
}
