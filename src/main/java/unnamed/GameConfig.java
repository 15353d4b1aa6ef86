/*
 * Static gameplay tunables read directly by the game modes; getMaxMisses() sets how many strikes
 * end a StrikeMode round.
 */
package unnamed;

public class GameConfig {

  public static final long[] delayMillis = new long[]{ 3000L, 3000L, 3000L, 3000L };

  public static boolean showHints = false;

  public static boolean vibrateEnabled = true;

  public static boolean demoMode = false;

  public static final float[] spinRates = new float[]{ 25f, 26f };

  public static boolean tutorialEnabled = true;

  public static boolean cheatEnabled = false;

  public static boolean hardMode = false;

  public static float fallSpeed = 1.5f;

  public static float bounceFactor = 0.9f;

  public static float spawnInterval = 12f;

  public static float maxSpeed = 30f;

  public static final float[] creatureChance = new float[]{ 0f, 0f, 0.58f, 0f };

  public static int fingerCount = 2;

  public static float hudMargin = 5f;

  public static final Color[] fruitColors = new Color[]{ Color.FRUIT_TINT_ONE, Color.FRUIT_TINT_TWO, Color.FRUIT_TINT_THREE, Color.FRUIT_TINT_FOUR, Color.FRUIT_TINT_FIVE };

  /**
   * Strikes that end a classic (StrikeMode) level.
   */
  public static int getMaxMisses() {
      // StrikeMode builds exactly three icon slots and indexes them up to this value, so a value
      // above 3 would run past its slots array.
      return 3;
  }
}
