/*
 * Represents a sword that moves under its y acceleration until it is cut, then stops in place and
 * unfolds a spinning ring of copies. arrangeChildrenSpaced is the cut: it plays a sound, sets
 * started and zeroes all motion. draw calls step, using its scale argument as the time step, and
 * then renders through the gl matrix stack when gl is set, or otherwise through modelMatrix and
 * the shared renderer. reset re-arms the cut and sets frameCount to 6, which draw needs above 0.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;

/**
 * Before being cut it draws itself twice, the second copy turned 180 degrees about Y. After the
 * cut, six copies 60 degrees apart appear one by one.
 */
public class SwordEntity extends GameEntity {
	/**
	 * Set by the first cut and cleared only by reset. It blocks a second cut and switches draw to
	 * the ring.
	 */
	public boolean started;
	public boolean ready;
	/**
	 * Grows by spin times delta only after the cut. The whole ring turns by this angle while each
	 * copy keeps its 60-degree step.
	 */
	float spinAngle2;
	/**
	 * Starts at 0 and the constructor leaves it there, so draw renders nothing until reset or a
	 * cut sets it to 6.
	 */
	public int frameCount = 0;
	boolean visible = true;
	float elapsed = 0.0F;
	Vector2 offset = new Vector2();
	int currentFrame = 0;
	boolean animationComplete = false;
	float scale2;

	public SwordEntity(BindingSet bindingSet) {
		super(bindingSet);
		this.depth = 0.0F;
		this.rotation = 0.0F;
		this.yaw = 0.0F;
		this.scale2 = 100.0F;
		this.visible = true;
	}

	@Override
	public void reset() {
		super.reset();
		this.visible = true;
		this.depth = 0.0F;
		this.animationComplete = false;
		this.started = false;
		this.elapsed = 0.0F;
		this.ready = true;
		this.frameCount = 6;
	}

	@Override
	public GameEntity copy() {
		// The copy gets this entity's binding set and the same Shape object, so resetting one's
		// bounds changes the other's. Its frameCount is 0, so it draws nothing until reset.
		SwordEntity copy = new SwordEntity(this.world);
		copy.layer = 8;
		copy.type = 18;
		copy.visible = this.visible;
		copy.scale2 = this.scale2;
		copy.shape = this.shape;
		copy.spin = this.spin;
		copy.depth = 0.0F;
		copy.rotation = 0.0F;
		copy.yaw = 0.0F;
		return copy;
	}

	@Override
	public void arrangeChildrenSpaced(float impact) {
		// started blocks a second cut, so the sound and motion reset happen once until reset.
		if (!this.started) {
			// cutSounds is indexed by type, so type must be within the array. A null slot falls
			// back to the splat sound.
			if (GameAssets.cutSounds[this.type] != null) {
				MusicController.playSound(GameAssets.cutSounds[this.type]);
			} else {
				MusicController.playSound(GameAssets.splatSound);
			}

			this.started = true;
			this.elapsed = 0.0F;
			this.currentFrame = 0;
			this.frameCount = 6;
			// Zeroing both stops the sprite where it was cut.
			this.acceleration.set(0.0F);
			this.velocity.set(0.0F);
		}
	}

	@Override
	protected boolean step(float delta) {
		boolean result;
		// Once offscreen, step returns false and position stops changing. Acceleration acts on y
		// only, so x velocity stays constant.
		if (!this.checkOffscreen()) {
			// Velocity is updated before position, so this step's acceleration already moves the
			// sprite. Example: acceleration -10, velocity 0 and delta 0.1 give velocity -1 and a y
			// change of -0.1.
			this.velocity.y += this.acceleration.y * delta;
			this.position.y += this.velocity.y * delta;
			this.position.x += this.velocity.x * delta;
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public boolean draw(float delta, float scale) {
		boolean result;
		// step is given scale, not delta. Because of short-circuiting, an entity with no frames or
		// already offscreen is not moved.
		if (this.frameCount > 0 && !this.offscreen && this.step(scale)) {
			if (this.started) {
				int drawCount;
				int index;
				if (!this.animationComplete) {
					this.elapsed += delta;
					// One more copy every 0.1 s, so elapsed 0.25 gives 2. From 0.6 s on it draws
					// frameCount copies and stops counting.
					drawCount = (int) (6.0F * this.elapsed / 0.6F);
					if (drawCount >= 6) {
						// The final count comes from frameCount, which is public. Both paths in
						// this class set it to 6 before the ring starts.
						drawCount = this.frameCount;
						this.animationComplete = true;
					}

					// Plays the cut sound each time a copy is added, including the last one.
					if (drawCount > this.currentFrame) {
						MusicController.playSound(GameAssets.cutSounds[5]);
					}

					this.currentFrame = drawCount;
				} else {
					drawCount = this.frameCount;
				}

				this.spinAngle2 += this.spin * delta;
				float angle;
				// The gl path and the modelMatrix path must apply the same transforms. modelMatrix
				// is reset per copy because it has no push and pop.
				if (this.gl != null) {
					angle = 0.0F;

					for (index = 0; index < drawCount; ++index) {
						// Push and pop around each bind keep one copy's translate and rotate from
						// stacking onto the next.
						this.gl.pushMatrix();
						this.gl.translate(this.position.x, this.position.y, 0.0F);
						this.gl.rotate(-angle - this.spinAngle2, 0.0F, 0.0F, 1.0F);
						this.world.bind();
						this.gl.popMatrix();
						// 60 degrees apart, so six copies close a full turn.
						angle += 60.0F;
					}
				} else {
					angle = 0.0F;

					for (index = 0; index < drawCount; ++index) {
						this.modelMatrix.idt();
						this.modelMatrix.translate(this.position.x, this.position.y, 0.0F);
						this.modelMatrix.rotate(Vector3.Z, -angle - this.spinAngle2);
						RenderSetup.renderer.render(this.world);
						angle += 60.0F;
					}
				}
			} else if (this.gl != null) {
				// Before the cut, both copies share the depth tilt about X. The first also turns
				// by rotation about Z. The second turns a fixed half turn about Y instead, so
				// rotation does not apply to it.
				this.gl.pushMatrix();
				this.gl.translate(this.position.x, this.position.y, 0.0F);
				this.gl.rotate(this.depth, 1.0F, 0.0F, 0.0F);
				this.gl.rotate(this.rotation, 0.0F, 0.0F, 1.0F);
				this.world.bind();
				this.gl.popMatrix();
				this.gl.pushMatrix();
				this.gl.translate(this.position.x, this.position.y, 0.0F);
				this.gl.rotate(this.depth, 1.0F, 0.0F, 0.0F);
				this.gl.rotate(180.0F, 0.0F, 1.0F, 0.0F);
				this.world.bind();
				this.gl.popMatrix();
			} else {
				this.modelMatrix.idt();
				this.modelMatrix.translate(this.position.x, this.position.y, 0.0F);
				this.modelMatrix.rotate(Vector3.X, this.depth);
				this.modelMatrix.rotate(Vector3.Z, this.rotation);
				RenderSetup.renderer.render(this.world);
				this.modelMatrix.idt();
				this.modelMatrix.translate(this.position.x, this.position.y, 0.0F);
				this.modelMatrix.rotate(Vector3.X, this.depth);
				this.modelMatrix.rotate(Vector3.Y, 180.0F);
				RenderSetup.renderer.render(this.world);
			}

			// false means nothing was drawn: frameCount is 0, the entity was already offscreen, or
			// step found it offscreen.
			result = true;
		} else {
			result = false;
		}

		return result;
	}
}
