/*
 * Base screen whose input and lifecycle hooks do nothing, and whose input methods return false,
 * until a subclass overrides them. setGame copies the game, both batches, the GL handle and the
 * camera into static fields shared by every screen, so it must run before any screen uses them.
 * The two helpers map pixel coordinates onto the range -1 to 1.
 */
package unnamed;

public abstract class GameScreen implements Ticker {
    public static SwordGame game;
    public static Canvas renderer;
    public static Canvas overlayRenderer;

    public static RenderState shaderProgram;
    public static GlApi glState;
    public static Vector2 tempVector = new Vector2();


    public static void setGame(SwordGame g) {
        renderer = SwordGame.spriteBatch;
        overlayRenderer = SwordGame.overlayBatch;
        game = g;
        glState = Engine.gl10;
        shaderProgram = SwordGame.worldCamera;
    }

    public void update(float f) {
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    public void show() {
    }

    public void hide() {
    }

    public void dispose() {
    }

    /**
     * Divides by half the height and maps to [-1, 1]: with height 800, y = 600 gives (600 - 400) /
     * 400 = 0.5. toNormalizedX uses half the width instead.
     */
    public static float toNormalizedY(float y) {
        float screenHalfSize = Engine.graphics.getHeight() / 2;
        return (y - screenHalfSize) / screenHalfSize;
    }

    /**
     * With width 480 and x = 120 this gives (120 - 240) / 240 = -0.5.
     */
    public static float toNormalizedX(float x) {
        float screenHalfSize = Engine.graphics.getWidth() / 2;
        return (x - screenHalfSize) / screenHalfSize;
    }
}
