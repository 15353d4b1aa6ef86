/*
 * Models one particle: its motion state, color, size, age and an optional lifetime. update
 * advances age and integrates motion until the lifetime ends, then sets dead. draw and drawWith
 * paint through a renderer shared by all particles, so initRenderer must run after
 * SwordGame.overlayBatch exists and before any drawing. reset readies a dead particle for reuse by
 * its emitter.
 */
package unnamed;

/** <p>
 * 粒子抽象
 * </p>
 */
public class Particle
{	
	
	static Canvas renderer;
	/**
	 * Scratch vector shared by every particle. integrate overwrites it on each call.
	 */
	static Vector2 tempVector = new Vector2();
	
	private float limit;
	Color appearance;
	Vector2 velocity;
	Vector2 acceleration;
	Vector2 scale;
	Vector2 position;
	Vector2 drawOffset;
	private Animation shape;
	private float age;
	boolean dead;
	float size;
	
	public Particle(Animation shape, float x, float y) {    
    	appearance = new Color();
    	velocity = new Vector2(0f, 0f);
    	acceleration = new Vector2(0f, 0f);
    	scale = new Vector2(1f, 1f);
        position = new Vector2();
        drawOffset = new Vector2();
        // -1 marks no lifetime. update and reset test for exactly this value.
        this.limit = -1f;
        this.shape = shape;
        position.set(x, y);
        drawOffset.x = this.shape.getWidth() * Layout.scale;
        drawOffset.y = this.shape.getHeight() * Layout.scale;
        scale.set(1f);
    }
	
	public Particle(Particle p) {    
    	appearance = new Color();
		appearance.set(p.appearance);
		velocity = new Vector2();
		acceleration = new Vector2();
		scale = new Vector2();
        position = new Vector2();
        drawOffset = new Vector2();
        age = p.age;
        shape = p.shape;
        drawOffset.x = shape.getWidth() * Layout.scale;
        drawOffset.y = shape.getHeight() * Layout.scale;
        limit = p.limit;
        dead = p.dead;
        size = p.size;
		velocity.set(p.velocity);
        acceleration.set(p.acceleration);
    	scale.set(p.scale);
        position.set(p.position);
    }
	
    public void setPosition(float x, float y)  {    	
    	position.set(x, y);
    }
    
    public float getAge() {
    	return age;
    }
    
    public void setLifetime(float limit) {
    	this.limit = limit;
    }
    
	/**
	 * Velocity times delta is added to acceleration, and only acceleration times delta moves
	 * position. So acceleration acts as the moving speed, and velocity as its rate of change.
	 */
	protected void integrate(float delta) {
		tempVector.set(velocity).scl(delta);
		acceleration.add(tempVector);
		tempVector.set(acceleration).scl(delta);
		position.add(tempVector);
	}
	
    public void update(float delta)
    {
    	if (!dead) {
    		// The last step is clipped to the time left. With limit 2, age 1.8 and delta 0.5, only
    		// 0.2 is integrated, age is pinned to 2 and the particle is marked dead. After that,
    		// update does nothing until reset.
    		if (limit != -1f && !(age + delta < limit)) {
    			delta = limit - age;
    			age = limit;
    			integrate(delta);
    			dead = true;
            } else {
            	age += delta;
            	integrate(delta);
                // Without a lifetime, age stops at 5.
                if (limit == -1f && age > 5f) {
                    age = 5f;
                }
            }
    	}
    }
    
    public static void initRenderer() {
    	renderer = SwordGame.overlayBatch;
    }
    
    public void drawWith(Animation shape) {
    	renderer.draw(shape.getFrame(), position, scale, size, appearance);
    }
    
    public void draw() {
    	renderer.draw(shape, position, drawOffset, scale, size, appearance);
    }
    
    public void reset() {
    	appearance.a = 1f;
    	dead = false;
    	limit = -1f;
    	age = 0f;
    	velocity.set(0f);
    	acceleration.set(0f);
    }

	public void setAcceleration(float dx, float dy) {
		acceleration.set(dx, dy);		
	}

	public void setVelocity(float dx, float dy) {
		velocity.set(dx, dy);
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void setScale(float sx, float sy) {
		scale.set(sx, sy);
	}

	public void setAlpha(float a) {
		appearance.a = a;
	}

	public void setColor(float r, float g, float b) {
		appearance.r = r;
		appearance.g = g;
		appearance.b = b;
	}

}
