/*
 * Bursts come from a static free stack seeded by initPool with one 40-particle template; obtain
 * pops a spare or copies that template, and recycle returns one. start fires a spray of particles
 * outward from a point. When bounces are requested, it also places several splats and one spark
 * nearby. update then runs the spray for half a second and fades and drops the splats. It reports
 * whether the burst still showed something this frame.
 */
package unnamed;

import java.util.Stack;

// Pooled burst of spray particles plus a few falling splat sprites that creatures can touch.
public class ParticleBurst {
	static Stack freeBursts = new Stack();
	private static Vector2 scratch = new Vector2();
	private BurstParticle[] particles;
	private Color color;
	private Color tint = new Color(Color.plain);
	private BurstParticle[] hitParticles;
	private boolean flipHit = false;
	private float lifeTimer;
	private float spawnTimer;
	private float fadeStart;
	float fadeDistance;
	private float fadeRate;
	private float alpha = 1.0F;
	private float lifeRate;
	public float floor = 0.0F;
	private TextureData particleGraphic;
	private int hitCount;
	private int count;
	private int maxActive;
	private float hitAlpha;
	private TextureData hitGraphic;
	private TextureData hitTexture;
	private TextureData burstTexture;
	private BurstParticle origin;
	private BurstParticle hitSpark;
	static ParticleBurst defaultBurst;
	
	public static void initPool() {
		defaultBurst = new ParticleBurst(40, 0.0F, 0.0F, null, null, null, Color.neutral);
		freeBursts.push(defaultBurst);
	}
	
	/**
	 * obtain copies defaultBurst when the stack is empty, so initPool must have run first.
	 */
	public static ParticleBurst obtain() {
		return freeBursts.isEmpty() ? defaultBurst.copy() : (ParticleBurst) freeBursts.pop();
	}
	
	public static void recycle(ParticleBurst burst) {
		freeBursts.push(burst);
	}
	
	public ParticleBurst(int maxParticles, float x, float y, TextureData hitFx,
			TextureData burstFx, TextureData dropTex) {
		hitTexture = hitFx;
		burstTexture = burstFx;
		origin = new BurstParticle(x, y);
		hitSpark = new BurstParticle(x, y);
		count = maxParticles;
		// start picks a live count between maxActive and the array size. For 40 particles that is
		// between 30 and 40.
		maxActive = Math.min(30, maxParticles);
		particles = new BurstParticle[maxParticles];
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new BurstParticle(x, y);
		}
	}
	
	public void setColor(Color c) {
		color = c;
		tint.set(c);
	}
	
	public ParticleBurst(int maxParticles, float x, float y, TextureData hitFx,
			TextureData burstFx, TextureData dropTex, Color c) {
		this(maxParticles, x, y, hitFx, burstFx, dropTex);
		color = c;
		tint.set(c);
	}
	
	/**
	 * The copy keeps only particle count, origin, textures and color; every start call sets the
	 * rest.
	 */
	public ParticleBurst copy() {
		float x = origin.getX();
		float y = origin.getY();
		return new ParticleBurst(particles.length, x, y, hitTexture, burstTexture, particleGraphic, color);
	}
	
	/**
	 * Overlap test of the box against each live splat, then the spark. The first touch deactivates
	 * that one item and returns true. Bursts started with no bounces never hit.
	 */
	public boolean hitTest(float px, float py, float w, float h) {
		if (hitCount <= 0) {
			return false;
		}
		for (int i = 0; i < hitCount; i++) {
			// Two boxes overlap when, on each axis, the distance between their centres is under
			// the sum of their half sizes. Example: a 40-wide box at x 0 has centre 20, and a
			// 20-wide splat at x 50 has centre 60. The distance is 40, which is not under 20 + 10,
			// so there is no hit. The splat height is scaled by its particle's y scale.
			if (hitParticles[i].isAlive() && Math.abs(w / 2.0F + px - hitParticles[i].getX() - hitTexture.getWidth() / 2) < w / 2.0F + hitTexture.getWidth() / 2
					&& Math.abs(h / 2.0F + py - hitParticles[i].getY() - hitTexture.getHeight() * hitParticles[i].scale.y / 2) < h / 2.0F + hitTexture.getHeight() * hitParticles[i].scale.y / 2) {
				hitParticles[i].deactivate();
				return true;
			}
		}
		if (hitSpark.alive && Math.abs(w / 2.0F + px - hitSpark.getX() - hitGraphic.getWidth() / 2) < w / 2.0F + hitGraphic.getWidth() / 2
				&& Math.abs(h / 2.0F + py - hitSpark.getY() - hitGraphic.getHeight() * hitSpark.scale.y / 2) < h / 2.0F + hitGraphic.getHeight() * hitSpark.scale.y / 2) {
			hitSpark.deactivate();
			return true;
		}
		return false;
	}
	
	public float getAlpha() {
		return alpha;
	}
	
	public void start(float x, float y, float sparkAngle, float lifetime, int bounceCount) {
		hitCount = bounceCount;
		alpha = 1.0F;
		floor = 0.0F;
		// After the spray phase, alpha drains from 1 to 0 over lifetime seconds; a lifetime of 2
		// drains 0.5 per second.
		lifeRate = 1.0F / lifetime;
		particleGraphic = TextureBank.getDrop();
		spawnTimer = 0.5F;
		// fadeStart falls randomly between 55% and 82% of the lifetime. Example: lifetime 2 with
		// factor 0.6 gives fadeStart 1.2 and fadeRate 1/(2 - 1.2) = 1.25. fadeDistance is 1.5
		// half-screen heights divided by fadeStart.
		fadeStart = FloatMath2.random(0.55F, 0.82F) * lifetime;
		fadeDistance = SwordGame.halfScreen.y * 1.5F / fadeStart;
		lifeTimer = lifetime;
		fadeRate = 1.0F / (lifeTimer - fadeStart);
		count = FloatMath2.nextInt(maxActive, particles.length);
		hitAlpha = sparkAngle;
		if (hitCount > 0) {
			hitTexture = TextureBank.randomJuice();
			flipHit = FloatMath2.randomBoolean();
			if (flipHit) {
				hitGraphic = TextureBank.randomLongJuice();
			} else {
				hitGraphic = hitTexture;
			}
			// The splat array grows only when it is too small. Existing particles are carried over
			// and the rest are created, so repeated starts reuse objects.
			if (hitParticles == null || hitParticles.length < hitCount) {
				BurstParticle[] newParticles = new BurstParticle[hitCount];
				int start = 0;
				if (hitParticles != null) {
					for (int i = 0; i < hitParticles.length && hitParticles[i] != null; i++) {
						newParticles[i] = hitParticles[i];
						start++;
					}
				}
				for (int i = start; i < hitCount; i++) {
					newParticles[i] = new BurstParticle(0.0F, 0.0F);
				}
				hitParticles = newParticles;
			}
			// The first splat sits on the burst point. The others scatter within 1.5 texture sizes
			// of it on each axis.
			hitParticles[0].setup(hitTexture, x, y);
			for (int i = 1; i < hitCount; i++) {
				float px = FloatMath2.random(x - hitTexture.getWidth() * 1.5F,
						hitTexture.getWidth() * 1.5F + x);
				float py = FloatMath2.random(y - hitTexture.getHeight() * 1.5F,
						1.5F * hitTexture.getHeight() + y);
				hitParticles[i].setup(hitTexture, px, py);
			}
			if (hitGraphic != null) {
				hitSpark.setup(hitGraphic, x, y);
			}
		}
		for (int i = 0; i < count; i++) {
			float radius = Engine.graphics.getWidth() / 6;
			BurstParticle particle = particles[i];
			// Offsets fall within a sixth of the screen width, and the y offset may flip sign.
			// Dividing by the 0.5 s spawn time makes each particle cover its offset during the
			// spray. Example: radius 100 and dx 60 give velX 120 per second.
			float dx = FloatMath2.random(x - radius, x + radius) - x;
			float dy = FloatMath2.random(y - radius, radius + y) - y;
			if (FloatMath2.randomBoolean()) {
				dy = -dy;
			}
			particle.activate();
			particle.setScale(FloatMath2.random() < 0.2F ? FloatMath2.random(0.6F, 1.3F)
					: FloatMath2.random(0.2F, 0.6F));
			particle.setStartAlpha(spawnTimer);
			particle.setPosition(x, y);
			particle.setVelX(dx / spawnTimer);
			particle.setVelY(dy / spawnTimer);
		}
	}
	
	public boolean update(Canvas canvas, float dt) {
		boolean drewHit = false;
		// There are two phases. While spawnTimer is positive the spray moves and draws; after
		// that, alpha and lifeTimer count down.
		if (spawnTimer > 0.0F || alpha > 0.0F) {
			if (spawnTimer > 0.0F) {
				spawnTimer -= dt;
			} else {
				alpha -= lifeRate * dt;
				if (alpha < 0.0F) {
					alpha = 0.0F;
				}
				lifeTimer -= dt;
				// The floor check ensures the floor drops only once. That happens when lifeTimer
				// passes below fadeStart, and from then on the splats can fall off the bottom.
				if (lifeTimer < fadeStart && floor == 0.0F) {
					floor = -fadeDistance;
				}
			}
			if (spawnTimer > 0.0F) {
				for (int i = 0; i < count; i++) {
					BurstParticle particle = particles[i];
					if (particle.alpha > 0.0F) {
						particle.step(dt);
						particle.draw(canvas, particleGraphic, color);
					}
				}
			}
			if (hitCount > 0) {
				boolean anyDrawn = false;
				if (hitTexture != null) {
					// Splats share the burst alpha through the tint, so they all fade together.
					tint.a = alpha;
					for (int i = 0; i < hitCount; i++) {
						if (hitParticles[i].isAlive()) {
							hitParticles[i].fall(dt, floor, fadeRate);
							boolean drawn = hitParticles[i].drawRotated(canvas, hitTexture, tint, 0.0F);
							// The flag becomes true as soon as any splat or the spark reports that
							// it was drawn.
							if (!anyDrawn) {
								anyDrawn = drawn;
							}
						}
					}
					if (hitSpark.alive) {
						hitSpark.accelerate(dt, floor);
						boolean sparkDrawn = hitSpark.drawRotated(canvas, hitGraphic, tint, hitAlpha);
						if (!anyDrawn) {
							anyDrawn = sparkDrawn;
						}
					}
				}
				if (anyDrawn && alpha > 0.0F) {
					drewHit = true;
				}
			} else {
				// Without splats, the burst counts as visible only during the spray.
				drewHit = spawnTimer > 0.0F;
			}
		}
		return drewHit;
	}
}
