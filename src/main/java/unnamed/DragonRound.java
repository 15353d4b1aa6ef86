/*
 * Static controller of a timed bonus round. update() counts idle time, starts a round that sets
 * the level speed scale to 2 and switches music, and ends it when the timer effect's life runs
 * out. init() must run once before the others, since it builds the panel sprite, the two side
 * emitters and the timer they use. render() ticks the emitters during a round and draws the panel
 * with the frame count from tick() as its label; restart() returns everything to idle.
 */
package unnamed;

public class DragonRound {
	
	static MovingSprite background;
    public static ParticleEmitter leftEffect;
    public static ParticleEmitter rightEffect;
	static Bounds timer;
	/**
	 * Panel size, margin and padding in unscaled pixels until init multiplies them by
	 * Layout.scale.
	 */
	static float width = 160;
	static float height = 90;
	static float margin = 5;
	static float padding = 15;
	public static boolean initialized = false;
	/**
	 * Scaled width of the panel sprite; the drawQuad targets use its negative as the x coordinate.
	 */
	static float leftLimit;
	static float topLimit;
	static float baseY;
    static float spacing = 0.060714286f;
	static float speed;
	static int frameCount;
	public static boolean active;
	static float elapsed;
	static float timeScale = 1f;

	/**
	 * Runs once and needs GameAssets and Layout.scale loaded first. Later calls ignore
	 * totalHeight.
	 */
	public static void init(float totalHeight) {
        if (!initialized) {
        	initialized = true;
            leftLimit = GameAssets.wideSpriteS.getWidth() * Layout.scale;
            topLimit = GameAssets.wideSpriteS.getHeight() * Layout.scale;
            width = 160f * Layout.scale;
            height = 90f * Layout.scale;
            margin = 5f * Layout.scale;
            padding = 12f * Layout.scale;
            // With scale 1, totalHeight 480 and a 64-pixel-high sprite, this gives 480 - 64 - 12 =
            // 404.
            baseY = totalHeight - topLimit - padding;
			background = new MovingSprite(GameAssets.wideSpriteS, leftLimit, topLimit);
            // pt is reused, so the right emitter keeps the left one's y and only gets the screen's
            // right edge as x.
            float[] pt = new float[2];
            leftEffect = SwordGame.particles.acquire(9);
	        pt[0] = -GameAssets.dragonBodyY.getWidth() * Layout.scale;
	        pt[1] = baseY - GameAssets.dragonBodyY.getHeight() * Layout.scale;
            leftEffect.getPath().setPoint(pt);
            rightEffect = SwordGame.particles.acquire(9, true);
	        pt[0] = SwordGame.screenSize.x;
	        rightEffect.getPath().setPoint(pt);
            // Sets the right emitter's x velocity to the negation of its own minimum x.
            rightEffect.getVelocityModifier().setX(-rightEffect.getVelocityModifier().getMinX());
		    rightEffect.getRotationEffect().setRange(0f, -360f);
		    // Effect id 12 must be registered before init, otherwise obtain returns null and
		    // restart and update fail on timer.
		    timer = Bounds.obtain(12);
        }
	}
	
	public static void updateEffects(float fade) {
		leftEffect.getColorModifier().setUniformScale(fade);
		rightEffect.getColorModifier().setUniformScale(fade);
	}

	public static void drawQuad(float x, float y, float w, float h) {
		background.moveToward(x, y, w, h, 1f);
	}

	public static void drawBase() {
		drawQuad(0f - leftLimit, baseY, margin, baseY);
	}

	public static void drawRight() {
		drawQuad(margin, baseY, margin, Engine.graphics.getHeight());
	}

	public static void drawLeft() {
		drawQuad(0f - leftLimit, baseY, 0f - leftLimit, baseY);
	}

	public static void restart(float fade) {
		updateEffects(fade);
		active = false;
		elapsed = 0f;
		frameCount = 0;
		speed = 0.15f;
		timeScale = 1f;
		// Uses timer, so restart also requires init to have run.
		timer.reset();
		Settings.playMenuMusic();
		drawLeft();
	}	
	
	public static void tick() {
		if (active) {
			// Frames are counted only during a round; drawLabel shows this count.
			frameCount++;
		}
	}
		
	static void drawLabel() {
		Vector2 pos = background.getPosition();
		// The label is centred on the panel position plus half the scaled panel size.
		float tx = pos.x + width / 2;
		float ty = pos.y + height / 2;
        SwordGame.scoreHud.drawBest(tx, ty, frameCount);
	}
	
	/**
	 * More than 15 s of summed delta while idle starts a round with double score, the panel shown
	 * and night music. When timer.updateLoop returns false the round ends with single score and
	 * menu music.
	 */
	public static void update(float delta, float factor) {
		if (active) {
			// A false result ends the round; reset sets the timer's time back to 0 for the next
			// round.
			if (!timer.updateLoop(delta)) {
				SwordGame.levelScreen.setSpeedScale(1f);
				timer.reset();
				active = false;
				frameCount = 0;
				drawRight();
				SwordGame.levelScreen.pressCenter();
				elapsed = 0f;
				timeScale = 1f;
				Settings.playMenuMusic();
			}
		} else {
			// Idle time is summed from delta; at 60 frames per second a round starts after about
			// 900 frames.
			elapsed += delta;
			if (elapsed > 15f) {
				SwordGame.levelScreen.setSpeedScale(2f);
				active = true;
				drawBase();
				// elapsed is cleared on both transitions, so each idle stretch is timed from zero.
				elapsed = 0f;
				SwordGame.levelScreen.pressLeft();
				timeScale = 1f;
				Settings.playBackgroundMusic();
			}
		}
	}
	
	public static void render(float delta) {
		if (active) {
            // Emitters draw through overlayBatch, so they tick only inside its begin/end.
            SwordGame.overlayBatch.begin();
            leftEffect.tick(delta);
            rightEffect.tick(delta);
            SwordGame.overlayBatch.end();
		}
		// Keeps advancing after a round ends so the background's move-out is still drawn.
		if (active || background.isMoving()) {
			SwordGame.spriteBatch.begin();
			background.advance(delta);
			drawLabel();
			SwordGame.spriteBatch.end();
		}
	}

}
