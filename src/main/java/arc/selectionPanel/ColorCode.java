package arc.selectionPanel;

import java.awt.Color;

/**
 * A collection of colors and convenience methods.
 * 
 */
public class ColorCode {

  /** firebrick */
  public static final int FIREBRICK_COLOR_CODE = 0x800517;

  /** violet red */
  public static final int VIOLET_RED_COLOR_CODE = 0xF6358A;

  /** purple */
  public static final int PURPLE_COLOR_CODE = 0x8E35EF;

  /** med purple */
  public static final int MED_PURPLE_COLOR_CODE = 0x9E7BFF;

  /** med orchid */
  public static final int MED_ORCHID_COLOR_CODE = 0xA74AC7;

  /** sea green */
  public static final int SEA_GREEN_COLOR_CODE1 = 0x3EA99F;

  /** sea green */
  public static final int SEA_GREEN_COLOR_CODE2 = 0x306754;

  /** aquamarine */
  public static final int AQUAMARINE_COLOR_CODE = 0x348781;

  /** hot pink */
  public static final int HOT_PINK_COLOR_CODE = 0xF660AB;

  /** goldenrod */
  public static final int GOLDENROD_COLOR_CODE1 = 0x817339;

  /** goldenrod */
  public static final int GOLDENROD_COLOR_CODE2 = 0xC8B560;

  /** dark orange */
  public static final int DARK_ORANGE_COLOR_CODE = 0xF87217;

  /** slate blue */
  public static final int SLATE_BLUE_COLOR_CODE1 = 0x736AFF;

  /** slate blue */
  public static final int SLATE_BLUE_COLOR_CODE2 = 0x342D7E;

  /** royal blue */
  public static final int ROYAL_BLUE_COLOR_CODE = 0x15317E;

  /** thistle */
  public static final int THISTLE_COLOR_CODE = 0x806D7E;

  /**
   * Gets a random color representation.
   * 
   * @return the color representation.
   */
  public static int getRandom() {
    // we will pick one of the colors listed above for the back color code
    // we just need to create a map of possible color codes

    int[] colors = new int[] { FIREBRICK_COLOR_CODE, VIOLET_RED_COLOR_CODE,
        PURPLE_COLOR_CODE, MED_PURPLE_COLOR_CODE, MED_ORCHID_COLOR_CODE,
        SEA_GREEN_COLOR_CODE1, SEA_GREEN_COLOR_CODE2, AQUAMARINE_COLOR_CODE,
        HOT_PINK_COLOR_CODE, GOLDENROD_COLOR_CODE1, GOLDENROD_COLOR_CODE2,
        DARK_ORANGE_COLOR_CODE, SLATE_BLUE_COLOR_CODE1, SLATE_BLUE_COLOR_CODE2,
        ROYAL_BLUE_COLOR_CODE, THISTLE_COLOR_CODE };

    // Math.random is below 1.0, so the index runs from 0 to 15, with each of the 16 colors equally
    // likely.
    return colors[(int) (Math.random() * colors.length)];
  }

  /**
   * Gets a random color representation and returns a real color object.
   * 
   * @return the randomly generated color
   */
  public static Color getRandomAsColor() {
    // The int is read as 0xRRGGBB with full opacity.
    return new Color(getRandom());
  }

  /**
   * Creates a "crazy" random value based on a 4096 size available values
   * (0-4095)
   * 
   * @return the number
   */
  public static int getCrazy() {
    // Scaling a value below 1.0 by 4096 and truncating gives 0 through 4095, never 4096.
    return (int) (Math.random() * 4096.0);
  }

  /**
   * Returns a crazy random Color object.
   * 
   * @return the color
   */
  public static Color getCrazyAsColor() {
    // Values up to 0xFFF leave red at 0 and green at most 0x0F, so these colors run from black
    // through blue: 4095 gives RGB (0, 15, 255).
    return new Color(getCrazy());
  }

}
