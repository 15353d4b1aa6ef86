/*
 * Contract for effects that set a particle's starting value, then change it as the particle ages.
 */
package unnamed;

public interface Lifecycle {
	void update(Particle p);
	
	void initialize(Particle p);
}
