/*
 * Models one moving, drawable, splittable game object in a world whose origin is the screen
 * centre, with x and y spanning plus or minus SwordGame.halfWorldSize. Each frame a draw method
 * calls step (or update), which moves the entity and returns false once checkOffscreen has flagged
 * it, so a false return means nothing was drawn. Drawing uses the static gl once initGl has set
 * it; otherwise it fills the shared static modelMatrix and passes world to RenderSetup.renderer.
 * Slicing calls arrangeChildrenSpaced or setChildrenSpaced, which flag this entity offscreen and
 * launch its children as separate pieces. The screen-space helpers all map world coordinates with
 * (p / halfWorld + 1) * halfScreen.
 */
package unnamed;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameEntity {

  /**
   * Null until initGl copies Engine.gl; while it is null, every draw method takes the modelMatrix
   * path instead.
   */
  static GlApi gl;
  /**
   * Shared by every entity and rebuilt from identity on each matrix-path draw, so it only holds
   * the transform of the entity drawn most recently.
   */
  public static Matrix4 modelMatrix = new Matrix4();
  /**
   * Scratch vector returned by getTransformedBounds; any later call, from any entity, overwrites
   * it, so callers must read it before calling again.
   */
  static Vector2 tmpVec = new Vector2();
  /**
   * Passed to setLightParam in the lit draw methods, together with whiteColor and blackColor.
   */
  protected static float[] grayColor = {
      0.8f,
      0.8f,
      0.8f,
      1f
  };
  protected static float[] whiteColor = {
      1f,
      1f,
      1f,
      1f,
  };
  protected static float[] blackColor = {
      0f,
      0f,
      0f,
      1f,
  };
  static float[] lightDirection = {
      0f,
      0f,
      1f,
      0.0f
  };
  static Color[] layerTypes = {
      Color.BASE,
      Color.ALTERNATE
  };
  static float[] uvRect = {
      0f,
      0f,
      1f,
      1f
  };
  static float[] shadowColor = {
      0.005f,
      0.005f,
      0.005f,
      1
  };
  static float[] highlightColor = {
      0.9f,
      0.9f,
      0.7f,
      1
  };
  static float[] outlineColor = {
      0.9f,
      0.9f,
      0.7f,
      1
  };
  static float[] fullColor = {
      1,
      1,
      1,
      1
  };
  static float[] scaleVector = {
      2,
      2,
      2
  };


  static Quaternion tmpA = new Quaternion();
  static Quaternion tmpB = new Quaternion();
  /**
   * Countdown set by setTimer and decreased by tickTimer.
   */
  protected float timer;

  public boolean destroyed;
  /**
   * Set to 1.5 by arrangeChildrenSpaced and to spread by setChildrenSpaced.
   */
  float scale;

  /**
   * Added to the position only on the gl path of drawScaled.
   */
  protected float offsetX;
  protected float offsetY;
  /**
   * Bounds effect last created by updateBounds; a new one is made only when this is null or done.
   */
  private Bounds bounds;
  public boolean active;
  /**
   * Selects the cut sound when splitting. Types 1 and 3 get a larger fitScale, and type 0 gets a
   * mirrored two-piece split; split pieces are set to -1.
   */
  protected int type;

  /**
   * Degrees about the z axis, advanced by spin per second in step.
   */
  public float rotation;
  public float yaw;
  public float depth;

  /**
   * Lazily created by addChild; it stays null until a child is added, so code that reads it must
   * handle null.
   */
  protected List children = null;
  protected Shape shape = null;
  /**
   * Degrees per second added to rotation by step.
   */
  protected float spin = 0;
  protected Vector2 position = new Vector2();
  public Vector2 acceleration = new Vector2();
  public Vector2 velocity = new Vector2();
  public boolean offscreen = false;
  float[] colorTmp = new float[4];
  final float limit = 500f;
  /**
   * Degrees, advanced 200 per second in step and 20 per second in the tumbling draws.
   */
  protected float spinAngle = 0;
  int frame = 0;
  public BindingSet world;
  protected int layer;
  protected float scaleFactor;
  public float health;

  /**
   * The shape field is still null when this runs, so a shape must be set afterwards with setShape
   * or by copy before any method that reads it.
   */
  public GameEntity(BindingSet world) {
    this.world = world;
    layer = 0;
    scaleFactor = 1;
    health = 100;
    if (world != null && shape != null) {
      world.bindAll(shape);
    }
  }

  /**
   * Copies only world, scaleFactor, health, layer and the shape reference. Position, velocity,
   * acceleration, type and children start fresh, so a copy begins at the origin with no motion.
   */
  public GameEntity(GameEntity other) {
    this.world = other.world;
    this.scaleFactor = other.scaleFactor;
    this.health = other.health;
    this.layer = other.layer;
    this.shape = other.shape;
  }

  public void updateBounds() {
    // At most one live marker per entity: a new one is added only when there is none or the
    // previous one has finished.
    if (bounds == null || bounds.isDone()) {
      Bounds boundsVis = Bounds.obtain(7);
      boundsVis.reset();
      Vector2 center = getTransformedBounds();
      boundsVis.setPosition(center.x, center.y);
      LevelScreen.addEffect(boundsVis);
      bounds = boundsVis;
    }
  }

  public void setShape(Shape shape) {
    this.shape = shape;
  }

  public void setTimer(float timer) {
    this.timer = timer;
  }

  /**
   * Returns true once the timer has reached zero or below; it keeps decreasing on later calls, so
   * the result stays true until setTimer is called again.
   */
  public boolean tickTimer(float delta) {
    timer -= delta;
    return timer <= 0;
  }

  /**
   * Converts delta, a length in screen pixels, to world units and divides by the shape's largest
   * dimension. Example: halfWorldSize.y 5, halfScreen.y 400 and delta 160 give 2; a largest
   * dimension of 0.5 then gives scaleFactor 4, or 5.6 for types 1 and 3. Both world and shape must
   * be non-null.
   */
  public void fitScale(float delta) {
    float newDelta = delta;
    if (type == 1 || type == 3) {
      newDelta = delta * 1.4f;
    }
    world.bindAll(shape);
    float scaledHalf =
        (SwordGame.halfWorldSize.y * newDelta) / SwordGame.halfScreen.y;
    float max = Math.max(shape.getSize().x, shape.getSize().y);
    scaleFactor = scaledHalf / Math.max(shape.getSize().z, max);
  }

  public void setLayer(int layer) {
    this.layer = layer;
  }

  public void setScaleFactor(float scaleFactor) {
    this.scaleFactor = scaleFactor;
  }

  public int getLayer() {
    return layer;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public Vector2 getPosition() {
    return position;
  }

  public boolean isOffscreen() {
    return offscreen;
  }

  public void setSpin(float spin) {
    this.spin = spin;
  }

  public List getChildren() {
    return children;
  }

  /**
   * Creates the list on first use.
   */
  public void addChild(GameEntity fruitPiece) {
    if (children == null) {
      children = new ArrayList();
    }
    children.add(fruitPiece);
  }

  /**
   * Appends max copies of the first child, so the list must already hold at least one child. Each
   * copy gets its own children list but shares the shape.
   */
  public void spawnChildren(int max) {
    for (int i = 0; i < max; i++) {
      GameEntity fruitPiece = ((GameEntity) children.get(0)).copy();
      children.add(fruitPiece);
    }
  }

  public void spawnChildrenFrom(int position, int max) {
    for (int i = 0; i < max; i++) {
      GameEntity fruitPiece = ((GameEntity) children.get(position)).copy();
      children.add(fruitPiece);
    }
  }

  /**
   * Updates only the children; this entity's own layer is left unchanged.
   */
  public void setLayerAll(int layer2) {
    if (children != null) {
      Iterator iterator = children.iterator();
      while (iterator.hasNext()) {
        ((GameEntity) iterator.next()).layer = layer2;
      }
    }
  }

  /**
   * Moves center by half of this entity's shape height along (sin, -cos) of the angle. Angle 0
   * moves it straight down by the radius, and 90 moves it right.
   */
  protected void placeOnCircle(float angleDegrees, Vector2 center) {
    float radius = shape.getSize().y / 2f;
    center.x += FloatMath2.sinDeg(angleDegrees) * radius;
    center.y -= radius * FloatMath2.cosDeg(angleDegrees);
  }

  public void removeIfEmpty() {
    if (shape != null && shape.getSize().x <= 0) {
      world.bindAll(shape);
    }
  }

  /** Splits this entity into its children, fanned out around the given angle. */
  public void arrangeChildrenSpaced(float angle) {
    // Indexes the sound table by type.
    if (GameAssets.cutSounds[type] != null) {
      MusicController.playSound(GameAssets.cutSounds[type]);
    } else {
      MusicController.playSound(GameAssets.splatSound);
    }
    // Flags the parent offscreen, so its later step calls return false and it stops moving and
    // drawing while its pieces take over.
    offscreen = true;
    if (children != null) {
      // More than two children fan out evenly. With 4 children the angles are 90, 180, 270 and
      // 360, each jittered by +/-5 degrees, all at uiScale.
      if (children.size() > 2) {
        float step = 360f / children.size();
        Iterator iterator = children.iterator();
        float childAngle = step;
        while (iterator.hasNext()) {
          GameEntity child = (GameEntity) iterator.next();
          child.position.set(position);
          child.scale = 1.5f;
          child.rotation = FloatMath2.random(-5f, 5f) + childAngle;
          childAngle += step;
          float velocityY = (float) Math.sin(Math.toRadians(child.rotation)) * SwordGame.uiScale;
          float velocityX = (float) Math.cos(Math.toRadians(child.rotation)) * SwordGame.uiScale;
          child.velocity.set(velocityX, velocityY);
          child.removeIfEmpty();
          // Pieces inherit the parent's size factor but lose spin and acceleration, so each one
          // flies straight along its own angle.
          child.scaleFactor = scaleFactor;
          child.spin = 0f;
          child.acceleration.set(0f);
          child.type = -1;
          child.offscreen = false;
        }
      } else if (children.size() > 0) {
        // Two pieces move apart horizontally at the parent's horizontal speed. Example: angle 90
        // and velocity.x -3 give piece 0 velocity (3, 0) and spin -60, and piece 1 velocity (-3,
        // 0), spin 60 and rotation 270.
        float speed = Math.abs(velocity.x);
        ((GameEntity) children.get(0)).acceleration.set(acceleration);
        ((GameEntity) children.get(0)).rotation = angle;
        // The offset uses this parent's shape radius, so the piece starts half a parent-height
        // away from the parent's centre.
        placeOnCircle(angle, ((GameEntity) children.get(0)).position.set(position));
        int direction;
        if (angle > 180f) {
          speed = -speed;
          direction = 1;
        } else {
          direction = -1;
        }
        ((GameEntity) children.get(0)).velocity.set(speed, 0f);
        ((GameEntity) children.get(0)).spin = direction * 60f;
        ((GameEntity) children.get(0)).offscreen = false;
        ((GameEntity) children.get(0)).scaleFactor = scaleFactor;
        ((GameEntity) children.get(0)).removeIfEmpty();
        // Piece 1 always moves and spins opposite to piece 0.
        int otherDirection = -direction;
        float otherSpeed = -speed;
        if (children.size() > 1) {
          ((GameEntity) children.get(1)).velocity.set(otherSpeed, 0f);
          ((GameEntity) children.get(1)).acceleration.set(acceleration);
          ((GameEntity) children.get(1)).rotation = angle + 180f;
          placeOnCircle(((GameEntity) children.get(1)).rotation,
              ((GameEntity) children.get(1)).position.set(position));
          ((GameEntity) children.get(1)).type = -1;
          ((GameEntity) children.get(1)).spin = otherDirection * 60f;
          ((GameEntity) children.get(1)).offscreen = false;
          ((GameEntity) children.get(1)).scaleFactor = scaleFactor;
          ((GameEntity) children.get(1)).removeIfEmpty();
          // Type 0 mirrors piece 1 by a 180 degree yaw. It then flips that piece's spin back to
          // match piece 0 and replaces its rotation after it has been placed, so its position
          // still follows angle + 180.
          if (type == 0) {
            ((GameEntity) children.get(0)).yaw = 0f;
            ((GameEntity) children.get(1)).yaw = 180f;
            ((GameEntity) children.get(1)).spin = -otherDirection * 60f;
            // Example: angle 45 falls in the first range and gives rotation 135; angle 120 gives
            // 390.
            if (angle > 0f && angle <= 90f || angle > 180f && angle <= 270f) {
              ((GameEntity) children.get(1)).rotation = 90f + angle;
            } else {
              ((GameEntity) children.get(1)).rotation = 270f + angle;
            }
          }
        }
      }
    }
  }

  /** Like {@link #arrangeChildrenSpaced(float)}, with the split speed scaled by {@code spread}. */
  public void setChildrenSpaced(float angle, float spread) {
    if (GameAssets.cutSounds[type] != null) {
      MusicController.playSound(GameAssets.cutSounds[type]);
    } else {
      MusicController.playSound(GameAssets.splatSound);
    }
    offscreen = true;
    if (children != null) {
      if (children.size() > 2) {
        float step = 360f / children.size();
        float childAngle = step;
        for (int i = 0; i < children.size(); i++) {
          GameEntity child = (GameEntity) children.get(i);
          child.position.set(position);
          // Unlike arrangeChildrenSpaced, this branch does not copy scaleFactor to the pieces.
          child.scale = spread;
          child.rotation = FloatMath2.random(-5f, 5f) + childAngle;
          childAngle += step;
          // A larger spread gives slower pieces. Example: a world diagonal of 10 and spread 2 give
          // speed 5.
          float speed = SwordGame.worldSize.len() / spread;
          float velocityY = (float) Math.sin(Math.toRadians(child.rotation)) * speed;
          float velocityX = speed * (float) Math.cos(Math.toRadians(child.rotation));
          child.velocity.set(velocityX, velocityY);
          child.spin = 0f;
          child.acceleration.set(0f);
          child.type = -1;
          child.offscreen = false;
          child.removeIfEmpty();
        }
      } else if (children.size() > 0) {
        // Pieces get a vertical acceleration from screenMetrics.parabola(spread) and no horizontal
        // acceleration, in place of the parent's acceleration.
        float speed = Math.abs(velocity.x);
        ((GameEntity) children.get(0)).acceleration.set(0f, SwordGame.screenMetrics.parabola(spread));
        ((GameEntity) children.get(0)).rotation = angle;
        placeOnCircle(angle, ((GameEntity) children.get(0)).position.set(position));
        int direction;
        if (angle > 180f) {
          speed = -speed;
          direction = 1;
        } else {
          direction = -1;
        }
        ((GameEntity) children.get(0)).velocity.set(speed, 0f);
        ((GameEntity) children.get(0)).spin = direction * 60f;
        ((GameEntity) children.get(0)).offscreen = false;
        ((GameEntity) children.get(0)).removeIfEmpty();
        int otherDirection = -direction;
        float otherSpeed = -speed;
        if (children.size() > 1) {
          ((GameEntity) children.get(1)).velocity.set(otherSpeed, 0f);
          ((GameEntity) children.get(1)).acceleration.set(0f,
              ((GameEntity) children.get(0)).acceleration.y);
          ((GameEntity) children.get(1)).rotation = angle + 180f;
          placeOnCircle(((GameEntity) children.get(1)).rotation,
              ((GameEntity) children.get(1)).position.set(position));
          ((GameEntity) children.get(1)).type = -1;
          ((GameEntity) children.get(1)).spin = otherDirection * 60f;
          ((GameEntity) children.get(1)).offscreen = false;
          ((GameEntity) children.get(1)).removeIfEmpty();
          if (type == 0) {
            ((GameEntity) children.get(0)).yaw = 0f;
            ((GameEntity) children.get(1)).yaw = 180f;
            ((GameEntity) children.get(1)).spin = -otherDirection * 60f;
            if (angle > 0f && angle <= 90f || angle > 180f && angle <= 270f) {
              ((GameEntity) children.get(1)).rotation = 90f + angle;
            } else {
              ((GameEntity) children.get(1)).rotation = 270f + angle;
            }
          }
        }
      }
    }
  }

  /**
   * Children are copied one level deep with the copy constructor and share the same shape.
   * Position, velocity, scaleFactor and health come from the plain constructor rather than from
   * this entity.
   */
  public GameEntity copy() {
    GameEntity ret = new GameEntity(world);
    if (children != null && children.size() > 0) {
      ret.children = new ArrayList<>();
      for (GameEntity child : (List<GameEntity>) children) {
        ret.children.add(new GameEntity(child));
      }
    }
    ret.type = type;
    ret.layer = layer;
    ret.shape = shape;
    return ret;
  }

  /** Places the entity at a fraction of the half world size, kept below the top edge. */
  public void setPosition(float fractionX, float fractionY) {
    // Example: halfWorldSize (8, 5) and fractions (0.5, 1) give (4, 5); with a shape height of 2,
    // y is clamped to 4. Only the top edge is clamped.
    float x = SwordGame.halfWorldSize.x * fractionX;
    float y = SwordGame.halfWorldSize.y * fractionY;
    position.x = x;
    position.y = y;
    if (position.y + shape.getSize().y / 2f > SwordGame.halfWorldSize.y) {
      position.y = SwordGame.halfWorldSize.y - shape.getSize().y / 2f;
    }
  }

  protected float getAverageRadius() {
    return (shape.getSize().x / 2f + shape.getSize().y / 2f + shape.getSize().z / 2f) / 3f;
  }

  public void setScreenY(float screenY) {
    // Maps screen y from 0 to twice halfScreen.y onto the range from -halfWorldSize.y to
    // halfWorldSize.y. Example: halfScreen.y 400, halfWorldSize.y 5 and screenY 600 give 2.5,
    // which is then capped so the average radius stays inside the top edge.
    float y = (screenY - SwordGame.halfScreen.y) / SwordGame.halfScreen.y * SwordGame.halfWorldSize.y;
    position.y = y;
    float maxY = SwordGame.halfWorldSize.y - getAverageRadius();
    if (position.y > maxY) {
      position.y = maxY;
    }
  }

  public void setX(float x) {
    position.x = x;
  }

  public Shape getShape() {
    return shape;
  }

  /** Converts the world position to screen coordinates. */
  public Vector2 getTransformedBounds() {
    // Example: position x 0 maps to halfScreen.x, the screen centre, and x equal to
    // halfWorldSize.x maps to twice halfScreen.x.
    tmpVec.set(position.x, position.y).div(SwordGame.halfWorldSize);
    tmpVec.add(1f).scl(SwordGame.halfScreen.x, SwordGame.halfScreen.y);
    return tmpVec;
  }

  public float getScreenHeight() {
    // Scales the shape's world height by the screen-to-world ratio to get pixels.
    return shape.getSize().y * SwordGame.screenSize.y / SwordGame.worldSize.y;
  }

  public float getScreenWidth() {
    return shape.getSize().x * SwordGame.screenSize.x / SwordGame.worldSize.x;
  }

  public float getScreenTop() {
    return ((position.y + shape.getSize().y / 2f) / SwordGame.halfWorldSize.y + 1f) * SwordGame.halfScreen.y;
  }

  public float getScreenBottom() {
    return ((position.y - shape.getSize().y / 2f) / SwordGame.halfWorldSize.y + 1f) * SwordGame.halfScreen.y;
  }

  public float getScreenLeft() {
    return ((position.x - shape.getSize().x / 2f) / SwordGame.halfWorldSize.x + 1f) * SwordGame.halfScreen.x;
  }

  public float getScreenRight() {
    return ((position.x + shape.getSize().x / 2f) / SwordGame.halfWorldSize.x + 1f) * SwordGame.halfScreen.x;
  }

  /**
   * Both rectangles are treated as centred on their x and y, so half the width and height is
   * subtracted before RectMath.overlaps.
   */
  public boolean overlaps(Bounds other) {
    Vector2 center = getTransformedBounds();
    float width = getScreenWidth();
    float height = getScreenHeight();
    return RectMath.overlaps(center.x - width / 2f, center.y - height / 2f, width, height,
        other.x - other.width / 2f, other.y - other.height / 2f, other.width, other.height);
  }

  public void setOffscreen(boolean offscreen) {
    this.offscreen = offscreen;
  }

  /** resets the object so it can be reused */
  public void reset() {
    offscreen = false;
    destroyed = false;
    SwordGame.screenMetrics.updateWave(position, velocity, acceleration);
    // Restores the same defaults the constructor sets (scaleFactor 1, health 100) and clears
    // offscreen, so step works again after reuse.
    scaleFactor = 1f;
    health = 100;
    active = false;
    removeIfEmpty();
    if (children != null) {
      for (GameEntity child : (List<GameEntity>) children) {
        child.removeIfEmpty();
      }
    }
  }

  /** Marks the entity offscreen once it has left the world and keeps moving away. */
  protected boolean checkOffscreen() {
    // Flags the entity only when it is wholly past an edge, still moving outward and not being
    // pulled back. An object thrown up from below the bottom edge is therefore not culled. The
    // flag is never cleared here; reset or setOffscreen must do that.
    if (position.y + shape.getSize().y / 2f < -SwordGame.halfWorldSize.y && velocity.y < 0f && acceleration.y <= 0f
        || position.y - shape.getSize().y / 2f > SwordGame.halfWorldSize.y && velocity.y > 0f && acceleration.y >= 0f
        || position.x + shape.getSize().x / 2f < -SwordGame.halfWorldSize.x && velocity.x < 0f && acceleration.x <= 0f
        || position.x - shape.getSize().x / 2f > SwordGame.halfWorldSize.x && velocity.x > 0f && acceleration.x >= 0f) {
      offscreen = true;
    }
    return offscreen;
  }

  public void takeDamage(float amount) {
    // Example: an amount of 1 drops health from 100 to 76.
    health -= 24f * amount;
  }

  protected boolean step(float delta) {
    if (!checkOffscreen()) {
      // Velocity is updated before position, and only its y part gains acceleration;
      // acceleration.x affects only checkOffscreen.
      velocity.y += acceleration.y * delta;
      position.y += velocity.y * delta;
      position.x += velocity.x * delta;
      spinAngle += 200f * delta;
      rotation += spin * delta;
      depth += 100f * delta;
      return true;
    }
    return false;
  }

  public float getRotation() {
    return rotation;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * Hook that drawScaled calls in place of step directly, so subclasses can override it.
   */
  protected boolean update(float delta) {
    return step(delta);
  }

  /**
   * Applies the z rotation to the model first and then the yaw about y, so a mirrored piece turns
   * over after it has been rotated. scaleFactor is not applied here.
   */
  public boolean drawWithYaw(float delta) {
    boolean drawn;
    if (step(delta)) {
      if (gl != null) {
        gl.pushMatrix();
        gl.translate(position.x, position.y, 0);
        gl.rotate(yaw, 0, 1, 0);
        gl.rotate(rotation, 0, 0, 1);
        world.bind();
        gl.popMatrix();
      } else {
        modelMatrix.idt();
        modelMatrix.translate(position.x, position.y, 0);
        modelMatrix.rotate(Vector3.Y, yaw);
        modelMatrix.rotate(Vector3.Z, rotation);
        RenderSetup.renderer.render(world);
      }
      drawn = true;
    } else {
      drawn = false;
    }
    return drawn;
  }

  /**
   * Scales uniformly by scaleFactor times scale. The light state switched on before drawing is
   * switched off again afterwards, so later draws do not inherit it.
   */
  public boolean drawScaled(float delta, float scale) {
    boolean drawn = false;
    if (update(delta)) {
      if (gl != null) {
        gl.glEnable(2896);
        gl.setLightModelParam(2898, 4610.0f);
        gl.glEnable(16384);
        gl.setLightParam(16384, 4609, whiteColor, 0);
        gl.setLightParam(16384, 4608, blackColor, 0);
        gl.setLightParam(16384, 4610, grayColor, 0);
        gl.pushMatrix();
        gl.translate(position.x + offsetX, position.y + offsetY, 0);
        gl.rotate(rotation, 0, 0, 1);
        gl.scale(scaleFactor * scale, scaleFactor * scale, scaleFactor * scale);
        world.bind();
        gl.popMatrix();
        gl.glDisable(2896);
        gl.glDisable(16384);
      } else {
        modelMatrix.idt();
        modelMatrix.translate(position.x, position.y, 0);
        modelMatrix.rotate(Vector3.Z, rotation);
        modelMatrix.scale(scaleFactor * scale, scaleFactor * scale, scaleFactor * scale);
        RenderSetup.renderer.render(world);
      }
      drawn = true;
    }
    return drawn;
  }

  public static void initGl() {
    gl = Engine.gl;
  }

  /**
   * The time argument is not read. The entity turns by spinAngle about x and then by rotation
   * about z, without scaling.
   */
  public boolean draw(float time, float delta) {
    if (!step(delta)) {
      return false;
    }
    if (gl != null) {
      gl.pushMatrix();
      gl.translate(position.x, position.y, 0);
      gl.rotate(spinAngle, 1, 0, 0);
      gl.rotate(rotation, 0, 0, 1);
      world.bind();
      gl.popMatrix();
    } else {
      modelMatrix.idt();
      modelMatrix.translate(position.x, position.y, 0);
      modelMatrix.rotate(Vector3.X, spinAngle);
      modelMatrix.rotate(Vector3.Z, rotation);
      RenderSetup.renderer.render(world);
    }
    return true;
  }

  /**
   * Turns at 20 degrees per second using the frame time from Engine.graphics. It never calls step,
   * so the entity does not move and offscreen is not checked.
   */
  public void drawTumbling() {
    spinAngle += Engine.graphics.getDeltaTime() * 20f;
    if (gl != null) {
      gl.glEnable(2896);
      gl.setLightModelParam(2898, 4610.0f);
      gl.glEnable(16384);
      gl.setLightParam(16384, 4609, whiteColor, 0);
      gl.setLightParam(16384, 4608, blackColor, 0);
      gl.setLightParam(16384, 4610, grayColor, 0);
      gl.pushMatrix();
      gl.translate(position.x, position.y, 0);
      gl.scale(scaleFactor, scaleFactor, scaleFactor);
      gl.rotate(spinAngle, 1, 1, 0);
      world.bind();
      gl.popMatrix();
      gl.glDisable(2896);
      gl.glDisable(16384);
    } else {
      modelMatrix.idt();
      modelMatrix.translate(position.x, position.y, 0);
      modelMatrix.scale(scaleFactor, scaleFactor, scaleFactor);
      modelMatrix.rotate(1, 1, 0, spinAngle);
      RenderSetup.renderer.render(world);
    }
  }

  /**
   * Same as drawTumbling, except the caller supplies the time step.
   */
  public void drawTumblingStep(float delta) {
    spinAngle += 20f * delta;
    if (gl != null) {
      gl.glEnable(2896);
      gl.setLightModelParam(2898, 4610.0f);
      gl.glEnable(16384);
      gl.setLightParam(16384, 4609, whiteColor, 0);
      gl.setLightParam(16384, 4608, blackColor, 0);
      gl.setLightParam(16384, 4610, grayColor, 0);
      gl.pushMatrix();
      gl.translate(position.x, position.y, 0);
      gl.scale(scaleFactor, scaleFactor, scaleFactor);
      gl.rotate(spinAngle, 1, 1, 0);
      world.bind();
      gl.popMatrix();
      gl.glDisable(2896);
      gl.glDisable(16384);
    } else {
      modelMatrix.idt();
      modelMatrix.translate(position.x, position.y, 0);
      modelMatrix.scale(scaleFactor, scaleFactor, scaleFactor);
      modelMatrix.rotate(1, 1, 0, spinAngle);
      RenderSetup.renderer.render(world);
    }
  }

  /**
   * Same as drawTumbling, with scaleFactor multiplied by scale.
   */
  public void drawTumblingScaled(float scale) {
    spinAngle += Engine.graphics.getDeltaTime() * 20f;
    if (gl != null) {
      gl.glEnable(2896);
      gl.setLightModelParam(2898, 4610.0f);
      gl.glEnable(16384);
      gl.setLightParam(16384, 4609, whiteColor, 0);
      gl.setLightParam(16384, 4608, blackColor, 0);
      gl.setLightParam(16384, 4610, grayColor, 0);
      gl.pushMatrix();
      gl.translate(position.x, position.y, 0);
      gl.scale(scaleFactor * scale, scaleFactor * scale, scaleFactor * scale);
      gl.rotate(spinAngle, 1, 1, 0);
      world.bind();
      gl.popMatrix();
      gl.glDisable(2896);
      gl.glDisable(16384);
    } else {
      modelMatrix.idt();
      modelMatrix.translate(position.x, position.y, 0);
      modelMatrix.scale(scaleFactor * scale, scaleFactor * scale, scaleFactor * scale);
      modelMatrix.rotate(1, 1, 0, spinAngle);
      RenderSetup.renderer.render(world);
    }
  }

  /** Tests a screen point (y measured from the top) against the entity's screen square. */
  public boolean containsScreenPoint(float x, float y) {
    // Uses the larger of the screen width and height as the side of a square hit area, which makes
    // a thin object easier to touch.
    float size = getScreenHeight();
    float width = getScreenWidth();
    if (!(width < size)) {
      size = width;
    }
    Vector2 center = getTransformedBounds();
    // Flips y to the same bottom-up screen space that getTransformedBounds returns. Example: a
    // screen height of 800 and a touch at y 100 give 700.
    float flippedY = SwordGame.screenSize.y - y;
    return x >= center.x - size / 2f && x <= center.x + size / 2f
        && flippedY >= center.y - size / 2f && flippedY <= size / 2f + center.y;
  }

  public boolean collidesWith(GameEntity other) {
    // Circle test using only half of each shape's width. Example: widths 2 and 4 collide when the
    // centres are less than 3 apart.
    return position.dst(other.position) < shape.getSize().x / 2f + other.shape.getSize().x / 2f;
  }

  public void startRising() {
    // Sets only the vertical speed; the horizontal speed and acceleration stay as they were.
    velocity.y = 0.5f;
  }

  public void setVelocity(float x, float y) {
    velocity.set(x, y);
  }

  public void setVelocityX(float x) {
    velocity.x = x;
  }

  public void setAcceleration(float x, float y) {
    acceleration.set(x, y);
  }
}
