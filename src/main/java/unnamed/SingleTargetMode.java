/*
 * Runs a timed mode around one entity taken from the shared spawner. pickTarget places the entity
 * at x 0 at the top of the screen. Keys 0 and 1 set a goal and a constant speed, and advance moves
 * the entity toward that goal each frame. A drag across the entity slices it, recycles it and
 * clears target. Each frame, update runs the 4-second replacement check, the alarm check and the
 * countdown, then calls advance, which also renders.
 */
package unnamed;

/**
 * GameMode with a single item that can be moved in and out and a
 * time countdown. update must keep running to advance the countdown.
 */
public class SingleTargetMode implements GameMode {
	/* The single item used as the target. */
	public GameEntity target;
	
	/* Current position of the fruit. */
	float value;
	
	/* Current speed of the fruit. */
	float speed;
	
	/**
	 * tick counts seconds toward the next automatic replacement. elapsed counts seconds since
	 * reset and only gates the alarm.
	 */
	float tick;
	/* Goal position for the fruit. */
	float goal;
	
	float elapsed;
	
	/* How many milliseconds we have left. */
	int timeLeft = 120 * 1000;
	
	/* Main game screen. */
	private LevelScreen game;
	
	/**
	 * Targets come from this spawner in pickTarget and go back to it through recycle after a
	 * slice.
	 */
	FruitSpawner provider;
	
	/**
	 * Seconds since reset or the last key 2 press. The countdown starts only once this passes 10.
	 */
	float holdTime = 0.0f;
	
	/**
	 * Set on the first successful 8% draw and cleared only by reset.
	 */
	boolean alarmed = false;
	
	public SingleTargetMode(LevelScreen game) {
		this.game = game;
		provider = SwordGame.atlas;
	}
	
	/**
	 * Resets the mode, but also subclass-specific items like the one owned by 
	 * this instance.
	 */
	@Override
	public void reset() {
		timeLeft = 120 * 1000;
		elapsed = 0.0f;
		tick = 0;
		pickTarget();
		alarmed = false;
		holdTime = 0.0f;
		game.scoreHud.reset();
	}

	/**
	 * Returns whether the time countdown is completed.
	 */
	@Override
	public boolean isFinished() {
		// With a steady delta of 0.016 s, 120000 ms runs out after about 7500 updates.
		return timeLeft <= 0;
	}

	@Override
	public void onEntityLost(GameEntity entity) { }

	private void pickTarget() {
		// takeNext may return null. Then advance, the key handler and the drag handler all skip
		// until the next pick, 4 seconds later.
		target = provider.takeNext();
		if (target != null) {
			target.active = false;
			target.setScreenY(Engine.graphics.getHeight());
			// value, goal and speed all start at 0, so a new target sits fully in and still until
			// key 0.
			value = 0.0f;
			goal = value;
			speed = 0.0f;
			target.setX(value);
			target.setScaleFactor(1.0f);
			target.setOffscreen(false);
		}
	}
	
	@Override
	public void onKeyDown(int keyCode) {
		if (target == null) return;
		// Key 0 starts moving the item out, key 1 moves it back,
		// key 2 resets the hold timer
		if (keyCode == 0) {
			// Only starts from fully in; the exact compare holds because advance clamps value to
			// goal.
			if (value == 0.0f) {
				value = 0.0f;
				goal = 0.24f + target.getShape().getSize().x * 0.8f;
				// Sets speed so the move takes 1.5 seconds: width 0.5 gives goal 0.64 and speed
				// about 0.43.
				speed = (goal - value) / 1.5f;
			}
		} else if (keyCode == 1) {
			// Heads back to 0 from wherever the item is, even during a move out. The speed is
			// negative, so advance clamps from below. If value is already 0, the speed is 0.
			goal = 0;
			speed = (goal - value) / 1.5f;
		} else if (keyCode == 2) {
			holdTime = 0.0f;
		}
	}

	/**
	 * Time comes into play here for the countdown, but there really
	 * isn't much else subclass-specific that needs to happen here.
	 * Calls advance(float) with the delta value passed in.
	 */
	@Override
	public void update(float delta) {
		tick += delta;
		// Delta is in seconds, so every 4 seconds the item is replaced, whether or not it was
		// slashed; any overshoot past 4 is dropped.
		if (tick >= 4.0f) {
			tick = 0.0f;
			// The replacement runs before advance, so a new target is moved and drawn in this same
			// update.
			pickTarget();
		}
		holdTime += delta;
		// After 10 seconds, each update has an 8% chance to raise the alarm; the countdown starts
		// only if key 2 hasn't reset the hold timer within 10 seconds.
		if (elapsed > 10.0f) {
			// The 8% chance applies per update, so how often the alarm fires per second depends on
			// the frame rate.
			float rand = FloatMath2.random();
			if (rand < 0.08f) {
				alarmed = true;
				if (!Countdown.running && holdTime > 10.0f) {
					Countdown.start();
				}
			}
		}
		// elapsed grows after the alarm check, so that check sees the value from before this
		// update.
		elapsed += delta;
		// Converts seconds to milliseconds: a delta of 0.016 takes 16 from timeLeft, truncated to
		// int.
		timeLeft -= 1000.0f * delta;
		
		// Advance the entity
		advance(delta);
	}

	/**
	 * Draws the time-up text.
	 */
	@Override
	public void draw(Canvas c, float delta) {
		c.begin();
		game.timeUpText.advance(c, delta);
		c.end();
	}

	/**
	 * Draws the HUD.
	 */
	@Override
	public void drawOverlay(float delta) {
		game.scoreHud.drawTimer(timeLeft, delta);
	}
	

	/**
	 * Moves the item towards its goal position and renders it.
	 */
	public void advance(float delta) {
		if (target != null) {
			// Example with goal 0.64 and speed about 0.43: at a delta of 0.016, value grows by
			// about 0.0068 per frame.
			value += speed * delta;
			// Clamps so the item stops at the goal instead of overshooting.
			if (speed > 0.0f && value > goal) {
				value = goal;
			}
			if (speed < 0.0f && value < goal) {
				value = goal;
			}
			target.setX(value);
			game.renderEntity(target, delta);
		}
	}

	@Override
	public void onTouchDragged(int x, int y, int pointer) {
		if (target == null) return;
		// Only drags that pass over the target count. Drags anywhere else are ignored.
		if (!target.containsScreenPoint(x, y)) return;
		provider.setSpecial(target.getType());
		// The swipe angle for this pointer orients the pieces. Any children are then added to the
		// HUD objects before the target is recycled.
		target.arrangeChildrenSpaced(LevelScreen.game.computeSwipeAngle(pointer));
		if (target.getChildren() != null) {
			game.addHudObjects(target.getChildren());
		}
		int score = target.getType() == 3 ? 0 : 1;
		LevelScreen.game.addSlashWithRadius(target, x, y, LevelScreen.game.computeSwipeAngle(pointer), score);
		// Clearing target makes advance and input skip it until the next pick.
		provider.recycle(target);
		target = null;
	}
}
