/*
 * Static per-id tables (textures, lives, looping and full-screen flags, pools) are filled by
 * initPool and the register calls and cleared by release; every instance copies its template from
 * them in reset(). The update methods share one path: each kind moves or places the sprite, then
 * update() advances time, draws with alpha() and reports whether the life is over. Geometry always
 * flows through resize(), which sets width and height, then place(), which pushes the corner, size
 * and heading to the sprite.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pooled screen effect: one sprite with a life time, position, colour, velocity and rotation.
 * Each effect id gets a template once (texture, life in seconds, flags) through register or
 * registerLooping, and obtain hands out instances of it from that id's pool; recycle puts them
 * back. Coordinates are screen pixels with y up. x and y are the effect's centre, width and height
 * its drawn size (texture size times Layout.scale, or the whole screen for a full-screen effect).
 * A negative life never runs out; such an effect ends when it leaves the screen.
 */
public class Bounds {
	/**
	 * Effect ids run 0 to 16; the attack arrows use 13 to 16.
	 */
	static final int ID_COUNT = 17;
	/**
	 * Indexed by effect id; a null slot means the id has no template, and obtain returns null for
	 * it.
	 */
	static Animation[] textures;
	static float[] lives;
	static boolean[] loopingIds;
	static boolean[] fullScreenIds;
	/**
	 * Raw lists of Bounds, one per id: preload and recycle add to the end and obtain takes from
	 * the end.
	 */
	static List[] pools;

	public ScreenEffect sprite;
	public float x;
	public float y;
	public float width;
	public float height;
	/**
	 * Heading in degrees: the direction a moving piece travels and the one its cutting edge points.
	 */
	public float angle;
	/**
	 * Fixed at construction, so recycle always returns an effect to the pool of the id it was
	 * built for.
	 */
	final int id;
	/**
	 * Seconds the effect lasts; a negative value means unlimited (see isDone).
	 */
	float life;
	/**
	 * Seconds since the last reset, restart or setLife; update() adds delta to it.
	 */
	float time;
	boolean looping;
	boolean fullScreen;
	/**
	 * Holds either a falling piece's column x or a popup's points, depending on which setValue was
	 * called.
	 */
	float value;
	final Vector2 velocity = new Vector2();
	/**
	 * Centre at the last placement; updatePopup interpolates from it toward anchor.
	 */
	final Vector2 start = new Vector2();
	final Vector2 anchor = new Vector2();
	boolean attached;
	final Vector2 tail = new Vector2();
	final Vector2 tip = new Vector2();
	final Color color = new Color(Color.WHITE);

	Bounds(int id) {
		this.id = id;
		// textures[id] must already be registered, because the sprite and reset() both read the
		// template.
		this.sprite = new ScreenEffect(textures[id]);
		this.reset();
	}

	/**
	 * Forgets every template and pooled effect. Runs once per initScene, before any screen
	 * registers its effects.
	 */
	public static void initPool() {
		textures = new Animation[ID_COUNT];
		lives = new float[ID_COUNT];
		loopingIds = new boolean[ID_COUNT];
		fullScreenIds = new boolean[ID_COUNT];
		pools = new List[ID_COUNT];
		for (int i = 0; i < ID_COUNT; i++) {
			pools[i] = new ArrayList();
		}
	}

	/**
	 * Sets the template of an effect id: a plain effect with the given life.
	 */
	public static void register(Animation texture, float life, int id) {
		registerLooping(texture, life, id, false, false);
	}

	/**
	 * Sets the template of an effect id. A looping effect pulses its alpha over and over during
	 * its life; a full-screen one covers the whole screen.
	 */
	public static void registerLooping(Animation texture, float life, int id, boolean looping, boolean fullScreen) {
		textures[id] = texture;
		lives[id] = life;
		loopingIds[id] = looping;
		fullScreenIds[id] = fullScreen;
	}

	/**
	 * Puts one new instance of the id into its pool, so later obtain calls need not create it.
	 */
	public static void preload(int id) {
		if (textures[id] != null) {
			// Ids without a template are skipped, so preload before registration adds nothing.
			pools[id].add(new Bounds(id));
		}
	}

	/**
	 * A reset effect of the id, from its pool or new. Returns null for an id with no template.
	 */
	public static Bounds obtain(int id) {
		// Covers the state before initPool, the state after release and ids that were never
		// registered.
		if (textures == null || textures[id] == null) {
			return null;
		}
		List pool = pools[id];
		if (pool.isEmpty()) {
			return new Bounds(id);
		}
		// Removing the last element avoids shifting the list; the most recently recycled effect is
		// handed out first.
		Bounds effect = (Bounds) pool.remove(pool.size() - 1);
		// A pooled effect keeps the state it ended with until this reset; its position is still
		// kept by reset().
		effect.reset();
		return effect;
	}

	public static void recycle(Bounds effect) {
		// After release the pools are gone, so an effect recycled then is dropped.
		if (effect != null && pools != null) {
			pools[effect.id].add(effect);
		}
	}

	/**
	 * Drops every template and pooled effect, on the way out of the process.
	 */
	public static void release() {
		textures = null;
		lives = null;
		loopingIds = null;
		fullScreenIds = null;
		pools = null;
	}

	/**
	 * Back to the template: full life from the start, white, at rest, heading 0, detached. The
	 * position is kept.
	 */
	public void reset() {
		// An id registered with a negative life starts unlimited again here, even after setLife or
		// setSpeedDivisor changed it.
		this.life = lives[this.id];
		this.looping = loopingIds[this.id];
		this.fullScreen = fullScreenIds[this.id];
		this.time = 0.0f;
		this.angle = 0.0f;
		this.value = 0.0f;
		this.velocity.set(0.0f, 0.0f);
		this.attached = false;
		this.setColor(Color.WHITE);
		// resize runs before place so the sprite gets this template's size; for a full-screen id
		// resize also moves the centre to the screen middle.
		this.resize();
		this.place();
	}

	/**
	 * Runs the life again from the start; position, colour and motion stay.
	 */
	public void restart() {
		this.time = 0.0f;
	}

	/**
	 * Overrides the template for this instance only, until the next reset. The new angle reaches
	 * the sprite only at the next place().
	 */
	public void setLife(float life, float angle, boolean looping) {
		this.life = life;
		this.angle = angle;
		this.looping = looping;
		this.time = 0.0f;
	}

	/**
	 * Places the effect by its lower-left corner.
	 */
	public void setPosition(float left, float bottom) {
		this.resize();
		// Example: a 40 by 20 effect with left 100 and bottom 50 gets its centre at (120, 60).
		this.x = left + this.width / 2.0f;
		this.y = bottom + this.height / 2.0f;
		this.start.set(this.x, this.y);
		this.place();
	}

	/**
	 * Centres the effect on the point.
	 */
	public void setPosition(Vector2 center) {
		this.setOrigin(center.x, center.y);
	}

	/**
	 * Centres the effect on (x, y).
	 */
	public void setOrigin(float x, float y) {
		// resize runs first because a full-screen resize overwrites x and y, which the next lines
		// then replace with the requested centre.
		this.resize();
		this.x = x;
		this.y = y;
		this.start.set(x, y);
		this.place();
	}

	public void setColor(Color color) {
		this.color.set(color);
		this.sprite.setColor(this.color);
	}

	public void setRotation(float angle) {
		this.angle = angle;
	}

	/**
	 * Pixels per second.
	 */
	public void setVelocity(float vx, float vy) {
		this.velocity.set(vx, vy);
	}

	/**
	 * A piece slowed down by divisor lives divisor times as long, so it still reaches as far.
	 */
	public void setSpeedDivisor(float divisor) {
		// Example: template life 2 s and divisor 3 give 6 s. A negative template life stays
		// negative, so the piece stays unlimited.
		this.life = lives[this.id] * divisor;
	}

	/**
	 * Starts a falling piece at column x, just above the top edge, heading down; it crosses the
	 * screen in one second.
	 */
	public void setValue(float x) {
		this.value = x;
		this.angle = -90.0f;
		// The centre starts half a height above the top edge, so the piece enters from fully out
		// of view.
		this.setOrigin(x, SwordGame.screenSize.y + this.height / 2.0f);
		this.velocity.set(0.0f, -SwordGame.screenSize.y);
	}

	/**
	 * The points a popup stands for.
	 */
	public void setValue(int points) {
		this.value = points;
	}

	/**
	 * Keeps this popup clear of the one shown before it: when the two overlap while that one is
	 * still alive, this one moves up to sit on top of it.
	 */
	public void follow(Bounds previous) {
		if (previous.isDone()) {
			return;
		}
		// Boxes overlap when the centre distance on both axes is under half the summed sizes;
		// widths 40 and 60 overlap when the centres are less than 50 apart.
		boolean overlapX = Math.abs(this.x - previous.x) < (this.width + previous.width) / 2.0f;
		boolean overlapY = Math.abs(this.y - previous.y) < (this.height + previous.height) / 2.0f;
		if (overlapX && overlapY) {
			// Only y changes; the new centre puts this box's bottom exactly on the previous box's
			// top.
			this.setOrigin(this.x, previous.y + (previous.height + this.height) / 2.0f);
		}
	}

	/**
	 * Sends the popup to target (copied) over the second half of its life.
	 */
	public void attach(Vector2 target) {
		this.anchor.set(target);
		// The current centre becomes the start of the flight, so the popup should be placed before
		// attach is called.
		this.start.set(this.x, this.y);
		this.attached = true;
	}

	public boolean isDone() {
		// A negative life makes this always false; a life of 0 counts as done at once, even before
		// any update.
		return this.life >= 0.0f && this.time >= this.life;
	}

	/**
	 * Advances and draws a plain effect with the given canvas, fading out over its life. The
	 * sprite is drawn where it was last placed. Returns false once the life is over.
	 */
	public boolean update(Canvas canvas, float delta) {
		// Time advances before drawing, so the first drawn frame is already slightly faded.
		this.time += delta;
		this.sprite.drawFaded(canvas, this.alpha());
		return !this.isDone();
	}

	/**
	 * update with the shared sprite batch.
	 */
	public boolean updateEffect(float delta) {
		return this.update(SwordGame.spriteBatch, delta);
	}

	/**
	 * A popup holds its place for the first half of its life, then flies to its attached target
	 * (if any) while fading.
	 */
	public boolean updatePopup(float delta) {
		// A life of 0 or less skips the flight, which also keeps the division below from using
		// zero.
		if (this.attached && this.life > 0.0f) {
			// Progress includes this frame's delta because update() adds it only afterwards.
			// Example: life 2 s, time 1.4 and delta 0.1 give progress 0.75 and k 0.5, halfway to
			// the anchor.
			float progress = (this.time + delta) / this.life;
			if (progress > 0.5f) {
				float k = Math.min((progress - 0.5f) / 0.5f, 1.0f);
				this.x = this.start.x + (this.anchor.x - this.start.x) * k;
				this.y = this.start.y + (this.anchor.y - this.start.y) * k;
				this.place();
			}
		}
		return this.update(SwordGame.spriteBatch, delta);
	}

	/**
	 * A moving piece: travels at its velocity and ends with its life, or, with no life limit,
	 * once it is wholly off the screen.
	 */
	public boolean updateParticle(float delta) {
		this.x += this.velocity.x * delta;
		this.y += this.velocity.y * delta;
		this.place();
		boolean alive = this.update(SwordGame.spriteBatch, delta);
		// With a life limit the result of update() stands; the screen test below applies only to
		// unlimited pieces.
		if (this.life < 0.0f) {
			// reach is half the longer side, so a rotated sprite still counts as on screen until
			// it could be wholly off.
			float reach = Math.max(this.width, this.height) / 2.0f;
			// The top bound allows an extra 2 * reach above the screen, so a piece started by
			// setValue half a height above the top edge is not dropped on its first frame.
			alive = this.x + reach > 0.0f && this.x - reach < SwordGame.screenSize.x && this.y + reach > 0.0f && this.y - reach < SwordGame.screenSize.y + reach * 2.0f;
		}
		return alive;
	}

	/**
	 * A long-lived overlay (freeze, night): advances and draws; false once the life is over, and
	 * the owner restarts it for the next time.
	 */
	public boolean updateLoop(float delta) {
		// Size and placement are refreshed every frame, so a full-screen overlay follows screen
		// size changes and stays centred.
		this.resize();
		this.place();
		return this.update(SwordGame.spriteBatch, delta);
	}

	/**
	 * Rear end of the cutting edge: the centre less half the length along the heading.
	 */
	public Vector2 getPosition() {
		float half = this.getLength() / 2.0f;
		// Example: centre (100, 50), width 80, height 20 and heading 0 give a tail at (60, 50).
		// The returned vector is reused by the next call.
		this.tail.set(this.x - half * FloatMath2.cosDeg(this.angle), this.y - half * FloatMath2.sinDeg(this.angle));
		return this.tail;
	}

	/**
	 * Front end of the cutting edge, where a hit lands.
	 */
	public Vector2 getHitPoint() {
		float half = this.getLength() / 2.0f;
		// With the same numbers the tip is (140, 50); like tail, the vector is overwritten by the
		// next call.
		this.tip.set(this.x + half * FloatMath2.cosDeg(this.angle), this.y + half * FloatMath2.sinDeg(this.angle));
		return this.tip;
	}

	public float getHitAngle() {
		return this.angle;
	}

	/**
	 * Length of the cutting edge: the longer side of the sprite.
	 */
	public float getLength() {
		return Math.max(this.width, this.height);
	}

	/**
	 * 1 down to 0 over the life; a looping effect pulses between 1 and 0.5 instead, twice a second.
	 */
	float alpha() {
		if (this.looping) {
			// The cosine of time * 720 completes two cycles per second, and 0.75 plus or minus
			// 0.25 keeps alpha between 0.5 and 1; at 0.25 s the cosine is -1 and alpha is 0.5.
			return 0.75f + 0.25f * FloatMath2.cosDeg(this.time * 720.0f);
		}
		if (this.life <= 0.0f) {
			// Unlimited and zero lives are drawn at full opacity.
			return 1.0f;
		}
		// Example: life 2 s at time 0.5 gives 0.75; past the end the value is clamped at 0.
		return Math.max(0.0f, 1.0f - this.time / this.life);
	}

	void resize() {
		if (this.fullScreen) {
			this.width = SwordGame.screenSize.x;
			this.height = SwordGame.screenSize.y;
			this.x = this.width / 2.0f;
			this.y = this.height / 2.0f;
		} else {
			// The drawn size is the sprite's own size times the layout scale.
			this.width = this.sprite.getWidth() * Layout.scale;
			this.height = this.sprite.getHeight() * Layout.scale;
		}
	}

	void place() {
		// The sprite is positioned by its lower-left corner, so the centre is converted here; the
		// heading becomes the sprite's rotation as it is.
		Layout.placeSprite(this.sprite, this.x - this.width / 2.0f, this.y - this.height / 2.0f, this.width, this.height);
		this.sprite.setRotation(this.angle);
	}
}
