/*
 * Spawns, moves and draws a pool of particles held in a fixed array. In each step, updateParticles
 * spawns particles from the path at a random rate while emitting is on. It then runs every
 * Lifecycle influence and each particle's own update. Dead particles are swapped past the live
 * count so their objects are reused. Modifiers act once on each spawned particle, while influences
 * are initialized at spawn and run every step. tick and advance each run one step and then draw
 * every live particle.
 */
package unnamed;

import android.util.FloatMath;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter {
	
	static Canvas renderer;
	
	private float particleSize;
	int id;
    protected int blendSrc;
    protected int blendDst;
	protected RotationEffect rotationEffect;
	ScaleRange colorModifier;
	PositionRange velocityModifier;
	RandomRotation angleModifier;
	LifetimeRange lifetimeModifier;
	ColorModifier lifeModifier;
	
	private float elapsed = 0f;
	private float emitRate;
	private float[] point = new float[2];
	private boolean emitting = true;
	private boolean looping = false;
	private boolean repeat = false;
	private boolean shared = false;
	/**
	 * Running total behind addShape: each added shape stores the sum of all weights so far. This
	 * makes spawnWeights a list of cumulative thresholds for pickShape.
	 */
	float accumulated = 0f;
	int cycleIndex = 0;
	boolean visible = true;
	private Path path;
	/**
	 * Entries below particleCount are live. Slots past it hold dead or copied particles that
	 * spawnOne reuses.
	 */
	protected Particle[] particles;
	
	private float minSpawn;
	private float maxSpawn;
	
	protected int particleCount;
	protected int capacity;
	protected int activeLimit;
	
	private float lifetime;
	
	private List spawnShapes;
	private List spawnWeights;
	
	protected ArrayList modifiers;
	protected ArrayList influences;

    public ParticleEmitter() {
        
    }
	
	public ParticleEmitter(Animation shape, Path path, float minSpawn, float maxSpawn, int capacity) {
		this.path = path;
		this.particles = new Particle[capacity];
		this.minSpawn = minSpawn;
		this.maxSpawn = maxSpawn;
		this.capacity = capacity;
        this.activeLimit = capacity;
		spawnShapes = new ArrayList();
		spawnWeights = new ArrayList();
		spawnShapes.add(shape);
		spawnWeights.add(1f);
		this.shared = false;
		this.modifiers = new ArrayList();
		this.influences = new ArrayList();
	}
	
	public ParticleEmitter(Animation shape, Path path, float minSpawn, float maxSpawn, int capacity, boolean repeat) {
		this.path = path;
		this.particles = new Particle[capacity];
		this.minSpawn = minSpawn;
		this.maxSpawn = maxSpawn;
		this.capacity = capacity;
        this.activeLimit = capacity;
        spawnShapes = new ArrayList();
		if (shape != null) {
			spawnShapes.add(shape);
		}
		spawnWeights = new ArrayList();
		spawnWeights.add(1f);
		this.repeat = repeat;
		this.shared = false;
		this.modifiers = new ArrayList();
		this.influences = new ArrayList();
	}

	/**
	 * Starts with no shapes, so one must be added before spawnOne fills an empty slot. pickShape
	 * falls back to index 0.
	 */
	public ParticleEmitter(Path path, float minSpawn, float maxSpawn, int capacity) {
		this.path = path;
		this.particles = new Particle[capacity];
		this.minSpawn = minSpawn;
		this.maxSpawn = maxSpawn;
		this.capacity = capacity;
        this.activeLimit = capacity;
        spawnShapes = new ArrayList();
		spawnWeights = new ArrayList();
		this.shared = false;
		this.modifiers = new ArrayList();
		this.influences = new ArrayList();
	}
	
	public void setBlendFunction(int src, int dst) {
		blendSrc = src;
		blendDst = dst;
	}	

    public boolean isShared() {
        return shared;
    }

    public void setParticleSize(float particleSize) {
        this.particleSize = particleSize;
    }

    public ParticleEmitter copy() {
		// A shared emitter is returned as is. Otherwise the clone shares the shape lists and
		// influences with this one, gets its own path and modifier copies, and starts with no live
		// particles. Fields not set here keep their defaults, such as particleSize 0 and emitting
		// true.
		if (shared) {
			return this;
		}
    	ParticleEmitter emitter = new ParticleEmitter();
		emitter.spawnShapes = this.spawnShapes;
		emitter.spawnWeights = this.spawnWeights;
		emitter.path = this.path.copy();
		emitter.capacity = this.capacity;
		emitter.activeLimit = this.activeLimit;
		emitter.particleCount = 0;
		emitter.elapsed = 0f;
		emitter.repeat = false;
		emitter.influences = this.influences;
		emitter.modifiers = new ArrayList();
		Modifier modifier;
		for (Object obj : this.modifiers) {
			modifier = (Modifier)obj;
			emitter.addModifier(modifier.copy());
		}
		// addModifier never sets lifetimeModifier, so that reference is filled here from a
		// duplicate.
		if (emitter.lifetimeModifier == null && this.lifetimeModifier != null) {
			emitter.lifetimeModifier = this.lifetimeModifier.duplicate();
		}
		if (emitter.lifeModifier == null && this.lifeModifier != null) {
			emitter.lifeModifier = this.lifeModifier.duplicate();
		}
		emitter.maxSpawn = this.maxSpawn;
		emitter.minSpawn = this.minSpawn;
		emitter.point[0] = this.point[0];
		emitter.point[1] = this.point[1];
		emitter.emitRate = this.emitRate;
		emitter.id = this.id;
		emitter.shared = false;
		emitter.particles = new Particle[emitter.capacity];
		if (this.particles != null) {
			// The clone's particleCount stays 0, so these copies only serve as preallocated slots
			// that spawnOne resets and reuses.
			for (int i = 0; i < particleCount; i++) {
                if (this.particles[i] != null) {
                    emitter.particles[i] = new Particle(this.particles[i]);
                }
			}
		}
		return emitter;
	}
	
	public int getId() {
		return id;
	}
	
	public ParticleEmitter setId(int id) {
		this.id = id;
		return this;
	}

	public Path getPath() {
		return path;
	}
	
	public void setLooping(boolean looping) {
		this.looping = looping;
	}
	
	public void addShape(Animation shape, float weight) {
		accumulated += weight;
		spawnShapes.add(shape);
		spawnWeights.add(accumulated);
	}
	
	public void setShape(Animation shape) {
		spawnShapes.clear();
		spawnWeights.clear();
		accumulated = 0f;
		spawnShapes.add(shape);
	}
	
	public void setActiveLimit(int limit) {
		// Clamped to the array size: capacity 50 and limit 80 give 50.
		activeLimit = limit > particles.length ? particles.length : limit;
	}
	
	public void reset() {
		elapsed = 0f;
		particleCount = 0;
		emitting = true;
		activeLimit = capacity;
	}
	
	protected Animation pickShape() {
		// Returns the first shape whose cumulative threshold is at least w. Thresholds [0.3, 1.0]
		// and w = 0.5 give index 1. If no threshold reaches w, index 0 is used.
		float w = FloatMath2.random();
	    for (int i = 0; i < spawnWeights.size(); i++) {
	    	if (w <= (Float)spawnWeights.get(i)) {	    		   
	    		return (Animation)spawnShapes.get(i);
			}
		}
		return (Animation)spawnShapes.get(0);
	}
	
	protected Animation nextShape() {
		// Round-robin over the shapes, starting from index 1 on the first call. With no shapes,
		// the modulo by zero throws ArithmeticException.
		cycleIndex = (cycleIndex + 1) % spawnShapes.size();
		return (Animation)spawnShapes.get(cycleIndex);
	}

	/**
	 * Steps only for a positive dt. It then draws each live particle with the next shape in
	 * rotation rather than its own, and always returns true.
	 */
	public boolean advance(float dt) {		
		if (dt > 0) {
			updateParticles(dt);
		}
		
		for (int i = particleCount - 1; i >= 0; i--) {
			particles[i].drawWith(nextShape());
		}
		return true;
	}
	
	public void setEmitRate(float rate) {
		emitRate = rate;
	}
	
	public void setLifetime(float lifetime) {
		this.lifetime = lifetime;
	}
	
	public boolean tick(float dt) {
		boolean active = false;
		// When looping with a positive lifetime, this countdown stops emission once it drops below
		// zero. For example, lifetime 0.5 and two steps of 0.3 leave -0.1. Live particles still
		// run out, and tick returns true while any remain.
		if (looping && lifetime > 0) {
			lifetime -= dt;
			if (lifetime < 0) {
				emitting = false;
			}
		}
		updateParticles(dt);
		for (int i = particleCount - 1; i >= 0; i--) {
			particles[i].draw();
		}
		active = particleCount > 0;
		return active;
	}

	public static void initRenderer() {
		renderer = SwordGame.overlayBatch;
	}

	
	private void spawnParticles(float delta) {
        float rand = FloatMath2.random(minSpawn, maxSpawn);
        // The rate is per unit of delta, rounded up and capped by free slots. rand 15 and delta
        // 0.016 give ceil(0.24) = 1, so any positive rate spawns at least one particle per step
        // while room remains.
        int count = Math.min(activeLimit - particleCount, (int) FloatMath.ceil(rand * delta));
		for (int i = 0; i < count; i++) {
			spawnOne();
		}
	}
	
	private void spawnOne() {
		if (particleCount < activeLimit) {
			Particle particle = particles[particleCount];
			
			path.getPoint(point);
			float x = point[0];
			float y = point[1];
			
			// A reused slot keeps its earlier shape. pickShape runs only when the slot was never
			// filled.
			if (particle == null) {
				particle = new Particle(pickShape(), x, y);
				particles[particleCount] = particle;
			} else {
				particle.setPosition(x, y);
			}
			// reset clears age, lifetime and motion before the modifiers apply, last-added first.
			// The influences are initialized after that.
			particle.reset();
			particle.setSize(particleSize);
            for (int i = modifiers.size() - 1; i >= 0; i--) {
	            Modifier o = (Modifier) modifiers.get(i);
	            o.apply(particle);
            }

            for (int i = influences.size() - 1; i >= 0; i--) {
	            Lifecycle o = (Lifecycle) influences.get(i);
	            o.initialize(particle);
            }
            particleCount++;
		}
	}
	
	private void updateParticles(float delta) {
		if (emitting) {
			spawnParticles(delta);
		}
		int j = influences.size() -1;
        int i;
        // Walking downward means the particle swapped into slot i comes from an index already
        // visited, so each particle updates once per step.
        for (i = particleCount - 1; i >= 0; i--) {
			Particle particle = particles[i];
	        for (int k = j; k >= 0; k--) {
		        Lifecycle o = (Lifecycle) influences.get(k);
		        o.update(particle);
	        }
            particle.update(delta);			
			if (particle.dead) { // move particle to end of array
				particleCount--;
				particles[i] = particles[particleCount];
				particles[particleCount] = particle;
			}
		}
	}
	
	public RotationEffect getRotationEffect() {
		return rotationEffect;
	}

	public void addInfluence(Lifecycle influence) {
		if (influence instanceof RotationEffect) {
			// The last RotationEffect added is the one getRotationEffect returns; it returns null until
			// one is added.
			rotationEffect = (RotationEffect)influence;
		}
		influences.add(influence);
	}

	public PositionRange getVelocityModifier() {
		return velocityModifier;
	}

	public ScaleRange getColorModifier() {
		return colorModifier;
	}

	public void setColorModifier(ScaleRange colorModifier) {
		this.colorModifier = colorModifier;
		modifiers.add(colorModifier);
	}

	public void setLifetimeModifier(LifetimeRange lifetimeModifier) {
		this.lifetimeModifier = lifetimeModifier;
		modifiers.add(lifetimeModifier);
	}

	public void setLifeModifier(ColorModifier lifeModifier) {
		// Ignored once lifeModifier is set, whether here or by addModifier.
		if (this.lifeModifier == null) {
			this.lifeModifier = lifeModifier;
			modifiers.add(this.lifeModifier);
		}
	}
	
	/**
	 * Each typed reference tracks the last modifier of its kind, and every modifier passed here is
	 * appended to the list.
	 */
	public void addModifier(Modifier modifier) {
		if (modifier instanceof PositionRange) {
			velocityModifier = (PositionRange)modifier;
		} else if (modifier instanceof RandomRotation) {
			angleModifier = (RandomRotation)modifier;
		} else if (modifier instanceof ColorModifier) {
			lifeModifier = (ColorModifier)modifier;
		} else if (modifier instanceof ScaleRange) {
			colorModifier = (ScaleRange)modifier;
		}
		modifiers.add(modifier);
	}

}
