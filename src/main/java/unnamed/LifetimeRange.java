/*
 * Each apply call draws a new lifetime between min and max and writes it to the particle, so
 * particles sharing one modifier can get different lifetimes; copy goes through duplicate.
 */
package unnamed;

/**
 * Draws one value from [min, max] for each particle and passes it to Particle.setLifetime. The
 * one-argument form fixes it.
 */
public class LifetimeRange implements Modifier {

	private float min;
	private float max;
	
	@Override
	public Modifier copy() {
		return duplicate();
	}
	
	public LifetimeRange duplicate() {
		return new LifetimeRange(min, max);
	}
	
	public LifetimeRange(float lifetime) {
    	this.min = lifetime;
    	this.max = lifetime;
    }

	public LifetimeRange(float min, float max) {
		this.min = min;
		this.max = max;
	}
        
    @Override
    public void apply(Particle p) {
        p.setLifetime(FloatMath2.random(min, max));
    }
}
