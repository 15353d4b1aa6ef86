/*
 * update is the per-frame entry point. It advances exactly one of four states (falling, captured,
 * riding or patrolling), then picks an animation frame and draws the sprite. When not falling, it
 * also tries to latch onto a target or absorb bursts. Fury ties the states together: bursts add to
 * it, tryHit spends it, and riding ends when it runs out. Instances come from the static
 * CreaturePool by index. create registers prototypes, and obtain and release hand instances out
 * and take them back. The static probe vectors are shared by every instance's edge test.
 */
package unnamed;

import com.badlogic.gdx.math.Intersector;

import java.util.List;

// A creature that patrols and turns around at the screen edges. It raises its fury by touching
// particle bursts and latches onto attacking entities of type 13. Instances are pooled per
// configuration index.
public class WalkingCreature {
	public static CreaturePool pool = new CreaturePool();
	
	static Vector2 probeStart = new Vector2();
	static Vector2 probeEnd = new Vector2();
	
	public float width;
	float height;
	public Vector2 position = new Vector2();
	float scale = 1.0F;
	
	float speed = 40.0F;
	float fury = 0.0F;
	float lungeDistance = 10.0F;
	
	float animTime;
	float frameTime;
	float stateTimer;
	float stepTimer;
	float sfxTimer;
	
	boolean facingLeft = false;
	boolean active;
	boolean solid;
	protected boolean clipped;
	
	boolean captured = false;
	boolean riding = false;
	int rideFrame = 0;
	int sound;
	
	float[] pointBuffer = new float[2];
	ParticleEmitter particles;
	GameEntity ridden;
	
	Bounds popup = null;
	ScreenEffect sprite;
	
	Animation[] walkFrames;
	Animation[] hitFrames;
	Animation[] idleFrames;
	Animation[] rideFrames;
	Animation[] currentFrames;
	
	int poolIndex;
	boolean falling;
	float fallSpeed;
	float gravity = 2.0F;
	boolean selected;
	Vector2 dragOffset = new Vector2();
	
	/**
	 * This constructor uses the walk frames for every state, with the ride animation being just
	 * the first walk frame.
	 */
	public WalkingCreature(Animation[] walkFrames) {
		this.walkFrames = walkFrames;
		hitFrames = this.walkFrames;
		idleFrames = this.walkFrames;
		rideFrames = new Animation[1];
		rideFrames[0] = this.walkFrames[0];
		currentFrames = this.walkFrames;
		active = true;
		solid = true;
		clipped = true;
		frameTime = 0.03F;
		animTime = 0.0F;
		facingLeft = false;
		sprite = new ScreenEffect(this.walkFrames[0]);
	}
	
	public void setFallSpeed(float speed) {
		fallSpeed = speed;
	}
	
	public WalkingCreature(Animation[] walkFrames, Animation[] hitFrames, Animation[] idleFrames,
			Animation[] rideFrames) {
		this.walkFrames = walkFrames;
		this.hitFrames = hitFrames;
		this.idleFrames = idleFrames;
		this.rideFrames = rideFrames;
		currentFrames = this.walkFrames;
		active = true;
		solid = true;
		clipped = false;
		frameTime = 0.03F;
		animTime = 0.0F;
		facingLeft = false;
		sprite = new ScreenEffect(this.walkFrames[0]);
	}
	
	public static WalkingCreature create(Animation[] walkFrames, Animation[] hitFrames,
			Animation[] idleFrames, Animation[] rideFrames, int poolIndex) {
		WalkingCreature creature = new WalkingCreature(walkFrames, hitFrames, idleFrames,
				rideFrames);
		creature.poolIndex = poolIndex;
		// Sound 13 stays in place until initRig replaces it with the attack placement's index.
		creature.sound = 13;
		pool.register(creature);
		return creature;
	}
	
	public static void release(WalkingCreature creature) {
		pool.recycle(creature);
	}
	
	public static WalkingCreature obtain(int poolIndex) {
		return pool.take(poolIndex);
	}
	
	/**
	 * The emitter is acquired only when none is held. Riding's end releases it and clears the
	 * field, so the next ride acquires a fresh one.
	 */
	public void initRig() {
		if (particles == null) {
			particles = SwordGame.particles.acquire(6);
			Placement placement = GameAssets.nextAttackArrow();
			particles.setShape(placement.sprite);
			sound = placement.index;
		}
	}
	
	/**
	 * The copy is a mirror image, with opposite facing and negated speed, so pooled copies walk
	 * against their prototype. Width is left out because update recomputes it from height.
	 */
	protected WalkingCreature copy() {
		WalkingCreature copy = new WalkingCreature(walkFrames, hitFrames, idleFrames, rideFrames);
		copy.poolIndex = poolIndex;
		copy.height = height;
		copy.clipped = clipped;
		copy.frameTime = frameTime;
		copy.facingLeft = !facingLeft;
		copy.speed = -speed;
		return copy;
	}
	
	public void setFacingLeft(boolean flag) {
		facingLeft = flag;
	}
	
	public void setClipped(boolean flag) {
		clipped = flag;
	}
	
	public void setFrameTime(float time) {
		frameTime = time;
	}
	
	public void setPosition(float x, float y) {
		position.set(x, y);
		// Only the right edge is clamped; a negative x is kept as given.
		if (position.x + width > SwordGame.screenSize.x) {
			position.x = SwordGame.screenSize.x - width;
		}
	}
	
	public void setBounds(float x, float y, float w, float h) {
		position.set(x, y);
		height = h;
		// Width follows the first frame's aspect ratio: a 64x128 frame with height 80 gives width
		// 40.
		width = currentFrames[0].getWidth() * height / currentFrames[0].getHeight();
		Layout.placeSprite(sprite, x, y, width, height);
	}
	
	// Starts a fall at full fury; update() moves it by the fall speed until it reaches y = 0.
	public void startFall(float velocity) {
		animTime = 0.0F;
		fury = 100.0F;
		stepTimer = 0.0F;
		setFallSpeed(velocity);
		falling = true;
	}
	
	public void touchDown(float x, float y) {
		// A touch inside the box selects the creature, and while selected, update draws the fury
		// bar above it.
		if (x >= position.x && x < position.x + width && y > position.y && y < position.y + height) {
			selected = true;
			dragOffset.set(x, y);
		} else {
			selected = false;
		}
	}
	
	public void touchUp(float x, float y) {
		selected = false;
	}
	
	public void touchMoved(float x, float y) {
		selected = x >= position.x && x < position.x + width && y > position.y
				&& y < position.y + height;
	}
	
	/**
	 * A crossing segment always counts as a hit while not falling, but each hit costs 10 fury.
	 * Below 10, fury drops straight to 0, so fury 25 goes to 15, then 5, then 0. A new damage
	 * popup appears only after the previous one has finished.
	 */
	public boolean tryHit(Vector2 q1, Vector2 q2) {
		if (!falling && intersectsSegment(q1, q2)) {
			if (fury >= 10.0F) {
				fury -= 10.0F;
				if (popup == null || popup.isDone()) {
					Bounds damage = Bounds.obtain(7);
					damage.reset();
					damage.setPosition(position.x + width / 2.0F - damage.sprite.getWidth() / 2.0F,
							position.y + height);
					LevelScreen.addEffect(damage);
					popup = damage;
				}
			} else {
				fury = 0.0F;
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Tests the bottom, left, right and top edges in turn. A segment lying wholly inside the box
	 * crosses no edge and returns false.
	 */
	protected boolean intersectsSegment(Vector2 q1, Vector2 q2) {
		probeStart.set(position);
		probeEnd.set(position.x + width, position.y);
		if (Intersector.intersectSegments(q1, q2, probeStart, probeEnd, null)) {
			return true;
		}
		probeStart.set(position);
		probeEnd.set(position.x, position.y + height);
		if (Intersector.intersectSegments(q1, q2, probeStart, probeEnd, null)) {
			return true;
		}
		probeStart.set(position.x + width, position.y);
		probeEnd.set(position.x + width, position.y + height);
		if (Intersector.intersectSegments(q1, q2, probeStart, probeEnd, null)) {
			return true;
		}
		probeStart.set(position.x, position.y + height);
		probeEnd.set(position.x + width, position.y + height);
		return Intersector.intersectSegments(q1, q2, probeStart, probeEnd, null);
	}
	
	public boolean update(float dt, boolean soundEnabled) {
		if (falling) {
			// y moves by fallSpeed times dt, so only a negative fallSpeed brings the creature down
			// to 0 and ends the fall.
			position.y = position.y + fallSpeed * dt;
			if (position.y <= 0.0F) {
				position.y = 0.0F;
				falling = false;
			}
		} else if (captured) {
			stateTimer += dt;
			// The captured state shows the hit frames for 3 seconds, then returns to walking.
			if (stateTimer > 3.0F) {
				currentFrames = walkFrames;
				captured = false;
				stateTimer = 0.0F;
			}
		} else if (riding) {
			sfxTimer += dt;
			// While riding, a ring spawns on the target every 4 seconds.
			if (sfxTimer >= 4.0F) {
				sfxTimer = 0.0F;
				SwordGame.levelScreen.spawnRing(ridden.getTransformedBounds(), sound, 0.75F);
			}
			// Riding ends when fury is gone, the target's health is gone, or its destroyed flag
			// was cleared. The cleanup restores walking, frees the emitter and stops the attack
			// sound.
			if (fury <= 0.0F || ridden.health <= 0.0F || !ridden.destroyed) {
				SwordGame.levelScreen.spawnRing(ridden.getTransformedBounds(), sound, 0.75F);
				currentFrames = walkFrames;
				ridden.destroyed = false;
				riding = false;
				if (particles != null) {
					SwordGame.particles.release(particles);
					particles = null;
				}
				ridden = null;
				sfxTimer = 0.0F;
				stepTimer = 0.0F;
				MusicController.stopSound(GameAssets.attackSound);
			} else {
				// The attack sound plays only at the start of each 0.5 s step cycle, and only when
				// the caller's flag is false, the target is on screen and its health is above 10.
				if (dt > 0.0F && stepTimer <= 0.0F && !soundEnabled && !ridden.offscreen
						&& ridden.destroyed && ridden.health / 20.0F > 0.5F) {
					MusicController.playSound(GameAssets.attackSound);
				}
				stepTimer += dt;
				if (stepTimer >= 0.5F) {
					stepTimer = 0.0F;
				}
				if (ridden.health >= 10.0F) {
					ridden.updateBounds();
				}
				ridden.takeDamage(dt);
				if (particles != null) {
					// The emitter draws inside its own begin and end on the overlay batch.
					SwordGame.overlayBatch.begin();
					particles.tick(dt);
					SwordGame.overlayBatch.end();
				}
			}
		} else {
			if (fury < 0.0F) {
				fury = 0.0F;
			}
			if (fury > 0.0F) {
				currentFrames = walkFrames;
				position.x = position.x + speed * dt;
				// At either screen edge the creature is clamped, its speed is negated and its
				// facing flips.
				if (position.x > SwordGame.screenSize.x - width) {
					position.x = SwordGame.screenSize.x - width;
					speed = -speed;
					facingLeft = !facingLeft;
				} else if (position.x < 0.0F) {
					position.x = 0.0F;
					speed = -speed;
					facingLeft = !facingLeft;
				}
			} else {
				currentFrames = idleFrames;
			}
		}
		animTime += dt;
		// Example: with frameTime 0.18 and animTime 1.0 the raw frame is 5, which wraps to 1 with
		// 4 frames.
		int frameIndex = (int) (animTime / frameTime) % currentFrames.length;
		// Width is recomputed every frame, so frames of different proportions keep a fixed height.
		width = currentFrames[frameIndex].getWidth() * height
				/ currentFrames[frameIndex].getHeight();
		Layout.placeSprite(sprite, position.x, position.y, width, height);
		sprite.setRegion(currentFrames[frameIndex]);
		sprite.setFlip(facingLeft, false);
		SwordGame.spriteBatch.begin();
		sprite.draw(SwordGame.spriteBatch);
		SwordGame.spriteBatch.end();
		if (!falling) {
			// Latching needs fury above 10, and absorbing stops once fury reaches 100 or the
			// creature is captured.
			if (!riding && fury > 10.0F) {
				seekRider(dt);
			}
			if (!riding && !captured && fury < 100.0F) {
				absorbParticles(dt);
			}
		}
		if (selected) {
			drawHealthBar(position.x, position.y + height + 4.0F, width, fury / 100.0F);
		}
		// The return value tells the caller whether the creature still has fury.
		return fury > 0.0F;
	}
	
	protected void absorbParticles(float dt) {
		List list = SwordGame.slashEffects;
		for (int i = list.size() - 1; i >= 0; i--) {
			ParticleBurst burst = (ParticleBurst) list.get(i);
			if (burst.hitTest(position.x, position.y, width, height)) {
				// Fury gain is the burst's alpha times 25, capped at 100; alpha 0.6 adds 15.
				fury = fury + burst.getAlpha() * 25.0F;
				if (fury > 100.0F) {
					fury = 100.0F;
				}
				captured = true;
				stateTimer = 0.0F;
				currentFrames = hitFrames;
				// Swap-remove: the last burst moves into slot i before the tail is dropped.
				// Scanning backward keeps this valid, and only one burst is absorbed per call.
				if (i != list.size() - 1) {
					list.set(i, list.get(list.size() - 1));
				}
				list.remove(list.size() - 1);
				break;
			}
		}
	}
	
	public void seekRider(float dt) {
		SlotList active = LevelScreen.enemies;
		// Scans from the high-water mark down. The first type-13 entity that is attacking, not
		// destroyed and alive is taken.
		for (int i = active.getHighWater() - 1; i >= 0; i--) {
			GameEntity entity = active.get(i);
			if (entity != null && entity.getType() == 13) {
				DiamondEntity anim = (DiamondEntity) entity;
				if (anim.attacking && !entity.destroyed && anim.health > 0.0F) {
					// The emitter is aimed at the target only when it is not boosting; the ride
					// begins either way.
					if (!anim.isBoosting()) {
						initRig();
						particles.reset();
						Vector2 target = anim.getTransformedBounds();
						pointBuffer[0] = target.x;
						pointBuffer[1] = target.y;
						particles.getPath().setPoint(pointBuffer);
						PositionRange range = particles.getVelocityModifier();
						if (range != null) {
							range.setX(0.0F);
							range.setY(0.0F);
							if (speed * 0.0F < 0.0F) {
								speed = -speed;
								facingLeft = !facingLeft;
							}
						}
					}
					ridden = anim;
					// Setting destroyed marks the target as held. If anything clears it, the
					// riding branch of update ends the ride.
					ridden.destroyed = true;
					captured = false;
					riding = true;
					sfxTimer = 0.0F;
					rideFrame = 0;
					currentFrames = rideFrames;
					return;
				}
			}
		}
	}
	
	protected void drawHealthBar(float x, float y, float w, float fill) {
		float filledWidth = w * fill;
		SwordGame.triangleBatch.begin(ShapeType.FilledRectangle);
		SwordGame.triangleBatch.setColor(Color.outline);
		// Bar color depends on fill: under 0.2 it is critical, under 0.4 warning, otherwise
		// healthy.
		if (fill < 0.2F) {
			SwordGame.triangleBatch.setColor(Color.critical);
		} else if (fill < 0.4) {
			SwordGame.triangleBatch.setColor(Color.warning);
		} else {
			SwordGame.triangleBatch.setColor(Color.healthy);
		}
		// The filled part is drawn first, then the neutral remainder. Width 60 with fill 0.25
		// gives 15 filled and 45 neutral.
		SwordGame.triangleBatch.filledRect(x, y, filledWidth, 6.0F);
		SwordGame.triangleBatch.setColor(Color.neutral);
		SwordGame.triangleBatch.filledRect(x + filledWidth, y, w - filledWidth, 6.0F);
		SwordGame.triangleBatch.end();
	}
}
