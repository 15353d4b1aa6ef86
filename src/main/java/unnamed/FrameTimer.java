/*
 * Adds up frame durations and a frame count in static fields, so getAverageTime returns their
 * mean, or zero before any frame.
 */
package unnamed;

public class FrameTimer {
    static int frameCount = 0;
    static float totalTime = 0F;
    static float averageTime = 0F;

    public static void addFrame(float deltaTime) {
        totalTime += deltaTime;
        frameCount++;
    }


    public static float getAverageTime() {
        if (frameCount > 0)
            averageTime = totalTime / frameCount;
        else averageTime = 0f;
        return averageTime;
    }

}
