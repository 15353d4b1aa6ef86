/*
 * Spinning bomb that pairs a shape with its own particle emitter. Each frame draw() first calls
 * step(), which moves the bomb, turns it and computes an orbit point. draw() then renders the
 * rotated shape at the position and hands the orbit point and rotation to the emitter inside the
 * overlay batch. There are two render paths: fixed-function gl when gl is set, otherwise the model
 * matrix and RenderSetup.renderer. The emitter comes from pool id 3 of SwordGame.particles in
 * reset() or duplicate(), and setRenderer can replace it.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;

/**
 * Moves like a GameEntity but turns at a fixed 120 per second and drives an effect emitter placed
 * at an orbit point offset from its position.
 */
public class BombEntity extends GameEntity {

  /**
   * x and y serve both as the offset added to the orbit point and as the bounds of the random
   * angle; its length scales the orbit.
   */
  static final Vector3 orbitParams = new Vector3(0.1388f, 0.6075f, 0f);
  /**
   * Emitter owned by this entity; draw() uses it without a null check, so reset(), duplicate() or
   * setRenderer must have set it first.
   */
  protected ParticleEmitter renderer;
  /**
   * Where the emitter is placed; step() recomputes it and draw() reads it in the same frame.
   */
  Vector2 orbitPosition = new Vector2();
  /**
   * Reused every frame and handed to the emitter's path as orbit x, orbit y, cos(rotation),
   * sin(rotation); the path reads the first two.
   */
  float[] tintBuffer = new float[4];

  /**
   * Goes through duplicate(), so every copy gets layer 6 and type 16 whatever this entity's values
   * are.
   */
  @Override
  public GameEntity copy() {
    return duplicate();
  }

  public BombEntity(BindingSet bindings) {
    super(bindings);
  }

  /**
   * The given emitter is reconfigured in place: looping off, lifetime -1, then reset.
   */
  public void setRenderer(ParticleEmitter renderer) {
    this.renderer = renderer;
    this.renderer.setLooping(false);
    this.renderer.setLifetime(-1);
    this.renderer.reset();
  }

  @Override
  public void reset() {
    super.reset();
    // Creates an emitter only when none is set, so draw() can rely on renderer after a reset.
    if (renderer == null) {
      renderer = SwordGame.particles.acquire(3);
    }
    renderer.reset();
  }

  /**
   * The copy shares this entity's shape reference but gets its own emitter, so the two never
   * advance the same particles.
   */
  public BombEntity duplicate() {
    BombEntity copy = new BombEntity(world);
    // Layer and type are fixed values, not copied; position, velocity and rotation are not carried
    // over either.
    copy.layer = 6;
    copy.type = 16;
    copy.shape = this.shape;
    copy.renderer = SwordGame.particles.acquire(3);
    return copy;
  }


  /**
   * Unlike the base step, spin, spinAngle and depth are not advanced; rotation runs at 120 per
   * second regardless of spin.
   */
  @Override
  protected boolean step(float delta) {
    boolean ret = false;
    if (!checkOffscreen()) {
      // Only the vertical speed changes with acceleration; x moves at a constant speed.
      velocity.y += acceleration.y * delta;
      position.y += velocity.y * delta;
      position.x += velocity.x * delta;
      rotation += delta * 120f;
      // Wraps at most once per step: 350 plus 0.1 s of turning gives 362, stored as 2.
      if (rotation > 360) {
        rotation = rotation - 360;
      }
      // The current rotation angle is passed to the emitter as its particle size every step.
      renderer.setParticleSize(rotation);
      // A fresh random angle every step, so the orbit point jitters frame to frame.
      float angle = FloatMath2.random(orbitParams.y, orbitParams.x);
      // By product-to-sum this equals position + (x, y) - r(cos a, sin a) + r(cos(rot + a),
      // sin(rot + a)): a circle of radius r traced by rotation, passing through position + (x, y)
      // when rotation is 0.
      orbitPosition.x = position.x + orbitParams.x
          - orbitParams.len() * 2 * FloatMath2.sinDeg(rotation / 2f)
            * FloatMath2.sinDeg(rotation / 2f + angle);
      orbitPosition.y = position.y + orbitParams.y
          + orbitParams.len() * 2 * FloatMath2.sinDeg(rotation / 2f)
            * FloatMath2.cosDeg(rotation / 2f + angle);
      ret = true;
    }
    return ret;
  }

  @Override
  public boolean draw(float time, float delta) {
    boolean ret = true;
    // step() runs only while offscreen is false; returning false here also skips the emitter.
    if (offscreen || !step(delta)) {
      return false;
    }
    if (gl != null) {
      // fixed-function lighting: 2896 lighting, 2898 two-sided model, 16384 light 0
      gl.glEnable(2896);
      gl.setLightModelParam(2898, 4610.0f);
      gl.glEnable(16384);
      gl.setLightParam(16384, 4609, whiteColor, 0);
      gl.setLightParam(16384, 4608, blackColor, 0);
      gl.setLightParam(16384, 4610, grayColor, 0);
      // The push/pop pair keeps the translate and rotate from reaching the emitter drawing below.
      gl.pushMatrix();
      gl.translate(position.x, position.y, 0);
      gl.rotate(rotation, 0, 0, 1);
      world.bind();
      gl.popMatrix();
      // Lighting is turned off before the overlay batch begins, so the emitter is drawn without
      // it.
      gl.glDisable(2896);
      gl.glDisable(16384);
      gl.glDisable(2884);
      gl.glEnable(3042);
      // advance() must run between begin() and end(), after the start position and tint are set.
      SwordGame.overlayBatch.begin();
      SwordGame.setToStartPosition(orbitPosition);
      tintBuffer[0] = orbitPosition.x;
      tintBuffer[1] = orbitPosition.y;
      tintBuffer[2] = FloatMath2.cosDeg(rotation);
      tintBuffer[3] = FloatMath2.sinDeg(rotation);
      // The same buffer goes to the path every frame, so the path sees this frame's values only
      // while the buffer is not rewritten.
      renderer.getPath().setPoint(tintBuffer);
      renderer.advance(time);
      SwordGame.overlayBatch.end();
      // The gl state is set again and the world camera is reset and reapplied before later world
      // drawing.
      gl.glTexEnvf(8960, 8704, 7681.0f);
      gl.glEnable(2884);
      gl.glCullFace(1029);
      SwordGame.worldCamera.update();
      SwordGame.worldCamera.apply(gl);
    } else {
      // Without gl the transform is built in modelMatrix, reset to identity first so earlier
      // frames' transforms do not pile up.
      modelMatrix.idt();
      modelMatrix.translate(position.x, position.y, 0);
      modelMatrix.rotate(Vector3.Z, rotation);
      RenderSetup.renderer.render(world);
      // Unlike the gl path, this branch does not restore the cull and blend state or reapply the
      // world camera after the emitter.
      Engine.gl.glDisable(2884);
      Engine.gl.glEnable(3042);
      SwordGame.overlayBatch.begin();
      SwordGame.setToStartPosition(orbitPosition);
      tintBuffer[0] = orbitPosition.x;
      tintBuffer[1] = orbitPosition.y;
      tintBuffer[2] = FloatMath2.cosDeg(rotation);
      tintBuffer[3] = FloatMath2.sinDeg(rotation);
      renderer.getPath().setPoint(tintBuffer);
      renderer.advance(time);
      SwordGame.overlayBatch.end();
    }
    // true whenever the step ran; the only false results come from the early return.
    return ret;
  }
}
