/*
 * Fades a particle's alpha linearly from startValue to endValue while its age lies strictly
 * between start and end. initialize sets the starting alpha.
 */
package unnamed;

public class FadeEffect implements Lifecycle {

    private float start;
    private float end;
    private float startValue;
    private float delta;
    private float scale;
    
    public FadeEffect(float start, float end, float startValue, float endValue) {
        this.start = start;
        this.end = end;
        this.startValue = startValue;
        this.delta = endValue - startValue;
        this.scale = end - start;
    }
    
    protected void applyFade(Particle p, float fade) {
        p.setAlpha(fade);
    }
    
    protected void applyFadeXY(Particle p, float time, float fade) {
        p.setAlpha(fade);
    }
    
    @Override
    public void update(Particle p) {
        float age = p.getAge();
        if(age > start && age < end) {
            // For the burst fade (ages 0 to 3, alpha 1 to 0.22), age 1.5 gives fraction 0.5 and
            // alpha 0.61. Ages outside the window leave alpha unchanged.
            float elapsed = MathHelper.divide(age - start, scale);
            applyFadeXY(p, elapsed, startValue + (delta * elapsed));
        }
    }

    @Override
    public void initialize(Particle p) {
        applyFade(p, startValue);
    }
}
