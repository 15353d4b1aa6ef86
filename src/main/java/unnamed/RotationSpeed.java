package unnamed;

/**
 * Draws one value from [min, max] for each particle and passes it to Particle.setLimit. The
 * one-argument form fixes it.
 */
public class RotationSpeed implements Modifier {

	private float min;
	private float max;
	
	@Override
	public Modifier copy() {
		return duplicate();
	}
	
	public RotationSpeed duplicate() {
		return new RotationSpeed(min, max);
	}
	
	public RotationSpeed(float speedRange) {
    	this.min = speedRange;
    	this.max = speedRange;
    }

	public RotationSpeed(float min, float max) {
		this.min = min;
		this.max = max;
	}
        
    @Override
    public void apply(Particle p) {
        p.setLimit(FloatMath2.random(min, max));
    }
}
