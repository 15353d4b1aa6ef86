/*
 * Holds static camera setup shared by the game: the eye sits at z=5 looking along -z with +y up,
 * and the aspect ratio is recomputed from the Engine.graphics width divided by the height.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;

public class CameraSetup {
  public static float aspectRatio;
  public static final Vector3 cameraEye       = new Vector3(0f, 0f, 5f);
  public static final Vector3 cameraDirection = new Vector3(0f, 0f, -1f);
  public static final Vector3 cameraUp        = new Vector3(0f, 1f, 0f);

  /**
   * Update the aspect ratio for the camera
   */
  public static void updateAspectRatio() {
    aspectRatio = Engine.graphics.getWidth() / Engine.graphics.getHeight();
  }
}
