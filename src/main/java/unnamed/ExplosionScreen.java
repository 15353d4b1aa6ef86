/*
 * Transition screen. show() resets its timers, and the first onTick clears game effects and resets
 * the level. Each tick then draws the shaking logo between 0.16 s and 1.28 s and the fading
 * background effect, and returns to the level at 1.6 s. The jitter offset is shared by the logo
 * and the loading screen bounds, and the background effect is fetched once into a static field.
 */
package unnamed;

/**
 * Fades the background out over 1.6 s while the logo shakes with a jitter that shrinks as alpha
 * falls.
 */
public class ExplosionScreen extends GameScreen {
    public static ScreenEffect backgroundSprite;
    public static ScreenEffect logoSprite;
    float offsetX;
    float offsetY;
    float elapsedTime;
    float alpha;
    boolean started;

    public ExplosionScreen() {
        elapsedTime = 0.0F;
        alpha = 1.0F;
        started = false;

        // The static logo sprite is rebuilt by every construction; its first position is replaced
        // by placeSprite before it is ever drawn.
        logoSprite = new ScreenEffect(GameAssets.menuPanelTexture);
        logoSprite.setPosition((Engine.graphics.getWidth() / 2 - logoSprite.getWidth() / 2f), Engine.graphics.getHeight() / 2 - logoSprite.getHeight() / 2.0F);
    }

    @Override
    public void show() {
        LevelScreen.bombActive = false;
        elapsedTime = 0.0F;
        alpha = 1.0F;
        started = false;
    }

    @Override
    public void onTick(float delta) {
        // Clears effects and resets the level once per showing, because show() clears started.
        if (!started) {
            game.clearEffects();
            SwordGame.levelScreen.resetLevel();
            started = true;
        }
        elapsedTime += delta;
        // Alpha falls linearly from 1 to 0 over 1.6 s; at 0.8 s it is 0.5.
        alpha = 1.0F - elapsedTime / 1.6F;
        if (elapsedTime >= 0.16000001F && elapsedTime < 1.2800001F) {
            renderer.begin();
            // Jitter is a twelfth of the scaled logo size times alpha. A 240 px logo at scale 1
            // and alpha 0.5 gives 10 px.
            offsetX = logoSprite.getWidth() * Layout.scale * alpha / 12f;
            offsetY = logoSprite.getHeight() * Layout.scale * alpha / 12f;
            // The local keeps this frame's unsigned value while the field receives it with a
            // random sign.
            float offsetX = this.offsetX;
            // Each frame flips the sign at random, so the logo shakes around the centre.
            this.offsetX = (FloatMath2.randomBoolean() ? 1 : -1) * offsetX;
            this.offsetY *= FloatMath2.randomBoolean() ? 1 : -1;
            // The logo is drawn at 60 percent of its scaled size, centred on the level screen's
            // centre plus the jitter.
            Layout.placeSprite(logoSprite, (SwordGame.levelScreen.centerX - ((logoSprite.getWidth() * Layout.scale * 0.6F) / 2f)) + this.offsetX, (SwordGame.levelScreen.centerY - ((logoSprite.getHeight() * Layout.scale * 0.6F) / 2.0F)) + this.offsetY, logoSprite.getWidth() * Layout.scale * 0.6F, logoSprite.getHeight() * Layout.scale * 0.6F);
            logoSprite.draw(renderer);
            renderer.end();
        } else if (elapsedTime >= 1.2800001F) {
            // After the shake window the offsets are 0, so the loading screen bounds start at the
            // origin.
            this.offsetX = offsetY = 0.0F;
        }
        // This frame's jitter also shifts the loading screen bounds.
        SwordGame.loadingScreen.setBounds(offsetX, offsetY, Engine.graphics.getWidth(), Engine.graphics.getHeight());
        renderer.begin();
        if (backgroundSprite == null) {
            // Fetched on first use and kept across showings, since the field is static.
            backgroundSprite = GameAssets.getExploreEffect();
        }
        backgroundSprite.drawFaded(renderer, alpha);
        renderer.end();
        // After 1.6 s the timers reset and the level screen returns. On that last frame alpha can be
        // slightly below zero.
        if (elapsedTime >= 1.6F) {
            LevelScreen.bombActive = false;
            elapsedTime = 0.0F;
            alpha = 1.0F;
            game.returnToLevel();
        }
    }
}
