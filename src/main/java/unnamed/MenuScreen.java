/*
 * Runs the main menu, where two pooled game entities act as buttons over spinning 2D art. show
 * resets the state and starts a 0.2-second grow of that art. The back key or a tap inside the
 * first cloud opens the exit dialog and starts the matching shrink. onTick advances the timer and
 * scale, draws the 2D art unless a drag has hit an entity, then draws the entities in 3D. After a
 * hit, the entities go back to the atlas, and the hit entity's children in pendingButtons are
 * drawn until the list empties and selectedIndex picks the next screen.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MenuScreen extends GameScreen {

    public static float transitionTimer = 0f;
    public static boolean transitioning = false;
    static int sessionCount = 0;
    static final AtomicBoolean animating = new AtomicBoolean(false);
    public static Color[] layers = {
            Color.firstLayer, Color.secondLayer, Color.thirdLayer, Color.fourthLayer
    };
    static int frameCounter = 0;
    private Callback listener;
    ExitListener exitHandler;
    float buttonWidth;
    float buttonHeight;
    float barWidth;
    float barHeight;
    float animScale;
    float targetScale;
    float animSpeed;
    /**
     * Both arrays are sized by GameConfig.getMaxMisses(), but the constructor fills indices 0 to
     * 2, so that value must be at least 3. Per side, 0 and 1 are the two backgrounds and 2 is the
     * large icon.
     */
    private ScreenEffect[] leftSprites = new ScreenEffect[GameConfig.getMaxMisses()];
    private ScreenEffect[] rightSprites = new ScreenEffect[GameConfig.getMaxMisses()];
    /**
     * Holds the children of the entity hit by a drag; onTick draws them and drops each one that
     * goes offscreen or whose drawScaled returns false.
     */
    private volatile List pendingButtons = new ArrayList();
    private volatile boolean dragging;
    Vector2 touchPosition;
    Vector2 dragPosition;
    Vector2 leftBarPosition;
    Vector2 leftBarCenter;
    Vector2 rightBarPosition;
    Vector2 rightBarCenter;
    boolean pressed;
    boolean visible;
    boolean active;
    float elapsed;
    boolean open;
    boolean closing;
    volatile boolean ready;
    /**
     * Set by touchDragged to 0 for the left entity and 1 for the right; onTick reads it to choose
     * the next screen.
     */
    private volatile int selectedIndex;
    private volatile GameEntity rightButton;
    private volatile GameEntity leftButton;

    public MenuScreen() {
        dragging = false;
        touchPosition = new Vector2();
        dragPosition = new Vector2();
        leftBarPosition = new Vector2();
        leftBarCenter = new Vector2();
        rightBarPosition = new Vector2();
        rightBarCenter = new Vector2();
        pressed = false;
        visible = true;
        active = true;
        elapsed = 0.0F;
        open = false;
        closing = false;
        ready = false;
        selectedIndex = 0;
        sessionCount = 0;
        createExitHandler();
        createInput();

        leftSprites[0] = new ScreenEffect(GameAssets.buttonBackgroundY[0]);
        rightSprites[0] = new ScreenEffect(GameAssets.buttonBackgroundZ[0]);
        leftSprites[1] = new ScreenEffect(GameAssets.buttonBackgroundY[1]);
        rightSprites[1] = new ScreenEffect(GameAssets.buttonBackgroundZ[1]);
        leftSprites[2] = new ScreenEffect(GameAssets.largeIcon);
        rightSprites[2] = new ScreenEffect(GameAssets.largeIcon);
        // Both entities come from the atlas pool and start inactive; notifyButtonPressed hands
        // them back.
        if (rightButton == null) {
            rightButton = SwordGame.atlas.takeBody(5);
            rightButton.active = false;
        }
        if (leftButton == null) {
            leftButton = SwordGame.atlas.takeBody(2);
            leftButton.active = false;
        }
        layoutButtons();
    }

    public void createInput() {
        listener = new InputListener(this);
    }

    protected void createExitHandler() {
        exitHandler = new ExitHandler(this);
    }

    private void showExitDialog() {
        listener.accept(exitHandler);
    }

    /**
     * Lays out two columns and three rows below the top of the screen and the ad. startX holds the
     * top row's y and startY the screen width, used as the outer column's x. With height 800,
     * button height 100, spacing 10 and ad 50, the rows sit at 640, 530 and 420.
     */
    protected void drawLeftBar() {
        float startX = Engine.graphics.getHeight() - ButtonLayout.buttonHeight - ButtonLayout.spacingX - game.getAdHeight();
        float startY = Engine.graphics.getWidth();
        float col2X = startY - ButtonLayout.buttonWidth - ButtonLayout.spacingX;
        float row2Y = startX - ButtonLayout.buttonHeight - ButtonLayout.spacingX;
        float row3Y = row2Y - ButtonLayout.buttonHeight - ButtonLayout.spacingX;
        ButtonLayout.tweenButtons(startY, startX, col2X, startX, startY, row2Y, col2X, row2Y, startY, row3Y, col2X, row3Y);
    }

    /**
     * Same grid as drawLeftBar, but each row lists the inner column first, so the six slots swap
     * columns.
     */
    protected void drawRightBar() {
        float startX = Engine.graphics.getHeight() - ButtonLayout.buttonHeight - ButtonLayout.spacingX - game.getAdHeight();
        float startY = Engine.graphics.getWidth();
        float col2X = startY - ButtonLayout.buttonWidth - ButtonLayout.spacingX;
        float row2Y = startX - ButtonLayout.buttonHeight - ButtonLayout.spacingX;
        float row3Y = row2Y - ButtonLayout.buttonHeight - ButtonLayout.spacingX;
        ButtonLayout.tweenButtons(col2X, startX, startY, startX, col2X, row2Y, startY, row2Y, col2X, row3Y, startY, row3Y);
    }

    /**
     * The 2D art is drawn only while the scale lies strictly between its limits or the menu is
     * closed. Once openMenu's shrink reaches 0.01 with open set, none of it is drawn, but
     * ButtonLayout.setScale still runs every call.
     */
    protected void drawButtons(float deltaTime) {
        if ((animScale > 0.01F && animScale < 1.0F) || !open) {
            renderer.begin();
            ResultBanner.layoutPanel(game.getAdHeight());
            ResultBanner.drawPanel(renderer, animScale);

            SceneSetup.clouds[0].draw(renderer);
            SceneSetup.clouds[1].draw(renderer);

            float scaledW;
            float scaledH;
            float offsetX;
            float offsetY;

            layoutButtons();
            scaledW = buttonWidth * animScale;
            scaledH = buttonHeight * animScale;
            offsetX = leftBarCenter.x - scaledW / 2.0F;
            offsetY = leftBarCenter.y - scaledH / 2.0F;

            Layout.placeSprite(leftSprites[0], offsetX, offsetY, scaledW, scaledH);
            // The base sprite turns one way and the overlay and top sprites the other. Rates come
            // from spinRates and are scaled by deltaTime, so they are per second.
            leftSprites[0].rotate(GameConfig.spinRates[0] * deltaTime);
            leftSprites[0].draw(renderer);

            Layout.placeSprite(leftSprites[2], offsetX, offsetY, scaledW, scaledH);
            leftSprites[2].rotate(-deltaTime * GameConfig.spinRates[1]);
            // The tint follows the left entity's type, mapped through FruitSpawner.slotTypes into
            // Palette.colors; the icon is drawn dimmed between the two backgrounds.
            leftSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[leftButton.getType()]]);
            leftSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[leftButton.getType()]]);
            leftSprites[2].drawFaded(renderer, Palette.dimAlpha);

            Layout.placeSprite(leftSprites[1], offsetX, offsetY, scaledW, scaledH);
            leftSprites[1].rotate(-deltaTime * GameConfig.spinRates[1]);
            leftSprites[1].draw(renderer);

            // The right art uses the smaller bar box and mirrors the left art, with every rotation
            // reversed.
            scaledW = barWidth * animScale;
            scaledH = barHeight * animScale;
            offsetX = rightBarCenter.x - scaledW / 2.0F;
            offsetY = rightBarCenter.y - scaledH / 2.0F;

            Layout.placeSprite(rightSprites[0], offsetX, offsetY, scaledW, scaledH);
            rightSprites[0].rotate(-deltaTime * GameConfig.spinRates[0]);
            rightSprites[0].draw(renderer);

            Layout.placeSprite(rightSprites[2], offsetX, offsetY, scaledW, scaledH);
            rightSprites[2].rotate(GameConfig.spinRates[1] * deltaTime);
            rightSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[rightButton.getType()]]);
            rightSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[rightButton.getType()]]);
            rightSprites[2].drawFaded(renderer, Palette.dimAlpha);

            Layout.placeSprite(rightSprites[1], offsetX, offsetY, scaledW, scaledH);
            rightSprites[1].rotate(GameConfig.spinRates[1] * deltaTime);
            rightSprites[1].draw(renderer);

            renderer.end();
        }
        renderer.begin();
        ButtonLayout.setScale(deltaTime);

        renderer.end();
    }

    /**
     * Zeroing the timer lets the next openMenu or closeMenu start a fresh animation.
     */
    protected void resetTransition() {
        transitionTimer = 0.0F;
        transitioning = true;
    }

    /**
     * Sends the right entity leftward and the left one rightward at their current speeds, then
     * shrinks the art from 1 to 0.01: animSpeed = (0.01 - 1) / 0.2 = -4.95 per second, reaching
     * the floor after 0.2 seconds.
     */
    public void openMenu() {
        rightButton.setVelocityX(-Math.abs(rightButton.velocity.x));
        leftButton.setVelocityX(Math.abs(leftButton.velocity.x));
        transitioning = true;
        drawRightBar();
        // A new animation starts only when the timer has run out, so a request within 0.2 seconds
        // of the last one keeps the old direction, though the grid tween still runs.
        if (transitionTimer <= 0.0F) {
            transitionTimer = 0.2F;
            animating.set(true);
            animScale = 1.0F;
            targetScale  = 0.01F;
            animSpeed = (targetScale  - animScale) / transitionTimer;
        }
    }

    /**
     * Reverse of openMenu: the art grows from 0.01 to 1 at +4.95 per second.
     */
    public void closeMenu() {
        transitioning = false;
        drawLeftBar();
        if (transitionTimer <= 0.0F) {
            transitionTimer = 0.2F;
            animating.set(true);
            animScale = 0.01F;
            targetScale  = 1.0F;
            animSpeed = (targetScale  - animScale) / transitionTimer;
        }
    }

    /**
     * On a screen 480 wide: buttonWidth 144 and buttonHeight 126.72, with the left box at (182.4,
     * 5) and its center at (254.4, 68.36); barWidth about 106.67 and barHeight about 93.87, with
     * the right box at (20, 20) and its center near (73.33, 66.93).
     */
    protected void layoutButtons() {
        buttonWidth = Engine.graphics.getWidth() * 0.3F;
        buttonHeight = buttonWidth * 0.88F;
        leftBarPosition.set((Engine.graphics.getWidth() / 2) - (buttonWidth * 0.4F), 5);
        leftBarCenter.set(leftBarPosition.x + buttonWidth / 2.0F, leftBarPosition.y + buttonHeight / 2.0F);
        barWidth = Engine.graphics.getWidth() / 4.5F;
        barHeight = barWidth * 0.88F;
        rightBarPosition.set(20, 20);
        rightBarCenter.set(rightBarPosition.x + barWidth / 2.0F, rightBarPosition.y + barHeight / 2.0F);
    }

    /**
     * Centers each entity in its box and fits it to half the box height, so it lines up with the
     * 2D art.
     */
    protected void positionButtons() {
        Layout.placeButton(leftButton, leftBarPosition.x + buttonWidth / 2.0F, leftBarPosition.y + buttonHeight / 2.0F);
        leftButton.fitScale(buttonHeight * 0.5F);
        Layout.placeButton(rightButton, rightBarPosition.x + barWidth / 2.0F, rightBarPosition.y + barHeight / 2.0F);
        rightButton.fitScale(barHeight * 0.5F);
    }

    protected void resetButtons() {
        leftButton.startRising();
        leftButton.setOffscreen(false);
        rightButton.startRising();
        rightButton.setOffscreen(false);
    }

    /**
     * Returns both entities to the atlas pool; onTick goes on with the children already added to
     * pendingButtons.
     */
    protected void notifyButtonPressed() {
        SwordGame.atlas.recycle(leftButton);
        SwordGame.atlas.recycle(rightButton);
        onFinished();
    }

    protected void onFinished() {
    }

    protected void drawExtra(float f) {
    }

    /**
     * Starts a fresh visit: the ad is shown unless pressed is set, closeMenu starts the grow, and
     * the drag state and pending children are cleared.
     */
    @Override
    public void show() {
        elapsed = 0.0F;
        sessionCount++;
        if (!pressed) {
            game.showAd();
        } else {
            game.hideAd();
        }
        game.alignAdCenter();
        ResultBanner.layoutPanel(game.getAdHeight());
        layoutButtons();

        positionButtons();
        closeMenu();
        shaderProgram.update();
        open = false;
        pendingButtons.clear();
        dragging = false;
        ready = false;

        active = true;
    }

    @Override
    public void onTick(float deltaTime) {
        if (active) {
            FrameTimer.addFrame(deltaTime);
            elapsed += deltaTime;
            // Clamping at zero lets openMenu and closeMenu see a finished transition.
            if (transitionTimer > 0.0F) {
                transitionTimer -= deltaTime;
            }
            if (transitionTimer < 0.0F) {
                transitionTimer = 0.0F;
            }
            // The scale moves at animSpeed per second and is clamped to [0.01, 1]; hitting either
            // end clears animating but leaves animSpeed set, so later ticks keep clamping.
            animScale += animSpeed * deltaTime;
            if (animScale < 0.01F) {
                animScale = 0.01F;
                animating.set(false);
            }
            if (animScale > 1.0F) {
                animScale = 1.0F;
                animating.set(false);
            }
            if (!dragging) {
                if (!Engine.graphics.isGl20()) {
                    glState.glDisable(2929);
                }
                drawButtons(deltaTime);
            }
            drawExtra(deltaTime);
            if (!Engine.graphics.isGl20()) {
                glState.glTexEnvf(8960, 8704, 7681F);
                glState.glEnable(2884);
                glState.glCullFace(1029);
                glState.glEnable(2929);
                shaderProgram.update();
                shaderProgram.apply(glState);
            } else {
                Engine.gl.glEnable(2929);
                SharedRenderer.instance.apply();
                RenderSetup.renderer.begin();
            }
            // While closed, the entities are placed again each frame and tumble at animScale;
            // while open, they are drawn with deltaTime at scale 1.
            if (!pressed || visible) {
                if (!dragging) {
                    if (!open) {
                        positionButtons();
                        leftButton.drawTumblingScaled(animScale);
                        rightButton.drawTumblingScaled(animScale);
                    } else {
                        leftButton.drawScaled(deltaTime, 1F);
                        rightButton.drawScaled(deltaTime, 1F);
                    }
                } else {
                    // drop finished buttons by swapping in the last element
                    for (int index = pendingButtons.size() - 1; index >= 0; index--) {
                        // Walking from the end means the element swapped in from the tail was
                        // already checked: with [a, b, c] and a finished, c moves to index 0 and
                        // the tail is dropped, leaving [c, b]. The check calls drawScaled, so it
                        // also draws each element.
                        GameEntity button = (GameEntity) pendingButtons.get(index);
                        if (button != null && (button.isOffscreen() || !button.drawScaled(deltaTime, 1F))) {
                            int last = pendingButtons.size() - 1;
                            if (index != last) {
                                GameEntity lastButton = (GameEntity) pendingButtons.get(last);
                                pendingButtons.set(index, lastButton);
                            }
                            pendingButtons.remove(last);
                        }
                    }
                    // An empty list, including one left by a hit entity with no children, ends the
                    // menu: active turns false, so later ticks do nothing, and selectedIndex 0
                    // opens mode select, 1 the result screen and 2 calls onIdle.
                    if (pendingButtons.size() <= 0) {
                        active = false;
                        if (selectedIndex == 0) {
                            game.showModeSelect();
                        } else if (selectedIndex == 1) {
                            game.showResult();
                        } else if (selectedIndex == 2) {
                            game.onIdle();
                        }
                    }
                }
            }
            if (glState != null) {
                glState.glDisable(2884);
            } else {
                RenderSetup.renderer.end();
                Engine.gl.glDisable(2884);
            }
        }
    }

    /**
     * Back when closed opens the exit dialog, pushes the entities apart and shrinks the art; back
     * when open calls show, which restarts the menu. Returns false either way.
     */
    @Override
    public boolean keyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!open) {
                    showExitDialog();
                    resetButtons();
                    openMenu();
                    open = true;
                } else {
                    show();
                }
        }
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        handleTouch(x, y);
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        y = Engine.graphics.getHeight() - y;
        // y now counts from the screen bottom. The release point and game.touchCoords must both
        // lie inside the first cloud to act like the back key; any other tap goes to ButtonLayout.
        if (open) {
            show();
        } else if (SceneSetup.clouds[0].containsBothPoints(x, y, game.touchCoords.x, game.touchCoords.y)) {
            showExitDialog();
            resetButtons();
            openMenu();
            open = true;
        } else {
            ButtonLayout.handleTouch(x, y, game.touchCoords.x, game.touchCoords.y);
        }
        return false;
    }

    protected void handleTouch(int x, int y) {
        ButtonLayout.setCenter(x, (int) (SwordGame.screenSize.y - y));
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        GameEntity toActivate;
        handleTouch(x, y);
        // Only the first entity hit during a drag counts; later drag events just move the center
        // and return true.
        if (dragging) {
            return true;
        }
        toActivate = null;
        // The left entity is tested first, so it wins where the two overlap.
        if (leftButton.containsScreenPoint(x, y)) {
            toActivate = leftButton;
            selectedIndex = 0;
        } else if (rightButton.containsScreenPoint(x, y)) {
            toActivate = rightButton;
            selectedIndex = 1;
        }
        if (toActivate != null) {
            // The bounds go into the shared static tempVector, which serves as the hit position
            // for addEffectAt and addSlashByType.
            tempVector.set(toActivate.getTransformedBounds());
            resetTransition();
            dragging = true;
            if (FruitSpawner.fruitsLoaded) {
                game.addEffectAt(tempVector, FruitSpawner.capTypes[toActivate.getType()], pointer);
            }
            // The children are spread by this pointer's swipe angle and added to pendingButtons
            // before notifyButtonPressed recycles the entities.
            toActivate.arrangeChildrenSpaced(game.computeSwipeAngle(pointer));
            if (toActivate.getChildren() != null) {
                pendingButtons.addAll(toActivate.getChildren());
            }
            game.addSlashByType(toActivate, tempVector.x, tempVector.y, pointer);
            notifyButtonPressed();
        }
        return true;
    }
}
