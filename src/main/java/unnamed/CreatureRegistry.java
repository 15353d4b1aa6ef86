/*
 * Builds the shared creatures on the first init call; later calls do nothing because of the static
 * flag. Each create call also registers its creature in WalkingCreature.pool under the given
 * index, so these exact objects become the pool prototypes. Copies taken from the pool inherit
 * their height, clipping and frame time. setBounds has to come after the frame arrays are set,
 * because it derives width from the first frame's aspect ratio.
 */
package unnamed;

// Creates the shared WalkingCreature configurations once: two single-animation creatures and
// five pooled ones (pool indices 0 to 4).
public class CreatureRegistry {
	public static WalkingCreature roamer;
	public static WalkingCreature sentryHigh;
	public static WalkingCreature sentryLow;
	public static WalkingCreature stalker;
	public static WalkingCreature bruiser;
	public static WalkingCreature brawler;
	public static WalkingCreature juggernaut;
	static boolean initialized = false;
	
	public static void init() {
		if (!initialized) {
			sentryHigh = new WalkingCreature(GameAssets.bgSpritesD);
			// Only the height argument sticks here; setBounds recomputes width from the frame's
			// proportions.
			sentryHigh.setBounds(40.0F, 240.0F, 0.0F, 160.0F);
			sentryHigh.setClipped(false);
			sentryLow = new WalkingCreature(GameAssets.tileSetA);
			sentryLow.setBounds(40.0F, 120.0F, 112.0F, 160.0F);
			sentryLow.setClipped(false);
			// A one-frame idle array makes the idle state a still pose of the first walk frame.
			Animation[] roamerIdle = new Animation[] { GameAssets.bgSprites[0] };
			roamer = WalkingCreature.create(GameAssets.bgSprites, GameAssets.bgSpritesB, roamerIdle,
					GameAssets.bgSpritesC, 1);
			// Height is half of halfScreen.y, so creature size follows the screen height rather
			// than a fixed pixel count.
			roamer.setBounds(500.0F, 80.0F, 110.0F, SwordGame.halfScreen.y * 0.5F);
			roamer.setFrameTime(0.18F);
			roamer.setClipped(false);
			// Pool copies of the roamer start facing right with reversed speed, since copy inverts
			// both.
			roamer.setFacingLeft(true);
			Animation[] stalkerIdle = new Animation[] { GameAssets.tileSetB[0] };
			stalker = WalkingCreature.create(GameAssets.tileSetB, GameAssets.tileSetC, stalkerIdle,
					GameAssets.tileSetD, 0);
			stalker.setBounds(40.0F, 120.0F, 112.0F, SwordGame.halfScreen.y * 0.48F);
			stalker.setClipped(false);
			stalker.setFrameTime(0.18F);
			Animation[] bruiserIdle = new Animation[] { GameAssets.tileSetE[0] };
			bruiser = WalkingCreature.create(GameAssets.tileSetE, GameAssets.tileSetF, bruiserIdle,
					GameAssets.tileSetG, 2);
			bruiser.setBounds(40.0F, 120.0F, 92.0F, SwordGame.halfScreen.y * 0.45F);
			bruiser.setClipped(false);
			bruiser.setFrameTime(0.18F);
			Animation[] brawlerIdle = new Animation[] { GameAssets.fruitFrames[0] };
			brawler = WalkingCreature.create(GameAssets.fruitFrames, GameAssets.fruitFramesB,
					brawlerIdle, GameAssets.fruitFramesC, 3);
			brawler.setBounds(40.0F, 120.0F, 90.0F, SwordGame.halfScreen.y * 0.42F);
			brawler.setClipped(false);
			brawler.setFrameTime(0.18F);
			Animation[] juggernautIdle = new Animation[] { GameAssets.fruitFrameK[0] };
			juggernaut = WalkingCreature.create(GameAssets.fruitFrameK, GameAssets.cutFrames,
					juggernautIdle, GameAssets.cutFramesB, 4);
			juggernaut.setBounds(40.0F, 128.0F, 90.0F, SwordGame.halfScreen.y * 0.4F);
			juggernaut.setClipped(false);
			juggernaut.setFrameTime(0.18F);
			// The flag is set only after every creature is built.
			initialized = true;
		}
	}
}
