/*
 * Scales a particle linearly from startValue to endValue while its age lies strictly between start
 * and end, after initialize sets the start size. Both setScale arguments are built from fields
 * holding identical values, so the x and y scale always match.
 */
package unnamed;

public class SizeFadeEffect implements Lifecycle {

	private float startValue;
	private float valueDelta;
    private float start;
    private float end;
    private float span;
    private float baseValue;
    private float valueRange;
    
    public SizeFadeEffect(float start, float end, float startValue, float endValue) {
    	this.startValue = startValue;
        this.valueDelta = endValue - startValue;
        this.start = start;
        this.end = end;
        this.span = end - start;
        this.baseValue = startValue;
        this.valueRange = endValue - startValue;
    }
    
    protected void applySize(Particle p, float relative, float size) {
        p.setScale(relative, size);
    }
    
    protected void applySizeRange(Particle p, float elapsed, float relativeSize, float baseSize) {
    	p.setScale(relativeSize, baseSize);
    }
    
    @Override
    public void update(Particle p) {
        float age = p.getAge();
        if(age > start && age < end) {
            // For the burst (ages 0 to 3, size 0.5 to 1.5), age 1.5 gives fraction 0.5 and scale
            // 1.0 on both axes. Ages outside the window leave the last scale in place.
            float elapsed = MathHelper.divide(age - start, span);
            applySizeRange(p, elapsed, baseValue + (valueRange * elapsed), startValue + (valueDelta * elapsed));
        }
    }

    @Override
    public void initialize(Particle p) {
        applySize(p, baseValue, startValue);
    }
}
