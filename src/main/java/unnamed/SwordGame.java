/*
 * Runs the game's lifecycle, frame loop and touch input, and draws the blade trail that follows
 * each finger. initScene builds the cameras, batches, screen and world sizes, touch buffers and
 * the loading screen, and startEngine must follow it to load assets, build the screens, show the
 * menu and hand input to this object. Nearly all state is static and shared: activeState is the
 * screen that receives each frame's update and tick and every forwarded touch or key event.
 * Touches add points to fingerTrails and to a three-sample history per finger. renderFrame
 * advances pooled effects, draws the trails from those points and shrinks the trails of lifted
 * fingers.
 */
package unnamed;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.instlight.FruitSwordApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as both the lifecycle and the input listener; registerInput makes this instance the input
 * processor, while enableInput gives that role to inputProcessor.
 */
public class SwordGame implements LifecycleListener, KeyTouchListener {

    public AdBanner adBanner;
    public static FruitSwordApp app;

    public static float timeScale = 1.0f;

    /**
     * initScene points both camera fields at the same Engine.gl object.
     */
    public static GlApi activeCamera;
    public static GlApi sceneCamera;

    /**
     * Replaced in initTouchBuffers by values scaled with Layout.scale; trailWidth stays 0 until
     * that call.
     */
    private static float trailWidth;
    private static float trailMaxLength = 3.5f;
    private static float maxSwipeDistance = 10.0f;

    /**
     * Slots 4 and 5 hold the inner edge points of the current trail segment and 6 and 7 its outer
     * points; slots 0 to 3 receive the previous segment's 4 to 7 so the two can be joined. The
     * slots stay null until initTouchBuffers fills them.
     */
    private static Vector2[] sliceVertices = new Vector2[8];
    /**
     * Refers to sliceVertices[0] or sliceVertices[1] itself, and drawSlashShape compares it by
     * identity to pick a triangle layout.
     */
    private static Vector2 pivotPoint = null;

    /**
     * Holds ParticleBurst effects that renderFrame updates and recycles once they report they are
     * finished.
     */
    public static volatile List slashEffects = new ArrayList();
    /**
     * Holds Bounds flashes; updateEffects and clearEffects remove them through the iterator, which
     * keeps the order of the rest.
     */
    private volatile List effects = new LinkedList();
    /**
     * Holds emitters taken from the particles pool; renderFrame releases each one back to that
     * pool once its tick returns false.
     */
    private volatile List trailEffects = new ArrayList();

    /**
     * screenSize, halfScreen and screenDiagonal come from the graphics size in initScene, and
     * halfWorldSize from worldSize once worldCamera.updateProjection has run.
     */
    public static float screenDiagonal = 0.0f;
    public static Vector2 screenSize = new Vector2();
    public static Vector2 worldSize = new Vector2();
    public static Vector2 halfWorldSize = new Vector2();
    public static Vector2 halfScreen = new Vector2();

    /**
     * The four corners at depth 1, in the order (+x,+y), (+x,-y), (-x,+y), (-x,-y), with
     * halfWorldSize as the extents.
     */
    public static Vector3[] corners = new Vector3[4];

    private static GameScreen activeState;
    private static GameScreen modeSelectState;
    private static GameScreen mainState;
    private static GameScreen explosionState;
    private static GameOverScreen gameOverState;
    private static RankingScreen resultState;

    public static ShapeRenderer triangleBatch;
    public static ShapeRenderer trailBatch;
    public static Canvas spriteBatch;
    public static Canvas additiveBatch;
    public static Canvas overlayBatch;
    public static ScreenEffect loadingScreen;

    public static RenderState hudCamera;
    public static RenderState worldCamera;

    public static FruitSpawner atlas;
    public static ParticleFactory particles;

    public static EndScreen endState;
    /**
     * enableInput routes events here in place of this object, so neither the handlers below nor
     * the active screen receive them.
     */
    NullInputListener inputProcessor = new NullInputListener();

    public static LevelScreen levelScreen;

    public static ViewTransform viewTransform;
    public static ScoreHud scoreHud;

    /**
     * Guard for loadAssets.
     */
    static boolean resourcesLoaded = false;

    /**
     * Set in initScene and cleared in resetGame.
     */
    public static volatile boolean running = true;

    /**
     * Scratch array reused by startTrail and startTrailWithStyle to pass a point to an emitter
     * path.
     */
    static float[] touchPos = new float[2];

    float deltaTime;
    private float[] tmpPoint = new float[2];

    private Vector2 touchVector = new Vector2();

    public Vector2 touchCoords = new Vector2();

    public static float screenHeight = 0.0f;
    public static Layout screenMetrics;

    public static float uiScale;

    /**
     * One trail per tracked finger. initTouchBuffers sets GameConfig.fingerCount to 2, and that
     * value is the length of the per-finger arrays and the bound of their loops, so it must not
     * exceed this array's length.
     */
    public volatile static FingerTrail[] fingerTrails = new FingerTrail[]{new FingerTrail(50), new FingerTrail(50)};

    final int sampleCount = 4;
    /**
     * For each finger, a ring of three touch samples written by addTouchSample and read by
     * computeSwipeAngle.
     */
    Vector2[][] touchHistory;
    /**
     * Next slot to write in each finger's ring, cycling 0, 1, 2.
     */
    int[] touchHistoryIndex;
    /**
     * Per-finger scratch vectors for computeSwipeAngle.
     */
    Vector2[] swipeDirA;
    Vector2[] swipeDirB;
    float trailSpeed = (float) Math.sqrt(92.0d);
    boolean[] fingerActive = new boolean[2];
    /**
     * pauseAndWait and wakeWaiter only touch pauseLock while this is true.
     */
    boolean waiting = false;
    final Object pauseLock = new Object();
    /**
     * Last pointer action seen by the handlers.
     */
    TouchAction touchState;
    /**
     * Becomes true after the swipe sound has played for the current stroke; pointer down, pointer
     * up and a stalled drag set it back to false.
     */
    boolean[] touchReleasedFlags;
    /**
     * True once a finger is lifted or stops moving; renderFrame then trims that finger's trail
     * every frame.
     */
    volatile boolean[] fingerReleased;
    float touchY;
    /**
     * Last trail point reached by drawSwipeTrail; drawSlashShape aims the tip from currentPoint
     * through it.
     */
    Vector2 slashEnd;
    int halfPointCount = 0;
    /**
     * trailColorA is set to the shadow colour before drawing, trailColorB fills the inner
     * triangles, and trailBaseColor is copied into trailTint for the outer bands.
     */
    private Color trailColorA;
    private Color trailColorB;
    private final Color trailBaseColor;
    /**
     * Instance fields, created next to the static screens in createStates.
     */
    GameOverScreen resultsScreen;
    RankingScreen rankingScreen;
    static int lastTouchIndex = 0;

    /**
     * Static scratch colour; drawSlashShape sets its alpha to 0.75 on each call.
     */
    static Color trailTint = new Color();
    Vector2 tmpVector;
    private boolean gameActive;
    public static boolean ready;

    /**
     * Only stores the app, the banner and the colours; graphics setup waits for initScene.
     */
    public SwordGame(FruitSwordApp app, AdBanner adBanner) {
        this.gameActive = false;
        this.trailColorA = new Color(Color.BASE);
        this.trailColorB = new Color(Color.BASE);
        this.trailBaseColor = new Color(Color.FADED);
        this.tmpVector = new Vector2();
        SwordGame.app = app;
        this.adBanner = adBanner;
    }

    /**
     * Changes the argument in place: it is scaled by halfWorldSize and then moved by halfScreen.
     * For example (-1, -1) becomes (halfScreen.x - halfWorldSize.x, halfScreen.y -
     * halfWorldSize.y) and (0, 0) becomes the screen centre.
     */
    public static void setToStartPosition(Vector2 startPos) {
        startPos.scl(halfWorldSize);
        startPos.add(halfScreen.x, halfScreen.y);
    }

    /**
     * The ad methods all forward to the banner given to the constructor.
     */
    public void showAd() {
        this.adBanner.setAdVisible(true);
    }

    public void alignAdRight() {
        this.adBanner.alignRight();
    }

    public void alignAdCenter() {
        this.adBanner.alignCenter();
    }

    public void hideAd() {
        this.adBanner.setAdVisible(false);
    }

    public int getAdHeight() {
        return this.adBanner.getAdHeight();
    }

    /**
     * Runs only once; later calls do nothing. It reads scoreHud, so startEngine must have created the
     * ScoreHud first.
     */
    public static void loadAssets() {
        if (!resourcesLoaded) {
            Bounds.registerLooping(GameAssets.nightEffectTexture, 14.0f, 12, true, true);
            DragonRound.init(SwordGame.scoreHud.getLabelY());
            resourcesLoaded = true;
        }
    }

    /**
     * Screens wider than 600 pixels use the larger texture with a 490 by 400 region, scaled to
     * 490/800 of the screen width with the aspect ratio kept. At 1024 pixels wide, loadWidth is
     * 1024 * 490 / 800 = 627.2 and loadHeight is 400 * 627.2 / 490 = 512. Smaller screens use the
     * 234 by 180 region on the same rule with 320. The image is centred.
     */
    protected void createLoadingScreen() {
        float loadHeight;
        float loadWidth;
        if (screenSize.x > 600.0f) {
            loadingScreen = new ScreenEffect(new Animation(TextureDataCache.getTexture("data/loading_screen_512.texture"), 490, 400));
            loadWidth = ((screenSize.x * 490.0f) / 800.0f);
            loadHeight = (400.0f * loadWidth) / 490.0f;
        } else {
            loadingScreen = new ScreenEffect(new Animation(TextureDataCache.getTexture("data/loading_screen_256.texture"), 234, 180));
            loadWidth = ((screenSize.x * 234.0f) / 320.0f);
            loadHeight = (180.0f * loadWidth) / 234.0f;
        }
        loadingScreen.setBounds((screenSize.x / 2.0f) - (loadWidth / 2.0f), (screenSize.y / 2.0f) - (loadHeight / 2.0f), loadWidth, loadHeight);
    }

    /**
     * Replaces the loading image with the chosen background stretched over the whole screen;
     * renderFrame keeps drawing loadingScreen first in each frame, so it serves as the backdrop
     * from then on.
     */
    protected void resizeLoadingScreen() {
        loadingScreen.setRegion(GameAssets.getBackground(Settings.backgroundIndex));
        loadingScreen.setBounds(0.0f, 0.0f, screenSize.x, screenSize.y);
    }

    /**
     * Needs initScene to have run, because it uses loadingScreen and atlas. particles is created
     * before the bomb emitter is taken from it, and scoreHud before the screens are built.
     */
    public void startEngine() {
        ButtonLayout.createButtons();
        ResultBanner.loadSprites();
        TextureBank.load();
        TextureData.setEnabled(false);
        resizeLoadingScreen();
        particles = new ParticleFactory();
        SceneSetup.init();
        atlas.setBombEmitter(particles.acquire(3));
        scoreHud = new ScoreHud();
        createStates();
        showMainState();
        if (GameConfig.tutorialEnabled) {
            ParticleBurst.initPool();
        }
        // ready is set and input is handed to this object only once every screen exists, so no
        // touch reaches a half-built state.
        ready = true;
        this.gameActive = true;
        registerInput();
        GameAssets.startBackgroundLoad();
    }

    /**
     * Detaches input by installing the null listener, then clears running before switching to the
     * end screen.
     */
    public void resetGame() {
        enableInput();
        running = false;
        activeState = endState;
    }

    /**
     * Runs before startEngine and creates everything that method relies on. It also resets
     * demoMode, gameActive and ready, so a scene built again starts out not ready.
     */
    @Override
    public void initScene() {
        running = true;
        activeCamera = Engine.gl;
        sceneCamera = activeCamera;
        GameEntity.initGl();
        Layout.updateScale();
        CameraSetup.updateAspectRatio();
        TextureCache.loadDragonTexture();
        SharedRenderer.ensureInstance();
        GameConfig.demoMode = false;
        this.gameActive = false;
        ready = false;
        // Both RenderStates start with the same field of view, eye, direction and up, taken from
        // CameraSetup.
        worldCamera = new RenderState(45.0f, Engine.graphics.getWidth(), Engine.graphics.getHeight());
        worldCamera.near = 0.1f;
        worldCamera.eye.set(CameraSetup.cameraEye);
        worldCamera.center.set(CameraSetup.cameraDirection);
        worldCamera.up.set(CameraSetup.cameraUp);
        hudCamera = new RenderState(45.0f, Engine.graphics.getWidth(), Engine.graphics.getHeight());
        hudCamera.near = 0.1f;
        hudCamera.eye.set(CameraSetup.cameraEye);
        hudCamera.center.set(CameraSetup.cameraDirection);
        hudCamera.up.set(CameraSetup.cameraUp);
        // halfWorldSize and the corners are computed only after this call.
        worldCamera.updateProjection(0.0f, worldSize);
        halfWorldSize.set(worldSize.x / 2.0f, worldSize.y / 2.0f);
        for (int i = 0; i < corners.length; i++) {
            corners[i] = new Vector3();
        }
        corners[0].set(halfWorldSize.x, halfWorldSize.y, 1.0f);
        corners[1].set(halfWorldSize.x, -halfWorldSize.y, 1.0f);
        corners[2].set(-halfWorldSize.x, halfWorldSize.y, 1.0f);
        corners[3].set(-halfWorldSize.x, -halfWorldSize.y, 1.0f);
        // For example, a worldSize of (8, 6) has length 10, which gives a uiScale of about 8.33.
        uiScale = worldSize.len() / 1.2f;
        screenMetrics = new Layout(worldSize.x, worldSize.y);
        // RenderSetup is only initialised on the GL20 path.
        if (Engine.graphics.isGl20()) {
            RenderSetup.initialize(worldCamera, SharedRenderer.instance);
        }
        createBatches();
        Bounds.initPool();
        Particle.initRenderer();
        ParticleEmitter.initRenderer();
        GameScreen.setGame(this);
        ScreenEffect.setCanvas(spriteBatch);
        Palette.initPalette();
        triangleBatch = new ShapeRenderer(200);
        trailBatch = new ShapeRenderer(30);
        BorderRenderer.init();
        setupGlState();
        // screenSize is only set here, after the batches, so createLoadingScreen at the end of
        // this method sees the real size.
        screenSize.set(Engine.graphics.getWidth(), Engine.graphics.getHeight());
        halfScreen.set(screenSize.x / 2.0f, screenSize.y / 2.0f);
        screenDiagonal = screenSize.len();
        ResourceSetup.setup();
        // Keeps input on the listener installed here, with the loading screen active, until
        // startEngine calls registerInput.
        enableInput();
        activeState = new LoadingScreen();
        // Runs after Layout.updateScale above, so the trail sizes use the current scale.
        initTouchBuffers();
        Settings.loadSettings();
        Settings.resetDisplay();
        createLoadingScreen();
        // Created last. startEngine calls atlas.setBombEmitter, so initScene must run before it.
        atlas = new FruitSpawner();
    }

    /**
     * Three 100-sprite canvases: spriteBatch draws the backdrop, slash bursts and flashes,
     * overlayBatch draws the emitters in trailEffects, and additiveBatch is set up here for other
     * callers. Both branches set the same blend functions; only the GL20 branch passes a texture
     * format.
     */
    protected void createBatches() {
        if (Engine.graphics.isGl20()) {
            GlConfig config = new GlConfig();
            spriteBatch = new Canvas(100, config.textureFormat);
            additiveBatch = new Canvas(100, config.textureFormat);
            overlayBatch = new Canvas(100, config.textureFormat);
            overlayBatch.setBlendFunction(770, 1);
            additiveBatch.setBlendFunction(1, 771);
            return;
        }
        spriteBatch = new Canvas(100);
        additiveBatch = new Canvas(100);
        overlayBatch = new Canvas(100);
        overlayBatch.setBlendFunction(770, 1);
        additiveBatch.setBlendFunction(1, 771);
    }

    private void enableInput() {
        Engine.input.setCatchKeys(true);
        Engine.input.setInputProcessor(this.inputProcessor);
    }

    private void registerInput() {
        Engine.input.setInputProcessor(this);
        Engine.input.setCatchKeys(true);
    }

    /**
     * onResume applies these settings again.
     */
    protected void setupGlState() {
        Engine.gl.glEnable(2929);
        Engine.gl.glDepthFunc(513);
        Engine.gl.glDepthMask(true);
        Engine.gl.glEnable(3042);
        Engine.gl.glBlendFunc(770, 771);
        Engine.gl.glEnable(3008);
    }

    /**
     * Each frame first clears and draws the backdrop, then updates the active screen. Bursts and
     * flashes go into spriteBatch and emitters into overlayBatch, the screen's onTick runs next,
     * and the finger trails are drawn last so they sit on top.
     */
    @Override
    public void renderFrame() {
        this.deltaTime = Engine.graphics.getDeltaTime();
        Engine.gl.glClear(16640);
        spriteBatch.begin();
        loadingScreen.draw(spriteBatch);
        spriteBatch.end();
        activeState.update(this.deltaTime);
        spriteBatch.begin();
        // Finished effects are swapped with the last element before removal
        for (int i = slashEffects.size() - 1; i >= 0; i--) {
            ParticleBurst effect = (ParticleBurst) slashEffects.get(i);
            if (!effect.update(spriteBatch, this.deltaTime)) {
                if (i != slashEffects.size() - 1) {
                    slashEffects.set(i, slashEffects.get(slashEffects.size() - 1));
                }
                ParticleBurst.recycle(effect);
                slashEffects.remove(slashEffects.size() - 1);
            }
        }
        if (this.effects.size() > 0) {
            updateEffects(this.deltaTime);
        }
        spriteBatch.end();
        overlayBatch.begin();
        // Uses the same swap-with-last removal as the burst loop, releasing each finished emitter
        // back to particles.
        for (int i2 = this.trailEffects.size() - 1; i2 >= 0; i2--) {
            ParticleEmitter emitter = (ParticleEmitter) this.trailEffects.get(i2);
            if (!emitter.tick(this.deltaTime)) {
                if (i2 != this.trailEffects.size() - 1) {
                    this.trailEffects.set(i2, this.trailEffects.get(this.trailEffects.size() - 1));
                }
                particles.release(emitter);
                this.trailEffects.remove(this.trailEffects.size() - 1);
            }
        }
        overlayBatch.end();
        activeState.onTick(this.deltaTime);
        for (int i3 = 0; i3 < fingerTrails.length; i3++) {
            drawSwipeTrail(i3);
        }
        // Two oldest points are dropped each frame while a finger is released. A 9-point trail
        // becomes 7, 5, 3 and then 1 point, after which drawSwipeTrail, which needs more than one,
        // stops drawing it.
        for (int i4 = 0; i4 < GameConfig.fingerCount; i4++) {
            if (fingerReleased[i4]) {
                fingerTrails[i4].removeFirst();
                fingerTrails[i4].removeFirst();
            }
        }
        // Asks the app for the next frame.
        app.requestRender();
    }

    /**
     * Removes finished flashes through the iterator, keeping the order of the rest, and returns
     * each one to the Bounds pool.
     */
    protected void updateEffects(float deltaTime) {
        Iterator iterator = this.effects.iterator();
        while (iterator.hasNext()) {
            Bounds effect = (Bounds) iterator.next();
            if (!effect.updateEffect(deltaTime)) {
                Bounds.recycle(effect);
                iterator.remove();
            }
        }
    }

    /**
     * Returns every pending flash to the pool and empties the list, for example when pauseAndWait
     * runs.
     */
    public void clearEffects() {
        if (this.effects.size() > 0) {
            Iterator it = this.effects.iterator();
            while (it.hasNext()) {
                Bounds.recycle((Bounds) it.next());
                it.remove();
            }
        }
    }

    /**
     * resultsScreen and gameOverState are separate GameOverScreen objects. resultState is not
     * built here; showResult creates it on first use.
     */
    public void createStates() {
        mainState = new MenuScreen();
        modeSelectState = new ModeSelectScreen();
        resultsScreen = new GameOverScreen(this);
        rankingScreen = new RankingScreen();
        gameOverState = new GameOverScreen(this);
        levelScreen = new LevelScreen();
        explosionState = new ExplosionScreen();
        endState = new EndScreen();
    }

    /**
     * The show methods build their screen on demand if it is still null, prepare it, and only then
     * make it the active screen.
     */
    public void showExplosion() {
        if (explosionState == null) {
            explosionState = new ExplosionScreen();
        }
        explosionState.show();
        activeState = explosionState;
    }

    public void onIdle() {
    }

    public void showMainState() {
        if (mainState == null) {
            mainState = new MenuScreen();
        }
        mainState.show();
        activeState = mainState;
    }

    public void showResults(int mode) {
        if (resultsScreen == null) {
            resultsScreen = new GameOverScreen(this);
        }
        resultsScreen.setMode(mode);
        activeState = resultsScreen;
    }

    public void showRanking(int mode) {
        if (rankingScreen == null) {
            rankingScreen = new RankingScreen();
        }
        rankingScreen.loadRanking(mode);
        activeState = rankingScreen;
    }

    public void showGameOver(int level) {
        if (gameOverState == null) {
            gameOverState = new GameOverScreen(this);
        }
        gameOverState.setMode(level);
        activeState = gameOverState;
    }

    public void showResult() {
        if (resultState == null) {
            resultState = new RankingScreen();
        }
        resultState.loadRanking(0);
        activeState = resultState;
    }

    /**
     * Feeds the average frame time to screenMetrics. It calls incrementPause when levelScreen
     * reports being unpaused and wakeThread otherwise, and only then starts the level in the given
     * mode and makes it active.
     */
    public void startLevel(int mode) {
        screenMetrics.update(FrameTimer.getAverageTime());
        if (levelScreen.isUnpaused()) {
            levelScreen.incrementPause();
        } else {
            levelScreen.wakeThread();
        }
        levelScreen.startLevel(mode);
        activeState = levelScreen;
    }

    public void returnToLevel() {
        levelScreen.showDeathScreen();
        activeState = levelScreen;
    }

    public void showModeSelect() {
        if (modeSelectState == null) {
            modeSelectState = new ModeSelectScreen();
        }
        modeSelectState.show();
        activeState = modeSelectState;
    }

    /**
     * Used on pointer down to begin the trail at the touch point, with touchVector as scratch.
     */
    protected void recordTouch(float x, float y, int index) {
        this.touchVector.set(x, y);
        fingerTrails[index].addPoint(this.touchVector);
    }

    /**
     * Writes into the ring and advances the slot modulo 3, so after slot 2 the next sample lands
     * in slot 0.
     */
    protected void addTouchSample(float x, float y, int index) {
        touchHistory[index][touchHistoryIndex[index]].set(x, y);
        touchHistoryIndex[index] = (touchHistoryIndex[index] + 1) % 3;
    }

    /**
     * Takes a Bounds of kind 4 from the pool, gives it a life of 0.5 and the given angle, and
     * queues it for updateEffects.
     */
    public void addFlashAt(Vector2 pos, float angle) {
        Bounds effect = Bounds.obtain(4);
        effect.setPosition(pos);
        effect.setLife(0.5f, angle, false);
        effect.setColor(Color.TRAIL);
        this.effects.add(effect);
    }

    /**
     * Same as addFlashAt, but uses the first slice highlight region and takes its angle from the
     * finger's recent swipe direction.
     */
    public void addEffectAt(Vector2 pos, Color color, int fingerIndex) {
        Bounds effect = Bounds.obtain(4);
        effect.sprite.setRegion(GameAssets.sliceHighlights[0]);
        effect.setPosition(pos);
        effect.setColor(color);
        effect.setLife(0.5f, computeSwipeAngle(fingerIndex), false);
        this.effects.add(effect);
    }

    /**
     * Nothing happens when the pool returns null. pointCount selects the emitter in acquire and
     * becomes its id, and the value named direction goes to setLifetime. The shared touchPos array
     * carries the point to the path.
     */
    public void startTrail(int pointCount, boolean looping, float x, float y, float direction) {
        ParticleEmitter emitter = particles.acquire(pointCount);
        if (emitter != null) {
            emitter.setId(pointCount);
            emitter.setLooping(looping);
            touchPos[0] = x;
            touchPos[1] = y;
            emitter.getPath().setPoint(touchPos);
            emitter.setLifetime(direction);
            emitter.reset();
            this.trailEffects.add(emitter);
        }
    }

    /**
     * Same as startTrail, except that style is passed to setActiveLimit after reset.
     */
    public void startTrailWithStyle(int pointCount, boolean looping, float x, float y, float direction, int style) {
        ParticleEmitter emitter = particles.acquire(pointCount);
        if (emitter != null) {
            emitter.setId(pointCount);
            emitter.setLooping(looping);
            touchPos[0] = x;
            touchPos[1] = y;
            emitter.getPath().setPoint(touchPos);
            emitter.setLifetime(direction);
            emitter.reset();
            emitter.setActiveLimit(style);
            this.trailEffects.add(emitter);
        }
    }

    public void onBackground() {
    }

    /**
     * A null effect is ignored; otherwise the burst starts with a fixed 2.0 and is updated by
     * renderFrame until it finishes.
     */
    public void addSlashTrail(ParticleBurst effect, float x, float y, float direction, int slashLength) {
        if (effect != null) {
            effect.start(x, y, direction, 2.0f, slashLength);
            slashEffects.add(effect);
        }
    }

    /**
     * Like addSlashTrail, but the direction comes from computeSwipeAngle for that finger.
     */
    public void addSlashIndexed(ParticleBurst effect, float x, float y, int fingerIndex, int slashLength) {
        if (effect != null) {
            effect.start(x, y, computeSwipeAngle(fingerIndex), 2.0f, slashLength);
            slashEffects.add(effect);
        }
    }

    /**
     * The colour is looked up by entity type, and a null entry means no burst. Type 3 gets a slash
     * length of 0 and every other type 1.
     */
    public void addSlashByType(GameEntity entity, float x, float y, int fingerIndex) {
        Color color = FruitSpawner.capTypes[entity.getType()];
        if (color != null) {
            int slashLength = entity.getType() == 3 ? 0 : 1;
            ParticleBurst effect = ParticleBurst.obtain();
            effect.setColor(color);
            addSlashIndexed(effect, x, y, fingerIndex, slashLength);
        }
    }

    public void addSlashAtVector(GameEntity entity, Vector2 pos, float direction) {
        Color color = FruitSpawner.capTypes[entity.getType()];
        if (color != null) {
            int slashLength = entity.getType() == 3 ? 0 : 1;
            ParticleBurst effect = ParticleBurst.obtain();
            effect.setColor(color);
            addSlashTrail(effect, pos.x, pos.y, direction, slashLength);
        }
    }

    /**
     * highlight selects length 5 and Color.HIGHLIGHT, but type 3 still forces length 0; a
     * highlighted type 3 entity therefore gets a highlight-coloured burst of length 0.
     */
    public void addSlashByFlag(GameEntity entity, float x, float y, int fingerIndex, boolean highlight) {
        int slashLength = highlight ? 5 : 1;
        if (entity.getType() == 3) {
            slashLength = 0;
        }
        Color color = highlight ? Color.HIGHLIGHT : FruitSpawner.capTypes[entity.getType()];
        if (color != null) {
            ParticleBurst effect = ParticleBurst.obtain();
            effect.setColor(color);
            addSlashIndexed(effect, x, y, fingerIndex, slashLength);
        }
    }

    /**
     * Same choice of length and colour as addSlashByFlag, with a direction given by the caller.
     */
    public void addSlashByRadiusFlag(GameEntity entity, float x, float y, float direction, boolean highlight) {
        int slashLength = highlight ? 5 : 1;
        if (entity.getType() == 3) {
            slashLength = 0;
        }
        Color color = highlight ? Color.HIGHLIGHT : FruitSpawner.capTypes[entity.getType()];
        if (color != null) {
            ParticleBurst effect = ParticleBurst.obtain();
            effect.setColor(color);
            addSlashTrail(effect, x, y, direction, slashLength);
        }
    }

    /**
     * The caller picks the slash length; only the colour is looked up by type.
     */
    public void addSlashWithRadius(GameEntity entity, float x, float y, float direction, int slashLength) {
        Color color = FruitSpawner.capTypes[entity.getType()];
        if (color != null) {
            ParticleBurst effect = ParticleBurst.obtain();
            effect.setColor(color);
            addSlashTrail(effect, x, y, direction, slashLength);
        }
    }

    public void addSlashAtVectorIndexed(GameEntity entity, Vector2 pos, float direction, int slashLength) {
        Color color = FruitSpawner.capTypes[entity.getType()];
        if (color != null) {
            ParticleBurst effect = ParticleBurst.obtain();
            effect.setColor(color);
            addSlashTrail(effect, pos.x, pos.y, direction, slashLength);
        }
    }

    /**
     * Sets spriteBatch to pixel coordinates and rebuilds viewTransform centred on the screen.
     * screenHeight is used by onPointerDown and by the mirrored trail copies.
     */
    @Override
    public void onResize(int width, int height) {
        spriteBatch.getProjection().setToOrtho2D(0.0f, 0.0f, width, height);
        viewTransform = new ViewTransform(width, height);
        viewTransform.translation.set(width / 2.0f, height / 2.0f, 0.0f);
        screenHeight = height;
    }

    // Combines the last two swipe directions (flipped to point upwards) and returns their angle
    public float computeSwipeAngle(int fingerIndex) {
        this.swipeDirA[fingerIndex].set(touchHistory[fingerIndex][0]).sub(touchHistory[fingerIndex][1]).nor();
        if (swipeDirA[fingerIndex].y <= 0.0f) {
            swipeDirA[fingerIndex].scl(-1.0f);
        }
        this.swipeDirB[fingerIndex].set(touchHistory[fingerIndex][1]).sub(touchHistory[fingerIndex][2]).nor();
        if (swipeDirB[fingerIndex].y <= 0.0f) {
            swipeDirB[fingerIndex].scl(-1.0f);
        }
        // The directions are only merged when their x parts share a sign. Scaling by 2 does not
        // change the angle: for A = (0.6, 0.8) and B = (0.8, 0.6) the sum (1.4, 1.4) gives 45
        // degrees.
        if (swipeDirA[fingerIndex].x * swipeDirB[fingerIndex].x > 0.0f) {
            swipeDirA[fingerIndex].add(swipeDirB[fingerIndex]).scl(2.0f);
            if (swipeDirA[fingerIndex].y <= 0.0f) {
                swipeDirA[fingerIndex].scl(-1.0f);
            }
        }
        // The result is in degrees, from atan2 of the y and x of the chosen direction.
        return FloatMath2.atan2Deg(swipeDirA[fingerIndex].y, swipeDirA[fingerIndex].x);
    }

    /**
     * Trail sizes scale with Layout.scale. At a scale of 1.5 the maximum half width is 6, the
     * outer band 4.5 and the minimum segment length 18. fingerCount is set before any per-finger
     * array is sized from it.
     */
    protected void initTouchBuffers() {
        // Computes the scale first if it has not been set yet, so the trail sizes are never
        // derived from zero.
        if (Layout.scale <= 0.0f) {
            Layout.updateScale();
        }
        trailMaxLength = 4.0f * Layout.scale;
        trailWidth = 3.0f * Layout.scale;
        maxSwipeDistance = 12.0f * Layout.scale;
        GameConfig.fingerCount = 2;
        // Allocates the vectors that computeSlashQuad and drawSlashShape write into.
        for (int i = 0; i < sliceVertices.length; i++) {
            sliceVertices[i] = new Vector2();
        }
        this.fingerReleased = new boolean[GameConfig.fingerCount];
        this.touchReleasedFlags = new boolean[GameConfig.fingerCount];
        this.touchHistory = new Vector2[GameConfig.fingerCount][3];
        this.touchHistoryIndex = new int[GameConfig.fingerCount];
        this.swipeDirA = new Vector2[GameConfig.fingerCount];
        this.swipeDirB = new Vector2[GameConfig.fingerCount];
        for (int i2 = 0; i2 < GameConfig.fingerCount; i2++) {
            this.fingerReleased[i2] = false;
            this.touchReleasedFlags[i2] = false;
            this.swipeDirA[i2] = new Vector2();
            this.swipeDirB[i2] = new Vector2();
            this.touchHistory[i2] = new Vector2[3];
            for (int j = 0; j < 3; j++) {
                this.touchHistory[i2][j] = new Vector2();
            }
        }
    }

    /**
     * Drag handler. The trail uses y flipped against screenSize.y, but the active screen receives
     * the raw y. Pointers with an index beyond fingerCount are ignored.
     */
    @Override
    public boolean onPointerDragged(int x, int y, int index) {
        // Only pointers below fingerCount are tracked.
        boolean handled = false;
        if (index < GameConfig.fingerCount) {
            lastTouchIndex = index;
            this.touchY = screenSize.y - y;
            this.touchState = TouchAction.TOUCH_DRAG;
            // A drag that stays within 20 * Layout.scale of the last point (30 at a scale of 1.5)
            // counts as a stall. The finger is marked released so its trail shrinks, and the point
            // is neither added nor passed to the screen.
            if (fingerTrails[index].getLast().dst(x, this.touchY) <= 20.0f * Layout.scale) {
                this.fingerReleased[index] = true;
                this.touchReleasedFlags[index] = false;
                if (scoreHud != null) {
                    scoreHud.iconSprite.stopSoon();
                }
            } else {
                this.fingerReleased[index] = false;
                fingerTrails[index].addPoint(x, this.touchY);
                // The swipe sound plays once per stroke, when the trail first reaches 4 points.
                if (!this.touchReleasedFlags[index] && fingerTrails[index].size() >= 4) {
                    this.touchReleasedFlags[index] = true;
                    MusicController.playSound(GameAssets.swipeSounds[FloatMath2.random(GameAssets.swipeSounds.length - 1)]);
                }
                // Keeps the trail short: once a point brings it to 10, the three oldest go,
                // leaving 7.
                if (fingerTrails[index].size() > 9) {
                    for (int i = 0; i < 3; i++) {
                        fingerTrails[index].removeFirst();
                    }
                }
                addTouchSample(x, this.touchY, index);
                handled = activeState.touchDragged(x, y, index);
            }
        }
        return handled;
    }

    /**
     * Flips y against screenHeight from onResize, then seeds both the trail and the sample ring
     * with the touch point.
     */
    @Override
    public boolean onPointerDown(int x, int y, int index, int button) {
        boolean handled = false;
        if (index < GameConfig.fingerCount) {
            this.touchCoords.set(x, screenHeight - y);
            this.touchReleasedFlags[index] = false;
            this.touchState = TouchAction.TOUCH_DOWN;
            recordTouch(x, screenHeight - y, index);
            addTouchSample(x, screenHeight - y, index);
            handled = activeState.touchDown(x, y, index, button);
        }
        return handled;
    }

    /**
     * Marking the finger released makes renderFrame trim its trail; the screen gets the raw
     * coordinates.
     */
    @Override
    public boolean onPointerUp(int x, int y, int index, int button) {
        boolean handled = false;
        if (index < GameConfig.fingerCount) {
            this.fingerReleased[index] = true;
            this.touchReleasedFlags[index] = false;
            if (scoreHud != null) {
                scoreHud.iconSprite.stopSoon();
            }
            this.touchState = TouchAction.TOUCH_UP;
            handled = activeState.touchUp(x, y, index, button);
        }
        return handled;
    }

    @Override
    public boolean onCharTyped(char character) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode) {
        return activeState.keyUp(keyCode);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        return activeState.keyDown(keyCode);
    }

    /**
     * Saves stats, stops the level and clears effects. If waiting is set, it then blocks the calling
     * thread on pauseLock until wakeWaiter notifies it. An interrupt ends the wait after printing
     * the stack trace.
     */
    public void pauseAndWait() {
        Settings.saveFruitStats();
        this.gameActive = false;
        levelScreen.stopGame();
        onBackground();
        clearEffects();
        // Only blocks when waiting is set; otherwise it returns right after the cleanup.
        if (this.waiting) {
            try {
                synchronized (this.pauseLock) {
                    this.pauseLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * notify wakes a single thread waiting on pauseLock.
     */
    public void wakeWaiter() {
        if (this.waiting) {
            synchronized (this.pauseLock) {
                this.pauseLock.notify();
            }
        }
    }

    @Override
    public void collectGarbage() {
        System.gc();
    }

    @Override
    public void onPause() {
        if (levelScreen != null) {
            levelScreen.hide();
        }
    }

    /**
     * Reloads music, makes this object the input processor again, re-applies the GL settings, and
     * then calls dispose on levelScreen if it exists.
     */
    @Override
    public void onResume() {
        GameAssets.loadMusic();
        Engine.input.setInputProcessor(this);
        setupGlState();
        if (levelScreen != null) {
            levelScreen.dispose();
        }
    }

    /**
     * Copies into the kept colour, so trails drawn from the next frame on use the new tint.
     */
    public void setBaseColor(Color color) {
        this.trailBaseColor.set(color);
    }

    private void drawSwipeTrail(int fingerIndex) {
        trailColorA.a = 1.0f;
        int pointCount = fingerTrails[fingerIndex].size();
        // The width step is trailMaxLength / pointCount and the half-width starts at 1, growing by
        // one step per segment up to trailMaxLength. At a scale of 1.5 with 8 points, the step is
        // 0.75 and the half-widths run 1.75, 2.5, and so on, capped at 6, so the trail widens
        // towards its newest point.
        if (pointCount > 1) {
            this.halfPointCount = pointCount / 2;
            viewTransform.update();
            // The transform is applied to Engine.gl only off the GL20 path; the batch gets the
            // combined matrix either way.
            if (!Engine.graphics.isGl20()) {
                viewTransform.apply(Engine.gl);
            }
            triangleBatch.setProjectionMatrix(viewTransform.combined);
            triangleBatch.begin(ShapeType.FilledTriangle);
            trailColorA.set(Color.SHADOW);
            triangleBatch.setColor(trailColorA);
            fingerTrails[fingerIndex].resetIterator();
            Vector2 currentPoint = fingerTrails[fingerIndex].next();
            float distance = trailMaxLength / pointCount;
            this.slashEnd = null;
            boolean first = false;
            float distance2 = 1.0f;
            int i = 0;
            while (fingerTrails[fingerIndex].hasNext()) {
                this.slashEnd = fingerTrails[fingerIndex].next();
                i++;
                distance2 += distance;
                if (distance2 > trailMaxLength) {
                    distance2 = trailMaxLength;
                }
                // Points nearer than maxSwipeDistance to the last drawn point are skipped, and
                // currentPoint stays put, so the next point is measured from the same place.
                if (!(this.slashEnd.dst(currentPoint) < maxSwipeDistance)) {
                    // From the second drawn segment on, the previous end points move to slots 0 to
                    // 3 so the new quad joins the old one.
                    if (first) {
                        sliceVertices[0].set(sliceVertices[4]);
                        sliceVertices[1].set(sliceVertices[5]);
                        sliceVertices[2].set(sliceVertices[6]);
                        sliceVertices[3].set(sliceVertices[7]);
                    }
                    computeSlashQuad(currentPoint, this.slashEnd, distance2);
                    // If edge 1 to 5 crosses edge 0 to 4, the old and new edge points pair up
                    // crosswise, so the pivot switches to vertex 0 and drawSlashShape uses its
                    // other triangle layout.
                    if (Intersector.intersectSegments(sliceVertices[1], sliceVertices[5], sliceVertices[0], sliceVertices[4], null)) {
                        pivotPoint = sliceVertices[0];
                    } else {
                        pivotPoint = sliceVertices[1];
                    }
                    trailTint.set(this.trailBaseColor);
                    drawSlashShape(first, fingerTrails[fingerIndex].hasNext(), currentPoint, 0.0f);
                    // While Countdown runs, faded copies are drawn shifted up and down in steps of
                    // Countdown.duration * Layout.scale for as long as the last point's shifted y
                    // stays within 0 and screenHeight. With a step of 100, a last y of 250 and a
                    // height of 480, the shifts are 100, 200, -100 and -200.
                    if (Countdown.running) {
                        trailTint.set(Color.FADED);
                        for (int trailSegment = 1; fingerTrails[fingerIndex].getLast().y + (Countdown.duration * Layout.scale * ((float) trailSegment)) < screenHeight; trailSegment++) {
                            drawSlashShape(first, fingerTrails[fingerIndex].hasNext(), currentPoint, trailSegment * Countdown.duration * Layout.scale);
                        }
                        for (int trailSegment = 1; fingerTrails[fingerIndex].getLast().y - (Countdown.duration * Layout.scale * ((float) trailSegment)) > 0.0f; trailSegment++) {
                            drawSlashShape(first, fingerTrails[fingerIndex].hasNext(), currentPoint, (-trailSegment) * Countdown.duration * Layout.scale);
                        }
                    }
                    currentPoint = this.slashEnd;
                    first = true;
                }
            }
            triangleBatch.end();
        }
    }

    /**
     * The first segment, with first false, has no previous edge, so it draws a fan from
     * currentPoint to points 4 to 7. Later segments join the previous points 0 to 3 with the new 4
     * to 7. Inner triangles use trailColorB and the outer bands use trailTint, and offset shifts
     * only the y values.
     */
    protected void drawSlashShape(boolean first, boolean hasNext, Vector2 currentPoint, float offset) {
        trailTint.a = 0.75f;
        if (first) {
            triangleBatch.setColor(trailColorB);
            triangleBatch.triangle(sliceVertices[0].x, sliceVertices[0].y + offset, sliceVertices[1].x, sliceVertices[1].y + offset, sliceVertices[4].x, sliceVertices[4].y + offset);
            triangleBatch.triangle(pivotPoint.x, pivotPoint.y + offset, sliceVertices[4].x, sliceVertices[4].y + offset, sliceVertices[5].x, sliceVertices[5].y + offset);
            triangleBatch.setColor(trailTint);
            // pivotPoint is compared by identity to pick which vertices close the gaps between the
            // old and new outer bands.
            if (pivotPoint == sliceVertices[1]) {
                triangleBatch.triangle(sliceVertices[0].x, sliceVertices[0].y + offset, sliceVertices[2].x, sliceVertices[2].y + offset, sliceVertices[6].x, sliceVertices[6].y + offset);
                triangleBatch.triangle(sliceVertices[0].x, sliceVertices[0].y + offset, sliceVertices[4].x, sliceVertices[4].y + offset, sliceVertices[6].x, sliceVertices[6].y + offset);
                triangleBatch.triangle(sliceVertices[1].x, sliceVertices[1].y + offset, sliceVertices[3].x, sliceVertices[3].y + offset, sliceVertices[5].x, sliceVertices[5].y + offset);
                triangleBatch.triangle(sliceVertices[3].x, sliceVertices[3].y + offset, sliceVertices[5].x, sliceVertices[5].y + offset, sliceVertices[7].x, sliceVertices[7].y + offset);
            } else {
                triangleBatch.triangle(sliceVertices[1].x, sliceVertices[1].y + offset, sliceVertices[3].x, sliceVertices[3].y + offset, sliceVertices[6].x, sliceVertices[6].y + offset);
                triangleBatch.triangle(sliceVertices[1].x, sliceVertices[1].y + offset, sliceVertices[4].x, sliceVertices[4].y + offset, sliceVertices[6].x, sliceVertices[6].y + offset);
                triangleBatch.triangle(sliceVertices[0].x, sliceVertices[0].y + offset, sliceVertices[2].x, sliceVertices[2].y + offset, sliceVertices[5].x, sliceVertices[5].y + offset);
                triangleBatch.triangle(sliceVertices[2].x, sliceVertices[2].y + offset, sliceVertices[5].x, sliceVertices[5].y + offset, sliceVertices[7].x, sliceVertices[7].y + offset);
            }
        } else {
            triangleBatch.setColor(trailColorB);
            triangleBatch.triangle(currentPoint.x, currentPoint.y + offset, sliceVertices[4].x, sliceVertices[4].y + offset, sliceVertices[5].x, sliceVertices[5].y + offset);
            triangleBatch.setColor(trailTint);
            triangleBatch.triangle(currentPoint.x, currentPoint.y + offset, sliceVertices[4].x, sliceVertices[4].y + offset, sliceVertices[6].x, sliceVertices[6].y + offset);
            triangleBatch.triangle(currentPoint.x, currentPoint.y + offset, sliceVertices[5].x, sliceVertices[5].y + offset, sliceVertices[7].x, sliceVertices[7].y + offset);
        }
        if (!hasNext) {
            // Pointed tip past the last point of the trail
            float steepnessA = this.slashEnd.x - currentPoint.x;
            float steepnessB = this.slashEnd.y - currentPoint.y;
            this.tmpVector.set(steepnessA, steepnessB).nor();
            // The tip reaches 36 * Layout.scale past the end point, which is 54 at a scale of 1.5.
            this.tmpVector.scl(18.0f * Layout.scale * 2.0f);
            float aShapeX = this.slashEnd.x + this.tmpVector.x;
            float aShapeY = this.slashEnd.y + this.tmpVector.y;
            float aShadeX = sliceVertices[4].x;
            float aShadeY = sliceVertices[4].y + offset;
            float bShadeX = sliceVertices[5].x;
            float bShadeY = sliceVertices[5].y + offset;
            float cShadeX = sliceVertices[6].x;
            float cShadeY = sliceVertices[6].y + offset;
            float dShadeX = sliceVertices[7].x;
            float dShadeY = sliceVertices[7].y + offset;
            triangleBatch.setColor(trailColorB);
            triangleBatch.triangle(aShapeX, aShapeY + offset, aShadeX, aShadeY, bShadeX, bShadeY);
            triangleBatch.setColor(trailTint);
            triangleBatch.triangle(aShapeX, aShapeY + offset, aShadeX, aShadeY, cShadeX, cShadeY);
            triangleBatch.triangle(aShapeX, aShapeY + offset, bShadeX, bShadeY, dShadeX, dShadeY);
        }
    }

    // Places the inner (4, 5) and outer (6, 7) edge points perpendicular to the segment at its end point
    private void computeSlashQuad(Vector2 currentPoint, Vector2 slashEnd2, float distance) {
        // With m = dy / dx, steepnessRatio2 is sqrt(m^2 + 1), so the offsets (distance *
        // steepnessRatio, distance / steepnessRatio2) lie perpendicular to the segment with a
        // positive y part. From (0, 0) to (4, 3) at distance 2, m = 0.75, the ratios are 1.25 and
        // 0.6, and points 4 and 5 land at (2.8, 4.6) and (5.2, 1.4).
        float steepnessA = currentPoint.x - slashEnd2.x;
        if (steepnessA != 0.0f) {
            float steepnessRatio2 = (float) Math.sqrt(((Math.pow((double) (currentPoint.y - slashEnd2.y), 2.0d) / Math.pow((double) steepnessA, 2.0d)) + 1.0d));
            float steepnessRatio = ((currentPoint.y - slashEnd2.y) / (currentPoint.x - slashEnd2.x)) / steepnessRatio2;
            float distAOffsetY = (distance * steepnessRatio);
            float distBOffsetY = distance / steepnessRatio2;
            float shadowDistA1X = slashEnd2.x - distAOffsetY;
            float shadowDistA1Y = slashEnd2.y + distBOffsetY;
            sliceVertices[4].set(shadowDistA1X, shadowDistA1Y);
            float shadowDistA2X = distAOffsetY + slashEnd2.x;
            float shadowDistA2Y = slashEnd2.y - distBOffsetY;
            sliceVertices[5].set(shadowDistA2X, shadowDistA2Y);
            // The outer points sit trailWidth further out than the inner ones along the same
            // perpendicular.
            float distB = trailWidth + distance;
            float distB1X = steepnessRatio * distB;
            float distB1Y = distB / steepnessRatio2;
            float shadowDistB1X = slashEnd2.x - distB1X;
            float shadowDistB1Y = slashEnd2.y + distB1Y;
            sliceVertices[6].set(shadowDistB1X, shadowDistB1Y);
            float shadowDistB2X = distB1X + slashEnd2.x;
            float shadowDistB2Y = slashEnd2.y - distB1Y;
            sliceVertices[7].set(shadowDistB2X, shadowDistB2Y);
            return;
        }
        // For a vertical segment the points are placed straight left and right of the line at the
        // end point's y.
        sliceVertices[4].set(currentPoint.x - distance, slashEnd2.y);
        sliceVertices[5].set(currentPoint.x + distance, slashEnd2.y);
        float distB2 = trailWidth + distance;
        sliceVertices[6].set(currentPoint.x - distB2, slashEnd2.y);
        sliceVertices[7].set(distB2 + currentPoint.x, slashEnd2.y);
    }
}
