/*
 * Builds one prototype ParticleEmitter per effect and hands out emitters by slot number. The
 * constructor fills slots 0, 3, 5, 6, 7, 8 and 9 of a ten-slot array, tags each prototype with its
 * slot id, and gives every slot a stack seeded with its prototype. acquire draws from these, and
 * release pushes an emitter back onto the stack its id selects. Each id must therefore equal a
 * slot number from 0 to 9.
 */
package unnamed;

import java.util.Stack;

public class ParticleFactory {
	/**
	 * Used by createWaterJet; ColorModifier keeps this array by reference, not a copy.
	 */
	static Color[] palette = {Color.PRIMARY, Color.SECONDARY, Color.BORDER, Color.JET, Color.SPLASH};
	/**
	 * Used by createRing's ColorModifier.
	 */
	static Color[] altPalette = {Color.PRIMARY, Color.SECONDARY, Color.BORDER, Color.SPARK};
	/**
	 * Indexed by emitter id; slots 1, 2 and 4 stay null.
	 */
	ParticleEmitter[] emitters;
	/**
	 * Raw stacks hold Objects, so pops are cast back to ParticleEmitter.
	 */
	Stack[] pools;
	public ParticleFactory() {
		emitters = new ParticleEmitter[10];
		pools = new Stack[10];
		
		// Each id matches its array index, which release relies on to return emitters to the right
		// stack.
		emitters[0] = ParticleFactory.createBurst().setId(0);
		emitters[3] = ParticleFactory.createSparkle().setId(3);
		emitters[5] = ParticleFactory.createMeter().setId(5);
		emitters[6] = ParticleFactory.createRing().setId(6);
		emitters[7] = ParticleFactory.createDust().setId(7);
		emitters[8] = ParticleFactory.createJuiceDrop().setId(8);
		emitters[9] = ParticleFactory.createWaterJet().setId(9);

		// Every slot gets a stack, even the empty ones, so release never meets a null stack for
		// ids 0 to 9.
		for(int i = 0; i < emitters.length; i++) {
			pools[i] = new Stack();
			if(emitters[i] != null) {
				// The prototype is the first item in its own pool. The first non-shared acquire of
				// that id therefore returns the prototype itself, and later acquires return
				// copies.
				pools[i].push(emitters[i]);
			}
		}
	}
	
	public ParticleEmitter acquire(int id) {
		// shared emitters are handed out directly, others come from the pool or are copied
		ParticleEmitter e = null;
		// A shared prototype is never popped or copied, so every caller receives the same
		// instance.
		if(emitters[id] != null && emitters[id].isShared()) {
			e = emitters[id];
		} else {
			if(pools[id].isEmpty()) {
				// For empty slots (1, 2, 4) with nothing released, the result is null.
				if(emitters[id] != null) {
					e = emitters[id].copy();
					e.setId(id);
				}
			} else {
				e = (ParticleEmitter) pools[id].pop();
				e.setId(id);
			}
		}

		return e;
	}
	
	/**
	 * Returns a freshly built water jet only when specialEffect is true and gid is 9. Every other
	 * combination returns null. Nothing here touches the pools.
	 */
	public ParticleEmitter acquire(int gid, boolean specialEffect) {
		ParticleEmitter e = null;
		if(specialEffect && gid == 9) {
			e = createWaterJet();
		}
		return e;
	}
	
	public void release(ParticleEmitter e) {
		// An id outside 0 to 9 throws ArrayIndexOutOfBoundsException.
		pools[e.getId()].push(e);
	}
	
	public static ParticleEmitter createBurst() {
		float w = SwordGame.screenSize.y/2;
		Animation animation = new Animation(GameAssets.particleFireTexture);
		PointPath basePath = new PointPath(200, w);
		
		ParticleEmitter emitter = new ParticleEmitter(animation, basePath, 15f, 15f, 45);
		// additive blending (GL_SRC_ALPHA, GL_ONE)
		emitter.setBlendFunction(770, 1);
		emitter.addModifier(new PositionRange(-5, 5, 5, 20));
		emitter.addModifier(new RandomOffset(-1, 1, 1, 53));
		emitter.addModifier(new RandomRotation(0, 360));
		emitter.addModifier(new ColorModifier(0, 0, 1));
		emitter.addModifier(new LifetimeRange(3));
		emitter.addInfluence(new SizeFadeEffect(0, 3, 0.5f, 1.5f));
		emitter.addInfluence(new RotationEffect(0, 3, 0, 360));
		emitter.addInfluence(new FadeEffect(0, 3, 1, 0.22f));
		emitter.setEmitRate(6);

		return emitter;
	}
	
	public static ParticleEmitter createMeter() {
		LinePath basePath = new LinePath(30, Engine.graphics.getHeight()-10, Engine.graphics.getWidth()-30, Engine.graphics.getHeight()-10);
		ParticleEmitter emitter = new ParticleEmitter(basePath, 30f, 40f, 300);
		emitter.setBlendFunction(770, 1);
		float midY = SwordGame.screenSize.y / 1.8f;
		// On a 1280-wide screen, gw is 1280 / 20 / 1.8, about 35.6, so x falls within about ±35.6
		// while y is fixed at -midY.
		float gw = SwordGame.screenSize.x / 20 / 1.8f;
		emitter.addModifier(new PositionRange(-gw, gw, -midY, -midY));
		emitter.addModifier(new RandomOffset(0, 0, 0, 0));
		emitter.addModifier(new RandomRotation(0, 360));
		emitter.addModifier(new ColorModifier(0.1f, 0.9f, 0.1f, 0.9f, 0.2f, 1f));
		emitter.addModifier(new LifetimeRange(1.8f));
		emitter.addInfluence(new SizeFadeEffect(0, 1.8f, 0.8f, 0.35f));
		emitter.addInfluence(new RotationEffect(0, 1.8f, 0, 360));
		emitter.setEmitRate(6);
		
		// Two shapes are added with weights 0.8 and 0.2.
		emitter.addShape(GameAssets.particleSpriteX, 0.8f);
		emitter.addShape(GameAssets.particleSpriteW, 0.2f);
		return emitter;
	}
	
	public static ParticleEmitter createDust() {
		CircularPath basePath = new CircularPath(0, 0, 0);
		ParticleEmitter emitter = new ParticleEmitter(basePath, 5f, 10f, 20);
		emitter.setBlendFunction(770, 1);
		emitter.addModifier(new PositionRange(0));
		emitter.addModifier(new RandomOffset(0));
		emitter.addModifier(new ColorModifier(0, 0, 1, 1, 0.1f, 0.1f));
		emitter.addInfluence(new FadeEffect(0, 5, 0.62f, 1));
		emitter.addInfluence(new ColorFadeEffect(0, 5, 0.6f, 0.5f, 0.5f, 0.3f, 0.6f, 0.9f));
		emitter.addShape(GameAssets.attackArrows[0].sprite, 1);
		// Repeats the id already set when the constructor stores this prototype in slot 7.
		emitter.setId(7);
		
		return emitter;
	}

	public static ParticleEmitter createSparkle() {
		Animation animation = new Animation(GameAssets.particleFuseTexture);
		// Spread is one fiftieth of the screen on each axis; an 800 by 600 screen gives ±16 and
		// ±12.
		float gScale = SwordGame.screenSize.x/50;
		float hScale = SwordGame.screenSize.y/50;
		PointPath basePath = new PointPath(0, 0);
		ParticleEmitter emitter = new ParticleEmitter(animation, basePath, 10, 10, 20, false);
		emitter.setBlendFunction(770, 1);
		emitter.addModifier(new PositionRange(-gScale, gScale, -hScale, hScale));
		emitter.addModifier(new RandomOffset(0, 0));
		emitter.addModifier(new ColorModifier(Color.SPARK));
		emitter.addModifier(new RandomRotation(-45, 45));
		emitter.addModifier(new LifetimeRange(0.2f));
		emitter.addInfluence(new ColorFadeEffect(0, 0.2f, 0.6f, 0.4f, 0.3f, 0.8f, 0.27f, 0.5f));
		emitter.setId(3);
		
		return emitter;
	}
	
	public static ParticleEmitter createJuiceDrop() {
		Animation animation = new Animation(TextureDataCache.getTexture("data/juice_drop.texture"));
		float yVelocity = GameConfig.fallSpeed;
		// Horizontal spread is half the screen width divided by fallSpeed.
		float xVelocity = Engine.graphics.getWidth()/2/yVelocity;
		float topOfScreen = Engine.graphics.getHeight() * 0.65f;
		float halfVelocity = yVelocity/1.5f;
		// b is 2 · topOfScreen / halfVelocity², so b · halfVelocity² / 2 equals topOfScreen. With
		// fallSpeed 3 and height 800, halfVelocity is 2, b is 260 and startVelocity is 520.
		float b = topOfScreen*2/(halfVelocity*halfVelocity);
		float startVelocity = b*halfVelocity;
		
		PointPath basePath = new PointPath(0, SwordGame.screenSize.y);
		ParticleEmitter emitter = new ParticleEmitter(animation, basePath, 70, 70, (int)(70*yVelocity*2), false);
		emitter.setBlendFunction(770, 1);
		// startVelocity is fixed for y and goes to setAcceleration, while RandomOffset below sends
		// (0, -b) to setVelocity.
		emitter.addModifier(new PositionRange(-xVelocity, xVelocity, startVelocity, startVelocity));
		emitter.addModifier(new RandomOffset(0, -b));
		emitter.addModifier(new ColorModifier(Color.JUICE));
		emitter.addModifier(new RandomRotation(0, 360));
		emitter.addModifier(new LifetimeRange(yVelocity));
		emitter.addInfluence(new SizeFadeEffect(0, yVelocity, 0.85f, 0.5f));
		emitter.addInfluence(new FadeEffect(0, yVelocity, 0.6f, 0.3f));

		emitter.setId(8);
		
		return emitter;
	}
	
	public static ParticleEmitter createWaterJet() {
		float xVelocity = GameConfig.bounceFactor;
		// maxX is passed as both x bounds below, so every particle gets the same x; width 800 with
		// bounceFactor 2 gives 400.
		float maxX = SwordGame.screenSize.x/xVelocity;
		float maxY = SwordGame.screenSize.y;
		float halfVelocity = xVelocity/1.5f;
		float gravity = maxY*2/(halfVelocity*halfVelocity);
		float peakVelocity = halfVelocity*gravity;
		float b = -gravity;
		
		PointPath basePath = new PointPath(0, SwordGame.screenSize.y/2);
		// No animation is given; the look comes from the shape added near the end.
		ParticleEmitter emitter = new ParticleEmitter(null, basePath, 1, 3, 15, false);
		emitter.setBlendFunction(770, 1);
		emitter.addModifier(new PositionRange(maxX, maxX, 0, 0));
		emitter.addModifier(new ColorModifier(palette));
		emitter.addModifier(new ScaleRange(1));
		emitter.addModifier(new LifetimeRange(xVelocity));
		emitter.addInfluence(new FadeEffect(0, xVelocity, 0.6f, 0.3f));
		emitter.addInfluence(new RotationEffect(0, xVelocity, 0, 360));

		emitter.setId(9);
		emitter.addShape(GameAssets.dragonBodyY, 1);
		
		return emitter;
	}
	
	public static ParticleEmitter createRing() {
		PointPath basePath = new PointPath(0, 0);
		ParticleEmitter emitter = new ParticleEmitter(basePath, 2f, 4f, 30);
		emitter.setBlendFunction(770, 1);
		float duration = 1.2f; 
		// With height 720, range is 720 / 1.2 / 2 = 300, so y is drawn between -300 and -600.
		float range = Engine.graphics.getHeight() /duration / 2;
		emitter.addModifier(new PositionRange(-5, 5 , -range, -2*range));
		emitter.addModifier(new RandomOffset(0, 0, 0, 0));
		emitter.addModifier(new ColorModifier(altPalette));
		emitter.addModifier(new LifetimeRange(duration));
		emitter.addInfluence(new RotationEffect(0, duration, 0, 360));
		// The emit rate reuses the 1.2 lifetime value.
		emitter.setEmitRate(duration);

		return emitter;
	}
}
