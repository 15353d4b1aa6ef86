/*
 * Blends a particle's color linearly from a start RGB to an end RGB over an age window. initialize
 * sets the start color. update turns an age strictly between start and end into a 0–1 fraction and
 * adds fraction times each stored channel difference to the start value.
 */
package unnamed;

public class ColorFadeEffect implements Lifecycle {

    private float startB;
    private float deltaB;
    private float startG;
    private float deltaG;
    private float start;
    private float end;
    private float span;
    private float startR;
    private float deltaR;
	
    public ColorFadeEffect(float start, float end, float startR, float startG, float startB, float endR, float endG, float endB) {
        this.startR = startR;
        this.startG = startG;
        this.startB = startB;
        this.deltaR = endR - startR;
        this.deltaG = endG - startG;
        this.deltaB = endB - startB;
        this.start = start;
        this.end = end;
        this.span = end - start;
    }
    
    protected void applyColor(Particle p, float r, float g, float b) {
        p.setColor(r, g, b);
    }
    
	protected void applyColorValues(Particle p, float elapsed, float r, float g, float b) {
        p.setColor(r, g, b);
    }
    
    @Override
    public void update(Particle p) {
        float age = p.getAge();
        // Outside the window nothing is set, so the color keeps its last value. For dust (ages 0
        // to 5, red 0.6 to 0.3), age 2.5 gives fraction 0.5 and red 0.45.
        if(age > start && age < end) {
            float elapsed = MathHelper.divide(age - start, span);
            applyColorValues(p, elapsed, startR + (deltaR * elapsed), startG + (deltaG * elapsed), startB + (deltaB * elapsed));
        }
    }

    @Override
    public void initialize(Particle p) {
        applyColor(p, startR, startG, startB);
    }
}
