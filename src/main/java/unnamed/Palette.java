/*
 * Holds a shared ten-entry color table, which stays null until initPalette() runs, and a dim alpha
 * value that Settings.applyDisplayDefaults() overwrites.
 */
package unnamed;

public class Palette {

  public static Color [] colors;
  public static float   dimAlpha = 0.2157f;

  public Palette() {

  }

  public static void initPalette(){
    colors = new Color[10];
    colors[0] = new Color(1f, 0f, 0f, 1f);
    colors[1] = new Color(0f, 0.93333334f, 0f, 1f);
    colors[2] = new Color(0f, 0f, 1f, 1f);
    colors[4] = new Color(1f, 1f, 0f, 1f);
    colors[3] = new Color(1f, 0.4f, 0f, 1f);
    colors[5] = new Color(0.83137256f, 0f, 0f, 1f);
    colors[6] = new Color(0.6f, 0.2f, 0.2f, 1f);
    colors[7] = Color.SWATCH_SEVEN;
    colors[8] = Color.SWATCH_EIGHT;
    colors[9] = Color.SWATCH_NINE;
  }
}
