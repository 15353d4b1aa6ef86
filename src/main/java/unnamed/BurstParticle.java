/*
 * Particle with position, velocity, alpha and vertical scale that the caller advances. step fades
 * and moves it, and accelerate or fall add vertical motion; fall also decides alive. setup derives
 * the drawn extent from a texture and Layout.scale and records groundY and size for fall's stretch
 * case. draw and drawRotated render through a Canvas using the shared static scratch vectors.
 */
package unnamed;

public class BurstParticle {
	private float velX;
	private float velY;
	/**
	 * Top of the extent above the setup point: py plus half the extent height.
	 */
	float groundY;
	float size;
	private float startAlpha;
	public float alpha;
	private float x;
	private float y;
	public boolean alive;
	private Color tint;
	/**
	 * Drawn size set by setup; drawRotated uses it, while draw recomputes a size from its texture
	 * argument.
	 */
	Vector2 extent;
	Vector2 scale;
	/**
	 * Shared scratch vectors for draw and drawRotated, valid only within one call.
	 */
	static Vector2 tmpSize = new Vector2();
	static Vector2 tmpPos = new Vector2();
	
	public BurstParticle(float x, float y) {
		tint = new Color(1.0F, 1.0F, 1.0F, 1.0F);
		extent = new Vector2();
		scale = new Vector2(1.0F, 1.0F);
		this.x = x;
		this.y = y;
	}
	
	public void setVelX(float vx) {
		velX = vx;
	}
	
	public void setVelY(float vy) {
		velY = vy;
	}
	
	public void activate() {
		alive = true;
	}
	
	public void deactivate() {
		alive = false;
	}
	
	public void setStartAlpha(float alpha) {
		startAlpha = alpha;
		this.alpha = startAlpha;
	}
	
	public void setScale(float uniform) {
		// Sets both axes; fall's stretch then changes only y.
		scale.set(uniform);
	}
	
	/**
	 * Alpha falls by 1 per second and stops at 0, so a start alpha of 0.5 fades out in 0.5 s.
	 */
	public void step(float dt) {
		alpha -= dt;
		if (alpha < 0.0F) {
			alpha = 0.0F;
		}
		// Position moves by the stored velocities; the alpha fade is independent of the motion.
		x = x + velX * dt;
		y = y + velY * dt;
	}
	
	public void accelerate(float dt, float gravity) {
		// gravity acts directly as a vertical speed; nothing accumulates between calls.
		y += gravity * dt;
	}
	
	public void fall(float dt, float gravity, float shrinkSpeed) {
		// With zero gravity, the particle changes only when the cheat is on. It then stretches
		// while y stays at its setup value, since groundY - size / 2 equals py.
		if (gravity == 0.0F) {
			if (GameConfig.cheatEnabled) {
				scale.y += shrinkSpeed * dt;
				y = groundY - size / 2.0F;
			}
		} else {
			y += gravity * dt;
		}
		// Dies once y + size / 2 drops below 0. setPosition or setup revives it.
		alive = y + size / 2.0F >= 0.0F;
	}
	
	public void setPosition(float px, float py) {
		x = px;
		y = py;
		alive = true;
	}
	
	public void setup(TextureData texture, float px, float py) {
		x = px;
		y = py;
		// For example, a 40-pixel-high texture at scale 2 and py 100 gives extent.y 80,
		// groundY 140 and size 80.
		extent.x = texture.getWidth() * Layout.scale;
		extent.y = texture.getHeight() * Layout.scale;
		groundY = extent.y / 2.0F + py;
		scale.y = 1.0F;
		// scale.y has just been set to 1, so size equals extent.y here.
		size = extent.y * scale.y;
		alive = true;
	}
	
	public void draw(Canvas canvas, TextureData texture, Color color) {
		tmpSize.x = texture.getWidth() * Layout.scale;
		tmpSize.y = texture.getHeight() * Layout.scale;
		tmpPos.x = x - tmpSize.x / 2.0F;
		tmpPos.y = y + tmpSize.y / 2.0F;
		canvas.drawTexture(texture, tmpPos, tmpSize, scale, 0.0F, color);
	}
	
	public boolean drawRotated(Canvas canvas, TextureData texture, Color color, float angle) {
		// Size of the box bounding the extent rotated by angle, used to center it on x, y.
		float boxX = Math.abs(extent.x * FloatMath2.cosDeg(angle)) + Math.abs(extent.y * FloatMath2.sinDeg(angle));
		float boxY = Math.abs(extent.x * FloatMath2.sinDeg(angle)) + Math.abs(extent.y * FloatMath2.cosDeg(angle));
		// Example: extent 40 by 20 at 90 degrees gives a 20 by 40 box, so tmpPos becomes (x - 10,
		// y - 20).
		tmpPos.x = x - boxX / 2.0F;
		tmpPos.y = y - boxY / 2.0F;
		canvas.drawTexture(texture, tmpPos, extent, scale, angle, color);
		// Reports the alive state, which does not depend on the draw.
		return alive;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public boolean isAlive() {
		return alive;
	}
}
