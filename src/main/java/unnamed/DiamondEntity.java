/*
 * Entity that moves through GameEntity's step unless attacking, burns fuel in mode 10, spins by
 * spin times time, and draws its shape either with fixed-function gl lighting or through the model
 * matrix and RenderSetup.renderer. Each draw also updates frameIndex from the renderer's
 * bindTextures result plus the accumulated animation time, and getFrameSprite maps that index to a
 * colour. reset() restores the starting state of a reused entity, and copy() builds a fresh one
 * sharing type, shape, depth and spin.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;

/**
 * Entity whose frame index cycles through GameConfig.fruitColors and that stops drawing once
 * health reaches zero.
 */
public class DiamondEntity extends GameEntity {

  static float[] tint = new float[3];
  protected int frameCounter;
  float fuel;
  int frameIndex;
  float animTime;
  public boolean attacking = false;
  boolean charged = false;
  /**
   * reset() changes this to 50.
   */
  float frameRate = 10f;
  protected int mode = 1;
  /**
   * While false, draw() leaves rotation where it is. reset() turns it back on.
   */
  boolean spinning = true;

  public DiamondEntity(BindingSet world) {
    super(world);
    charged = false;
  }

  public void setMode(int mode) {}

  public void setSpinning(boolean spinning) {
    this.spinning = spinning;
  }

  /**
   * True only in mode 10 with fuel left; draw() clamps fuel at 0, so this turns false once fuel
   * runs out.
   */
  public boolean isBoosting() {
    return mode == 10 && fuel > 0;
  }

  public int getMode() {
    return mode;
  }

  @Override
  public void takeDamage(float damage) {
    // Health has no lower bound; draw() treats any value at or below 0 as dead.
    health -= damage;
  }

  @Override
  public void reset() {
    super.reset();
    attacking = false;
    offscreen = false;
    destroyed = false;
    scaleFactor = 1;
    frameCounter = 0;
    mode = 1;
    health = 100;
    active = false;
    charged = false;
    frameRate = 50f;
    spinning = true;
  }

  @Override
  public GameEntity copy() {
    DiamondEntity object = new DiamondEntity(world);
    // Health, fuel, animTime and frameIndex are not copied from this entity.
    object.layer = 2;
    object.type = this.type;
    object.shape = this.shape;
    object.depth = depth;
    object.frameCounter = 0;
    object.charged = false;
    object.mode = 1;
    object.spin = this.spin;
    return object;
  }

  public Color getFrameSprite() {
    return GameConfig.fruitColors[frameIndex];
  }

  @Override
  public boolean draw(float time, float delta) {
    boolean ret = false;
    // animTime grows even on frames that return false.
    animTime += delta;
    // While attacking, step() is skipped, so the entity is drawn without moving.
    if (health <= 0 || !(attacking || step(delta))) {
      return false;
    }
    // Fuel drains by real seconds only in mode 10 and stops at 0.
    if (mode == 10) {
      fuel -= delta;
      if (fuel < 0) {
        fuel = 0;
      }
    }
    // Scaled by the time argument, not by delta.
    if (spinning) {
      rotation += spin * time;
    }
    if (gl != null) {
      // fixed-function lighting: 2896 lighting, 2898 two-sided model, 16384 light 0
      gl.glEnable(2896);
      gl.setLightModelParam(2898, 4610.0f);
      gl.glEnable(16384);
      gl.setLightParam(16384, 4611, lightDirection, 0);
      gl.setLightParam(16384, 4609, whiteColor, 0);
      gl.setLightParam(16384, 4608, blackColor, 0);
      gl.setLightParam(16384, 4610, grayColor, 0);
      gl.pushMatrix();
      gl.translate(position.x, position.y, 0);
      gl.rotate(rotation, 0, 0, 1);
      // bindTextures takes and returns the index; the truncated animTime * frameRate is then
      // added. With 6 colours, index 2 and offset 25, the result is 27 % 6 = 3. Because animTime
      // accumulates and is added to the previous index, the step grows from frame to frame.
      frameIndex = world.bindTextures(frameIndex);
      frameIndex = (int) (animTime * frameRate) + frameIndex;
      // The modulo keeps the index within fruitColors, which getFrameSprite indexes directly.
      frameIndex = frameIndex % GameConfig.fruitColors.length;
      gl.popMatrix();
      gl.glDisable(2896);
      gl.glDisable(16384);

    } else {
      modelMatrix.idt();
      modelMatrix.translate(position.x, position.y, 0);
      modelMatrix.rotate(Vector3.Z, rotation);
      // Same index update as the gl path, but through RenderSetup.renderer instead of world.
      frameIndex = RenderSetup.renderer.bindTextures(world, frameIndex);
      frameIndex = (int) (animTime * frameRate) + frameIndex;
      frameIndex = frameIndex % GameConfig.fruitColors.length;

    }
    ret = true;
    return ret;
  }
}
