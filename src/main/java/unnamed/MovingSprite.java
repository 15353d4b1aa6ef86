/*
 * moveToward records the start, target and duration; each advance call then moves the position
 * linearly, snaps it to the target when the time runs out, and draws the sprite. Size is a box
 * width and height, converted into a scale against the region size. The same box drives the
 * point-containment tests.
 */
package unnamed;

// A ScreenEffect that can smoothly interpolate toward a target position over a given duration.
public class MovingSprite extends ScreenEffect {
	Vector2 pos = new Vector2();
	Vector2 target = new Vector2();
	float velX;
	float velY;
	float moveTime;
	boolean pausing = false;
	float pauseLeft;
	float baseWidth;
	float boxWidth;
	float boxHeight;
	final Color fade = new Color(1.0F, 1.0F, 1.0F, 1.0F);
	
	public MovingSprite(Animation frames) {
		super(frames);
		// Without an explicit size the box is a square whose side is the region height.
		baseWidth = frames.getHeight();
		boxWidth = baseWidth;
		boxHeight = baseWidth;
		applySize();
	}
	
	public MovingSprite(Animation frames, float w) {
		super(frames);
		boxWidth = w;
		boxHeight = w;
		baseWidth = w;
		applySize();
	}
	
	public MovingSprite(Animation frames, float w, float h) {
		super(frames);
		boxWidth = w;
		boxHeight = h;
		baseWidth = w;
		applySize();
	}
	
	protected void applySize() {
		setScale(boxWidth / getWidth(), boxHeight / getHeight());
	}
	
	public boolean containsPoint(float x, float y) {
		return pos.contains(boxWidth, boxHeight, x, y);
	}
	
	public boolean containsBoth(float x1, float y1, Vector2 v2) {
		return pos.contains(boxWidth, boxHeight, x1, y1) && pos.contains(boxWidth, boxHeight, v2.x, v2.y);
	}
	
	public boolean containsBothPoints(float x1, float y1, float x2, float y2) {
		return pos.contains(boxWidth, boxHeight, x1, y1) && pos.contains(boxWidth, boxHeight, x2, y2);
	}
	
	public void hover(float x, float y) {
		super.setVisible(containsPoint(x, y));
	}
	
	@Override
	public float getTargetY() {
		return target.y;
	}
	
	public void resize(float w, float h) {
		boxWidth = w;
		boxHeight = h;
		applySize();
	}
	
	public void moveToward(float fromX, float fromY, float toX, float toY, float speed) {
		pos.set(fromX, fromY);
		target.set(toX, toY);
		moveTime = speed;
		// Velocity is distance over duration. Moving x from 0 to 100 with speed 0.5 gives velX 200
		// per second, so the target is reached just as moveTime hits zero.
		velX = (toX - fromX) / speed;
		velY = (toY - fromY) / speed;
		pausing = false;
	}
	
	/**
	 * Opacity while sliding in or out, from 0 (hidden) to 1 (shown): the alpha of the tint.
	 */
	public void setProgress(float progress) {
		fade.a = progress;
		setColor(fade);
	}
	
	public Vector2 getPosition() {
		return pos;
	}
	
	public boolean isMoving() {
		return moveTime > 0.0F;
	}
	
	public void advance(float dt) {
		if (moveTime > 0.0F) {
			moveTime -= dt;
			// Snapping on the final step prevents overshoot when dt is larger than the time left.
			if (moveTime <= 0.0F) {
				pos.set(target);
			} else {
				pos.x = pos.x + velX * dt;
				pos.y = pos.y + velY * dt;
			}
		} else {
			pos.set(target);
			if (pausing) {
				pauseLeft -= dt;
				if (pauseLeft > 0.0F) {
					// While pausing, y jitters randomly around the target by up to half the box
					// height. Once pauseLeft runs out, the sprite rests exactly on the target.
					pos.y = target.y + FloatMath2.randomOffset(boxHeight / 2.0F);
				} else {
					pausing = false;
				}
			}
		}
		setPosition(pos.x / scaleX, pos.y / scaleY);
		visible = true;
		draw(SwordGame.spriteBatch);
	}
}
