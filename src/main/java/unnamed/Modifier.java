/*
 * Contract for setters applied to a particle, plus copy, which returns a separately constructed
 * duplicate.
 */
package unnamed;

public interface Modifier {
	Modifier copy();
	
	void apply(Particle p);
}
