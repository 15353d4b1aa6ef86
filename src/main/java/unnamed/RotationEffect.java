/*
 * Moves a value linearly from startValue to endValue while a particle's age is inside a time
 * window. The value is passed to applyRotation, which is protected and not final, so a subclass
 * can send it somewhere other than setSize.
 */
package unnamed;

/**
 * Interpolates the value passed to setSize across the age window (start, end). E.g. (0, 3, 0, 360)
 * gives 120 at age 1.
 */
public class RotationEffect implements Lifecycle {

    private float start;
    private float end;
    private float span;
    private float startValue;
    private float delta;
    
    public RotationEffect(float start, float end, float startValue, float endValue) {
        this.start = start;
        this.end = end;
        // span is computed once. setRange recomputes delta but never span.
        this.span = end - start;
        this.startValue = startValue;
        this.delta = endValue - startValue;
    }
    
    /**
     * Changes only the values and keeps the time window. The new range shows on the next update or
     * initialize.
     */
    public void setRange(float startValue, float endValue) {
    	this.startValue = startValue;
        this.delta = (endValue - this.startValue);
    }
    
    protected void applyRotation(Particle p, float rotation) {
    	p.setSize(rotation);
    }
    
    @Override
    public void update(Particle p) {
        float age = p.getAge();
        // Both bounds are exclusive. At an age equal to start or end, or outside the window, the
        // particle keeps the last value it was given, so update never sets exactly endValue.
        if(age > start && age < end) {
            float elapsed = MathHelper.divide(age - start, span);
            applyRotation(p, startValue + (delta * elapsed));
        }
    }

    @Override
    public void initialize(Particle p) {
        // The starting value is set whatever the age, even if the particle is already inside the
        // window.
        applyRotation(p, startValue);
    }
}
