/*
 * Runs one level of play. onTick advances the world through renderWorld, the current GameMode, the
 * HUD and the pooled effect lists, while the touch and key handlers slice entities, score hits and
 * move gameState between Playing, Pause and Over. Entities sit in static SlotLists that every
 * instance shares, and effects and creatures sit in lists of pooled objects. Everything that is
 * removed goes back to the spawner or its pool. startLevel must run before play: it resets
 * counters and the HUD, clears leftovers through endGameUpdate and notifies lock. The three menu
 * buttons are MovingSprites whose progress comes from transitionTime in updateTransition.
 */
package unnamed;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector3;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LevelScreen extends GameScreen {
	/**
	 * Assigned only on the first incrementPause call. stopGame interrupts it when present and
	 * otherwise resets the game itself.
	 */
	static Thread loopThread;
	/**
	 * The three lists are static, so every LevelScreen sees the same entities. Loops over them run
	 * from getHighWater() - 1 down to 0 and skip null slots.
	 */
	public static volatile SlotList mainEntities = new SlotList();
	public static volatile SlotList enemies = new SlotList();
	public static volatile SlotList pendingEntities = new SlotList();
	/**
	 * Static list of pooled Bounds appended through addEffect. updateEffects recycles and drops
	 * each one whose updateEffect returns false.
	 */
	public static volatile List effects = new LinkedList();
	/**
	 * Serves as both x and y of the corner that menu slides start from or end at, and as the
	 * resting spot of centerButton.
	 */
	public static float scrollOffset = 0.0f;
	public static float buttonSize = 128.0f;
	public static float panelSize = 64.0f;
	/**
	 * One counter per entity type, indexed by getType(), so types range 0..18.
	 */
	static int[] typeCounts = new int[19];
	/**
	 * Number of live type 16 entities. addEntity raises it, renderWorld lowers it when one leaves,
	 * and startLevel and resetLevel zero it. The overlay sound follows it.
	 */
	static int bombCount = 0;
	/**
	 * Set by explodeBomb and cleared by startLevel.
	 */
	public static volatile boolean bombActive = false;
	/**
	 * Four-component colors passed to setLightParam with offset 0 on the non-GL20 path of
	 * renderWorld.
	 */
	protected static float[] ambientColor = new float[] { 0.8f, 0.8f, 0.8f, 1.0f };
	protected static float[] diffuseColor = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
	protected static float[] specularColor = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
	protected static float[] lightPosition = new float[] { 0.0f, 0.0f, 1.0f, 0.0f };
	/**
	 * Static scratch vector reused by resolveBounce, so a bounce needs no new vector.
	 */
	static Vector2 tempDirection = new Vector2();
	/**
	 * Unscaled frame time saved by onTick. The menu motion, the background and the game-over timer
	 * use it while world time is frozen.
	 */
	float rawDelta;
	/**
	 * Seconds since the last spark burst. update adds to it on every call, so the first burst of a
	 * freeze comes at once if 2 s have already passed.
	 */
	float sparkTimer;
	/**
	 * System.nanoTime stamps of the previous and the latest drag. Their difference decides whether
	 * a combo run ends.
	 */
	protected long previousTouchTime;
	protected long lastTouchTime;
	/**
	 * True from touchDown or touchDragged until touchUp. While it is set, updateTransition stops
	 * driving centerButton.
	 */
	boolean touching;
	private MovingSprite leftButton;
	private MovingSprite centerButton;
	private MovingSprite rightButton;
	/**
	 * Obtained from pool 5 in initUi and restarted each time a freeze starts.
	 */
	private volatile Bounds freezeEffect;
	FruitSpawner spawner;
	private RenderState renderState;
	public Sprite gameOverText;
	public Sprite timeUpText;
	public Sprite goText;
	/**
	 * hidingMenu sets the direction of updateTransition, and transitionTime holds the seconds left
	 * in its window.
	 */
	boolean hidingMenu;
	float transitionTime;
	/**
	 * Indexed by combo count. Counts below 3 have no popup text.
	 */
	private int[] comboTextIds = new int[] { -1, -1, -1, 0, 1, 2, 3 };
	/**
	 * Pieces split off sliced entities. renderWorld draws them each frame, and a piece on layer 1
	 * slices the first main entity it touches.
	 */
	private volatile SlotList debris = new SlotList();
	private volatile List comboPopups = new LinkedList();
	public volatile List particles = new LinkedList();
	private int score = 0;
	/**
	 * Best score per level so far, seeded from saved data in startLevel and raised by addScore.
	 */
	private int[] bestScores = new int[4];
	private volatile List creatures = new LinkedList();
	private GameMode[] modes = new GameMode[4];
	/**
	 * Count of incrementPause calls. isUnpaused is true only while it is 0.
	 */
	int startCount = 0;
	/**
	 * Per-level speed passed to DragonRound.restart, indexed by currentLevel.
	 */
	float[] layerSpeeds = new float[] { 1.0f, 1.0f, 0.5f, 1.0f };
	public boolean stopRequested = false;
	long levelStartTime = 0;
	/**
	 * Entities queued by queueDeferred and returned to the spawner by flushDeferred.
	 */
	LinkedList deferred = new LinkedList();
	/**
	 * Monitor notified whenever play starts or resumes.
	 */
	final Object lock = new Object();
	/**
	 * While true, the world and creatures step at a quarter speed and update may spawn sparks.
	 * update clears it when the freeze effect runs out.
	 */
	boolean freezeActive = false;
	/**
	 * Step handed to renderWorld and the creatures. onTick sets it from delta, quartered while
	 * freezeActive.
	 */
	float frameStep = 0.0f;
	float extraTime = 0.0f;
	float introTime = 0.0f;
	public volatile boolean introDone = false;
	boolean introStarted = false;
	boolean scrollStarted = false;
	/**
	 * Intro tick counters: the first counts ticks spent on the go text, the second counts ticks
	 * after it. introDone is set when the second reaches 5.
	 */
	int introFrames = 0;
	int postIntroFrames = 0;
	boolean gameOverSoundPlayed = false;
	float gameOverTime = 0.0f;
	/**
	 * Gain multiplier set by setSpeedScale and reset to 1 in startLevel.
	 */
	protected float scoreMultiplier = 1.0f;
	boolean restarted = false;
	/**
	 * Ordinary slices in the current drag run. comboBurst pays for the run when it closes at 3 or
	 * more.
	 */
	protected int comboCount = 0;
	/**
	 * Touch history with room for 40 entries, cleared on every touchUp.
	 */
	protected TouchQueue touchQueue = new TouchQueue(40);
	protected Vector2 tempVector = new Vector2();
	/**
	 * Position of the last sliced entity. Combo bursts, popups and the end-of-level trail start
	 * here.
	 */
	public Vector2 aimPoint = new Vector2();
	Vector3 hitBox = new Vector3();
	Vector3 swipeBox = new Vector3();
	/**
	 * Scratch endpoints of a particle's segment in handleParticle, kept as fields so no vector is
	 * built per particle.
	 */
	Vector2 segmentStart = new Vector2();
	Vector2 segmentEnd = new Vector2();
	float sparkMargin = 0.0f;
	/**
	 * Newest combo or bonus popup, which the next popup follows. startLevel clears it.
	 */
	Bounds lastPopup = null;
	private ScoreTable saveData = ScoreTable.getInstance();
	public ScoreHud scoreHud = SwordGame.scoreHud;
	float centerX = Engine.graphics.getWidth() / 2;
	float centerY = Engine.graphics.getHeight() / 2;
	protected int currentLevel;
	protected GameState gameState;

	public LevelScreen() {
		// The margin scales with the layout so sparks stay clear of the edges on any screen size.
		this.sparkMargin = 20.0f * Layout.scale;
		// initUi builds the buttons, pools, banners and modes that every other method uses, so it
		// runs before any other setup.
		this.initUi();
		this.stopRequested = false;
		this.currentLevel = 0;
		this.gameState = GameState.Playing;
	}

	/**
	 * Starts a 0.2 s show window and raises the left and right buttons from just off the top to
	 * their resting row. The last four arguments move the title point between x = width and titleX
	 * at its current y.
	 */
	public void drawTopPanel() {
		this.transitionTime = 0.2f;
		this.hidingMenu = false;
		// Centers the pair of buttons with a gap. With width 800, buttonWidth 200 and gap 20: left
		// = 180, middle = 380, right = 400.
		float left = Engine.graphics.getWidth() / 2 - ButtonLayout.buttonWidth - ButtonLayout.spacingX;
		float offscreenY = Engine.graphics.getHeight();
		// y grows upward, so screen height is just off the top. Buttons rise from there to sit
		// above the banner.
		float targetY = Engine.graphics.getHeight() - ButtonLayout.buttonHeight - ButtonLayout.spacingY - game.getAdHeight();
		float middle = ButtonLayout.buttonWidth + left;
		float right = ButtonLayout.spacingX + middle;
		float width = Engine.graphics.getWidth();
		float titleX = Engine.graphics.getWidth() - ButtonLayout.buttonWidth - ButtonLayout.spacingX;
		float titleY = ButtonLayout.centerButton.getTargetY();
		ButtonLayout.tweenButtons(left, offscreenY, left, targetY, right, offscreenY, right, targetY, width, titleY, titleX, titleY);
	}

	public void drawBottomPanel() {
		float left = Engine.graphics.getWidth() / 2 - ButtonLayout.buttonWidth - ButtonLayout.spacingX;
		float shownY = Engine.graphics.getHeight() - ButtonLayout.buttonHeight - ButtonLayout.spacingY - game.getAdHeight();
		float middle = ButtonLayout.buttonWidth + left;
		float right = middle + ButtonLayout.spacingX;
		float width = Engine.graphics.getWidth();
		float titleX = Engine.graphics.getWidth() - ButtonLayout.buttonWidth - ButtonLayout.spacingX;
		float titleY = ButtonLayout.centerButton.getTargetY();
		// The reverse of drawTopPanel: buttons go back off the top and the title returns to the
		// right edge.
		ButtonLayout.tweenButtons(left, shownY, left, Engine.graphics.getHeight(), right, shownY, right, Engine.graphics.getHeight(), titleX, titleY, width, titleY);
	}

	public void drawRightSlider() {
		float startX = Engine.graphics.getWidth();
		// Centers a buttonSize-tall button vertically. With height 480 and size 128, y = 176.
		float y = Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f;
		float half = Engine.graphics.getWidth() / 2;
		// With width 800 and scale 1.5, targetX = 400 + 15 = 415.
		float targetX = 10.0f * Layout.scale + half;
		// Slides in from the right edge to 10 scaled units right of center.
		this.rightButton.moveToward(startX, y, targetX, y, 0.2f);
	}

	public void drawLeftSlider() {
		float half = Engine.graphics.getWidth() / 2;
		float x = 10.0f * Layout.scale + half;
		float y = Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f;
		// Start and end are the same point, so rightButton is held at its resting spot for the 0.2
		// s move.
		this.rightButton.moveToward(x, y, x, y, 0.2f);
	}

	public void drawRightSlide() {
		float endX = Engine.graphics.getWidth();
		float y = Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f;
		float half = Engine.graphics.getWidth() / 2;
		float startX = 10.0f * Layout.scale + half;
		// The reverse of drawRightSlider: rightButton leaves its resting spot for the right edge.
		this.rightButton.moveToward(startX, y, endX, y, 0.2f);
	}

	public void drawLeftMenuSlide() {
		float startX = this.scrollOffset;
		float startY = this.scrollOffset;
		// Resting x of leftButton, buttonSize plus a scaled gap left of center. With width 800,
		// size 128 and scale 1 it is 400 - 128 - 10 = 262.
		float targetX = Engine.graphics.getWidth() / 2 - this.buttonSize - 10.0f * Layout.scale;
		float targetY = Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f;
		// leftButton enters from the corner at (scrollOffset, scrollOffset).
		this.leftButton.moveToward(startX, startY, targetX, targetY, 0.2f);
	}

	public void slideOutLeft() {
		float x = Engine.graphics.getWidth() / 2 - this.buttonSize - 10.0f * Layout.scale;
		float y = Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f;
		// Like drawLeftSlider, this holds leftButton at its resting spot.
		this.leftButton.moveToward(x, y, x, y, 0.2f);
	}

	public void drawMenuIn() {
		float endX = this.scrollOffset;
		float endY = this.scrollOffset;
		float startX = Engine.graphics.getWidth() / 2 - this.buttonSize - 10.0f * Layout.scale;
		float startY = Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f;
		// The reverse of drawLeftMenuSlide: leftButton returns to the corner.
		this.leftButton.moveToward(startX, startY, endX, endY, 0.2f);
	}

	public void drawMenuOutLeft() {
		float endX = this.scrollOffset;
		float endY = this.scrollOffset;
		float startX = Engine.graphics.getWidth() / 2 - this.buttonSize - 10.0f * Layout.scale;
		float startY = Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f;
		// centerButton goes from the resting spot to the corner. drawMenuOutRight runs the same
		// path backwards.
		this.centerButton.moveToward(startX, startY, endX, endY, 0.2f);
	}

	public void drawMenuOutRight() {
		float startX = this.scrollOffset;
		float startY = this.scrollOffset;
		float targetX = Engine.graphics.getWidth() / 2 - this.buttonSize - 10.0f * Layout.scale;
		float targetY = Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f;
		this.centerButton.moveToward(startX, startY, targetX, targetY, 0.2f);
	}

	protected void resetTransition() {
		// A 0.02 s show window parks the left and right buttons at their resting spots. dispose
		// calls this after setting Pause.
		this.hidingMenu = false;
		this.transitionTime = 0.02f;
		this.slideOutLeft();
		this.drawLeftSlider();
		this.slideOutLeft();
	}

	public void slideInMenu() {
		// Shows the pause menu: the left and right buttons slide in, the top panel rises and
		// centerButton moves from the corner to the middle. slideOutMenu runs each of these in
		// reverse.
		this.hidingMenu = false;
		this.transitionTime = 0.2f;
		this.drawRightSlider();
		this.drawLeftMenuSlide();
		this.drawTopPanel();
		this.drawMenuOutRight();
	}

	public void slideOutMenu() {
		this.hidingMenu = true;
		this.transitionTime = 0.2f;
		this.drawRightSlide();
		this.drawMenuIn();
		this.drawBottomPanel();
		this.drawMenuOutLeft();
	}

	public void showDeathScreen() {
		// With transitionTime 0 and hidingMenu true, updateTransition computes progress 0 and then
		// sets centerButton's progress to 1 - 0 = 1 on every frame without a touch down.
		this.transitionTime = 0.0f;
		this.hidingMenu = true;
		this.centerButton.moveToward(0.0f - this.panelSize, this.scrollOffset, this.scrollOffset, this.scrollOffset, 0.4f);
		this.centerButton.setProgress(1.0f);
	}

	protected void updateTransition(float delta) {
		if (this.transitionTime > 0.0f) {
			this.transitionTime -= delta;
		}
		// Progress runs over a fixed 0.2 s window and counts up while showing, down while hiding.
		// While showing with 0.05 s left, progress is 1 - 0.25 = 0.75. resetTransition starts at
		// 0.02 s, which gives 0.9 at once.
		float progress = this.transitionTime / 0.2f;
		if (!this.hidingMenu) {
			progress = 1.0f - progress;
		}
		if (progress < 0.0f) {
			progress = 0.0f;
		}
		if (progress > 1.0f) {
			progress = 1.0f;
		}
		// Once the timer has run out, progress snaps to its end value so a leftover fraction
		// cannot remain.
		if (this.transitionTime <= 0.0f) {
			if (this.hidingMenu) {
				progress = 0.0f;
			} else {
				progress = 1.0f;
			}
		}
		// The left and right buttons, and the clouds while showing, are advanced during any window
		// and for as long as the menu is shown. After a hide finishes they are left alone. Their
		// progress is pushed only while the timer runs.
		if (this.transitionTime > 0.0f || !this.hidingMenu) {
			ButtonLayout.setScale(delta);
			if (this.transitionTime > 0.0f) {
				this.leftButton.setProgress(progress);
				this.rightButton.setProgress(progress);
			}
			this.leftButton.advance(delta);
			this.rightButton.advance(delta);
			if (!this.hidingMenu) {
				SceneSetup.clouds[0].draw(renderer);
				SceneSetup.clouds[1].draw(renderer);
			}
		}
		// centerButton is not driven while a touch is down. moveHud positions it directly during a
		// drag.
		if ((this.transitionTime > 0.0f || this.hidingMenu) && !this.touching) {
			this.centerButton.setProgress(1.0f - progress);
			this.centerButton.advance(delta);
		}
	}

	public void pressLeft() {
		// The three buttons forward to the current mode as key index 0, 1 or 2.
		this.modes[this.currentLevel].onKeyDown(0);
	}

	public void pressCenter() {
		this.modes[this.currentLevel].onKeyDown(1);
	}

	public void pressRight() {
		this.modes[this.currentLevel].onKeyDown(2);
	}

	public void endGameUpdate() {
		// resetLevel empties every list and pool first, then flushDeferred hands the queued
		// entities to the spawner.
		this.resetLevel();
		this.flushDeferred();
	}

	protected void initUi() {
		// renderState and spawner are shared objects taken from SwordGame.
		this.renderState = SwordGame.worldCamera;
		this.spawner = SwordGame.atlas;
		TextureData.setEnabled(false);
		this.leftButton = new MovingSprite(GameAssets.scoreIconX, this.buttonSize);
		Layout.placeSprite(this.leftButton, Engine.graphics.getWidth() / 2 - this.buttonSize - 10.0f, Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f, this.buttonSize, this.buttonSize);
		this.centerButton = new MovingSprite(GameAssets.bigSpriteS, this.panelSize);
		Layout.placeSprite(this.centerButton, this.scrollOffset, this.scrollOffset, this.panelSize, this.panelSize);
		this.rightButton = new MovingSprite(GameAssets.scoreIconW, this.buttonSize);
		Layout.placeSprite(this.rightButton, Engine.graphics.getWidth() / 2 + 10, Engine.graphics.getHeight() / 2 - this.buttonSize / 2.0f, this.buttonSize, this.buttonSize);
		// Each call registers a texture and a per-id value under a pool id that later obtain calls
		// use. Id 11 is the bonus popup, 10 the sparks, 0 to 2 the combo texts through
		// comboTextIds, and 5, registered as looping, the freeze.
		Bounds.register(GameAssets.goodTextO, 1.2f, 11);
		Bounds.register(GameAssets.excellentTextP, 1.2f, 2);
		Bounds.register(GameAssets.goodTextQ, 1.2f, 1);
		Bounds.register(GameAssets.perfectText, 1.2f, 0);
		Bounds.register(GameAssets.starIcon, 5.0f, 3);
		Bounds.register(GameAssets.menuPanelTexture, 1.2f, 7);
		Bounds.register(GameAssets.sliceHighlights[0], 1.3f, 4);
		Bounds.register(GameAssets.diamondStatusTexture, 1.2f, 8);
		Bounds.registerLooping(GameAssets.freezeTexture, 10.0f, 5, true, true);
		Bounds.register(GameAssets.tinyIconU, -1.0f, 10);
		Bounds.register(GameAssets.attackArrows[0].sprite, 1.2f, GameAssets.attackArrows[0].index);
		Bounds.register(GameAssets.attackArrows[1].sprite, 1.2f, GameAssets.attackArrows[1].index);
		Bounds.register(GameAssets.attackArrows[2].sprite, 1.2f, GameAssets.attackArrows[2].index);
		Bounds.register(GameAssets.attackArrows[3].sprite, 1.2f, GameAssets.attackArrows[3].index);
		for (int i = 0; i < 72; ++i) {
			Bounds.preload(13);
			Bounds.preload(14);
			Bounds.preload(15);
			Bounds.preload(16);
		}
		this.spawner.setSpeed();
		// Each banner is scaled by Layout.scale and centered on halfScreen. A sprite 200 wide at
		// scale 1.5 becomes 300 wide and starts at halfScreen.x - 150.
		this.gameOverText = new Sprite(GameAssets.gameOverTextU);
		float gameOverWidth = this.gameOverText.getWidth() * Layout.scale;
		float gameOverHeight = this.gameOverText.getHeight() * Layout.scale;
		Layout.placeSprite(this.gameOverText, SwordGame.halfScreen.x - gameOverWidth / 2.0f, SwordGame.halfScreen.y - gameOverHeight / 2.0f, gameOverWidth, gameOverHeight);
		this.timeUpText = new Sprite(GameAssets.timeoutTextV);
		float timeUpWidth = this.timeUpText.getWidth() * Layout.scale;
		float timeUpHeight = this.timeUpText.getHeight() * Layout.scale;
		Layout.placeSprite(this.timeUpText, SwordGame.halfScreen.x - timeUpWidth / 2.0f, SwordGame.halfScreen.y - timeUpHeight / 2.0f, timeUpWidth, timeUpHeight);
		this.goText = new Sprite(GameAssets.goTexture);
		float goWidth = this.goText.getWidth() * Layout.scale;
		float goHeight = this.goText.getHeight() * Layout.scale;
		Layout.placeSprite(this.goText, SwordGame.halfScreen.x - goWidth / 2.0f, SwordGame.halfScreen.y - goHeight / 2.0f, goWidth, goHeight);
		// Pool id 5 must be registered (registerLooping above) before this obtain call.
		this.freezeEffect = Bounds.obtain(5);
		// Modes are indexed by level, so level must lie in 0..3 wherever modes, layerSpeeds or
		// bestScores are indexed.
		this.modes[0] = new StrikeMode(this);
		this.modes[1] = new TimerMode(this);
		this.modes[2] = new LongTimerMode(this);
		this.modes[3] = new SingleTargetMode(this);
	}

	public boolean addEntity(GameEntity entity) {
		// type 16 entities keep a looping sound running while any are on screen
		if (entity.getType() == 16) {
			MusicController.playOverlay();
			++bombCount;
		}
		// Types 18 and 13 go to the enemies list and everything else to mainEntities.
		if (entity.getType() == 18 || entity.getType() == 13) {
			return enemies.add(entity);
		}
		return mainEntities.add(entity);
	}

	public void addHudObjects(List list) {
		// Pieces added here are treated like split pieces: renderWorld draws them, and on layer 1
		// they can slice.
		this.debris.addAll(list);
	}

	public boolean isUnpaused() {
		return this.startCount == 0;
	}

	public void wakeThread() {
		// This is the same notify that startLevel and the resume paths use. The synchronized block
		// is needed to own lock's monitor.
		synchronized (this.lock) {
			this.lock.notify();
		}
	}

	public void stopGame() {
		// With a loop thread running, stopping goes through its interrupt. Otherwise the game
		// quits directly.
		if (LevelScreen.loopThread != null) {
			LevelScreen.loopThread.interrupt();
		} else {
			this.stopRequested = true;
			game.resetGame();
		}
	}

	public void queueDeferred(GameEntity entity) {
		// The entity is marked inactive now and returned to the spawner on the next flushDeferred.
		entity.active = false;
		this.deferred.add(entity);
	}

	protected void flushDeferred() {
		Iterator iterator = this.deferred.iterator();
		while (iterator.hasNext()) {
			GameEntity entity = (GameEntity) iterator.next();
			this.spawner.recycle(entity);
		}
		// Cleared after the loop so each entity is recycled exactly once.
		this.deferred.clear();
	}

	public void startLevel(int level) {
		// Clears the touch flag so updateTransition drives centerButton again from the first
		// frame.
		this.touching = false;
		Score.reset();
		Countdown.reset();
		if (DragonRound.initialized) {
			// DragonRound is restarted here only if it is already initialized. onTick's intro
			// restarts it once more through scrollStarted.
			DragonRound.restart(this.layerSpeeds[level]);
		}
		this.lastPopup = null;
		this.scrollStarted = false;
		this.introStarted = false;
		LevelScreen.bombCount = 0;
		for (int i = 0; i < LevelScreen.typeCounts.length; ++i) {
			LevelScreen.typeCounts[i] = 0;
		}
		this.restarted = false;
		this.renderState.update();
		game.onResume();
		// showDeathScreen runs before currentLevel changes and leaves centerButton held in the
		// corner.
		this.showDeathScreen();
		this.currentLevel = level;
		this.scoreHud.setValue(this.saveData.getTopScore(level));
		this.scoreHud.reset();
		// Seeds the running best with the saved score, so addScore can detect a new record during
		// play.
		this.bestScores[level] = this.saveData.getTopScore(level);
		// gameState stays Idle through the resets below and turns Playing only once levelStartTime
		// is set.
		this.gameState = GameState.Idle;
		this.spawner.resetCount(level);
		FruitSpawner.specialSlot = 6;
		this.scoreHud.computeSlideRange();
		this.scoreHud.computeTimerLayout();
		this.freezeActive = false;
		bombActive = false;
		this.scoreMultiplier = 1.0f;
		this.sparkTimer = 0.0f;
		this.goText.setValueAndSpeed(1.2f, -2.0f);
		this.timeUpText.setValues(0.0f, 1.2f, 1.0f);
		this.gameOverText.setValues(0.0f, 1.2f, 1.0f);
		this.gameOverSoundPlayed = false;
		this.introFrames = 0;
		this.postIntroFrames = 0;
		this.gameOverTime = 0.0f;
		this.introTime = 0.0f;
		this.score = 0;
		// On the non-GL20 path, the render state is refreshed and applied to glState before play.
		// The GL20 path sets its state each frame in renderWorld.
		if (!Engine.graphics.isGl20()) {
			glState.glEnable(2929);
			this.renderState.update();
			this.renderState.apply(glState);
		}
		// Back-dates the level start by the per-level delay, so elapsed time already includes that
		// delay.
		this.levelStartTime = System.currentTimeMillis() - GameConfig.delayMillis[level];
		this.gameState = GameState.Playing;
		// Clears leftovers from the previous run before the mode starts. The gameState must
		// already be Playing here.
		this.endGameUpdate();
		this.introDone = false;
		// The mode is reset after the lists are emptied, so it starts on an empty field.
		this.modes[level].reset();
		// notify needs lock's monitor to be held, otherwise Java throws
		// IllegalMonitorStateException.
		synchronized (this.lock) {
			this.lock.notify();
		}
	}

	public void incrementPause() {
		++this.startCount;
		// Only the first call starts the loop thread. Later calls only raise the count, and
		// isUnpaused is then false.
		if (this.startCount <= 1) {
			GameLoop loop = new GameLoop(this);
			LevelScreen.loopThread = new Thread(loop);
			LevelScreen.loopThread.start();
		}
	}

	public boolean isPlaying() {
		return this.gameState == GameState.Playing;
	}

	@Override
	public void update(float delta) {
		renderer.begin();
		DragonRound.update(delta, this.rawDelta);
		this.sparkTimer += delta;
		if (this.freezeActive) {
			// A false result from updateLoop means the freeze effect ran out. It is restarted for
			// the next freeze and freezeActive drops, which ends the slow step in onTick.
			if (!this.freezeEffect.updateLoop(delta)) {
				this.freezeEffect.restart();
				this.freezeActive = false;
			}
			// New sparks appear only after every earlier particle has gone and more than 2 s have
			// passed.
			if (this.particles.size() <= 0 && this.sparkTimer > 2.0f) {
				this.sparkTimer = 0.0f;
				this.spawnParticles();
			}
		}
		renderer.end();
	}

	@Override
	public void onTick(float delta) {
		this.rawDelta = delta;
		// introTime grows on every tick, even while paused. startLevel zeroes it.
		this.introTime += delta;
		// With the game not playing, world time stops but rawDelta still drives scrolling and the
		// menu transition.
		if (this.gameState != GameState.Playing) {
			delta = 0.0f;
		} else if (!this.introDone) {
			if (this.currentLevel == 2) {
				GameAssets.loadAtlas2Group();
			}
			// For the first 0.6 s of the intro the go text is drawn and world time stays
			// frozen. After that, five more ticks pass before introDone is set.
			if (this.introTime < 0.6f || !this.introStarted) {
				++this.introFrames;
				renderer.begin();
				this.goText.advance(renderer, delta);
				renderer.end();
				if (!this.introStarted) {
					GameAssets.loadAll();
					SwordGame.loadAssets();
					if (!this.scrollStarted) {
						this.scrollStarted = true;
						DragonRound.restart(this.layerSpeeds[this.currentLevel]);
					}
					this.introStarted = true;
				}
			} else {
				++this.postIntroFrames;
				if (this.postIntroFrames >= 5) {
					this.introDone = true;
				}
			}
			// Zeroing delta keeps entities, the mode and the HUD still for the whole intro,
			// including the five closing ticks.
			delta = 0.0f;
		}
		// While the freeze runs, the step drops to a quarter. renderWorld and updateOverlays read it
		// as their step.
		this.frameStep = this.freezeActive ? delta / 4.0f : delta;
		// The background uses rawDelta, so it keeps moving during the intro, the pause and the
		// game over.
		DragonRound.render(this.rawDelta);
		this.renderWorld(delta, this.frameStep);
		// The mode gets delta, which is 0 unless play is running and the intro is done.
		this.modes[this.currentLevel].update(delta);
		if (this.creatures.size() > 0) {
			this.updateOverlays();
		}
		renderer.begin();
		this.modes[this.currentLevel].drawOverlay(delta);
		this.scoreHud.updateAndDraw(this.score, delta);
		this.updateEffects(delta);
		// The menu transition uses rawDelta so the buttons still animate while paused.
		this.updateTransition(this.rawDelta);
		renderer.end();
		// Countdown gets delta, so it halts whenever world time is frozen.
		if (Countdown.running) {
			Countdown.update(delta);
		}
		if (this.modes[this.currentLevel].isFinished()) {
			this.gameState = GameState.Over;
			// Counts on rawDelta because delta is forced to 0 once the state is no longer Playing.
			// After 1.2 s the score is saved and the level ends.
			this.gameOverTime += this.rawDelta;
			// Plays the game-over sound once per level rather than on every tick.
			if (!this.gameOverSoundPlayed) {
				MusicController.playSound(GameAssets.gameOverSound);
				this.gameOverSoundPlayed = true;
			}
			this.modes[this.currentLevel].draw(renderer, this.rawDelta);
			if (this.gameOverTime >= 1.2f) {
				this.saveBestScore();
				Countdown.reset();
				this.endLevel();
			}
		}
	}

	protected void endLevel() {
		this.gameState = GameState.Pause;
		this.endGameUpdate();
		Settings.prefs.flush();
		// The burst size is ten per point, capped at 1000. A score of 40 gives 400, and any score
		// from 100 up gives 1000.
		game.startTrailWithStyle(5, true, this.aimPoint.x, this.aimPoint.y, 1.8f, Math.min(this.score * 10, 1000));
		// A score of 0 plays no sound, 1..100 plays the low-score sound and above 100 the
		// high-score sound.
		if (this.score > 0) {
			if (this.score <= 100) {
				MusicController.playSound(GameAssets.clapSound);
			} else {
				MusicController.playSound(GameAssets.clapLongSound);
			}
		}
		// The spawner is told which level just ended before the results screen opens.
		this.spawner.onStage(this.currentLevel);
		game.showResults(this.currentLevel);
	}

	protected void updateEffects(float delta) {
		// Effects that report finished are returned to the pool and removed through the iterator.
		// Removing through the list while iterating would throw ConcurrentModificationException.
		Iterator iterator = this.comboPopups.iterator();
		while (iterator.hasNext()) {
			Bounds effect = (Bounds) iterator.next();
			if (!effect.updatePopup(delta)) {
				Bounds.recycle(effect);
				iterator.remove();
			}
		}
		iterator = this.particles.iterator();
		while (iterator.hasNext()) {
			Bounds effect = (Bounds) iterator.next();
			if (!effect.updateParticle(delta)) {
				Bounds.recycle(effect);
				iterator.remove();
			} else {
				// Only particles still alive this frame take part in collision tests.
				this.handleParticle(effect);
			}
		}
		iterator = LevelScreen.effects.iterator();
		while (iterator.hasNext()) {
			Bounds effect = (Bounds) iterator.next();
			if (!effect.updateEffect(delta)) {
				Bounds.recycle(effect);
				iterator.remove();
			}
		}
	}

	private void handleParticle(Bounds particle) {
		Vector2 hitPoint = particle.getHitPoint();
		// Walks from the high-water slot down and skips null slots, so a removal at i leaves the
		// slots still to be visited untouched. At most one entity is hit per particle.
		for (int i = LevelScreen.mainEntities.getHighWater() - 1; i >= 0; --i) {
			GameEntity entity = LevelScreen.mainEntities.get(i);
			if (entity != null && entity.overlaps(particle)) {
				// The hit uses the particle's hit point and angle, so the split follows its
				// direction.
				this.onEntityHit(entity, hitPoint, particle.getHitAngle());
				this.spawner.recycle(entity);
				LevelScreen.mainEntities.removeAt(i);
				break;
			}
		}
		// After the entity check, the particle's segment is also tested against the creatures,
		// whether or not an entity was hit.
		float startX = particle.getPosition().x;
		float startY = particle.getPosition().y;
		this.segmentStart.set(startX, startY);
		// The segment starts at the particle position and runs its length along its angle, in
		// degrees.
		float endX = startX + particle.getLength() * FloatMath2.cosDeg(particle.angle);
		float endY = startY + particle.getLength() * FloatMath2.sinDeg(particle.angle);
		this.segmentEnd.set(endX, endY);
		Iterator iterator = this.creatures.iterator();
		// Stops at the first creature that reports a hit by the segment.
		while (iterator.hasNext() && !((WalkingCreature) iterator.next()).tryHit(this.segmentStart, this.segmentEnd)) {
		}
	}

	protected void updateOverlays() {
		Iterator iterator = this.creatures.iterator();
		while (iterator.hasNext()) {
			WalkingCreature creature = (WalkingCreature) iterator.next();
			// Creatures step by frameStep, a quarter of delta during a freeze, and also get the
			// freeze flag. A false return releases the creature to its pool.
			if (!creature.update(this.frameStep, this.freezeActive)) {
				WalkingCreature.release(creature);
				iterator.remove();
			}
		}
	}

	public static void addEffect(Bounds effect) {
		LevelScreen.effects.add(effect);
	}

	public void setSpeedScale(float multiplier) {
		// The value becomes scoreMultiplier, which addScore applies to gains only. startLevel puts
		// it back to 1.
		this.scoreMultiplier = multiplier;
	}

	protected void addScore(int points) {
		if (points > 0) {
			// Only gains are scaled, and the cast truncates. 5 points at 1.5 give 7. Losses apply
			// unscaled and the score never drops below 0.
			points = (int) (points * this.scoreMultiplier);
		}
		this.score += points;
		if (this.score < 0) {
			this.score = 0;
		}
		// A new best updates the HUD during play, before it is saved.
		if (this.score > this.bestScores[this.currentLevel]) {
			this.bestScores[this.currentLevel] = this.score;
			this.scoreHud.setValue(this.score);
			this.scoreHud.setColor(Color.highlight);
		}
	}

	protected void saveBestScore() {
		// The record is announced only when the stored best is strictly beaten.
		if (this.saveData.getTopScore(this.currentLevel) < this.score) {
			this.scoreHud.setValue(this.score);
			this.scoreHud.activate();
		}
		// The score is handed to the table and everything is saved whether or not it beat the
		// record.
		this.saveData.addScore(this.currentLevel, this.score);
		this.saveData.saveAll();
	}

	private void renderWorld(float delta, float step) {
		// There are two render paths. Without GL20, culling, lighting and the static color arrays
		// go through glState. With GL20, Engine.gl and the shared renderer are used. The block at
		// the end disables several of the states enabled here.
		if (!Engine.graphics.isGl20()) {
			glState.glTexEnvf(8960, 8704, 7681.0f);
			glState.glEnable(2884);
			glState.glCullFace(1029);
			this.renderState.apply(glState);
			glState.glEnable(2903);
			glState.glEnable(2896);
			glState.setLightModelParam(2898, 4610.0f);
			glState.glEnable(16384);
			glState.setLightParam(16384, 4609, LevelScreen.diffuseColor, 0);
			glState.setLightParam(16384, 4608, LevelScreen.specularColor, 0);
			glState.setLightParam(16384, 4610, LevelScreen.ambientColor, 0);
		} else {
			Engine.gl.glEnable(2929);
			SharedRenderer.instance.apply();
			RenderSetup.renderer.begin();
		}
		// A main entity whose draw returns false has left play. The mode hears of it through
		// onEntityLost, then the entity is recycled, its slot freed and its type count lowered.
		for (int i = LevelScreen.mainEntities.getHighWater() - 1; i >= 0; --i) {
			GameEntity entity = LevelScreen.mainEntities.get(i);
			if (entity != null) {
				if (!entity.draw(delta, step)) {
					this.modes[this.currentLevel].onEntityLost(entity);
					this.spawner.recycle(entity);
					LevelScreen.mainEntities.removeAt(i);
					// typeCounts has 19 slots, so getType() must lie in 0..18 or this index
					// throws.
					final int[] counts = LevelScreen.typeCounts;
					final int type = entity.getType();
					--counts[type];
					// When the last type 16 entity leaves, the looping sound stops.
					if (entity.getType() == 16) {
						--LevelScreen.bombCount;
						if (LevelScreen.bombCount <= 0) {
							MusicController.updateOverlay();
						}
					}
				}
			}
		}
		// Enemies that finish are recycled and removed, but the mode is not told and typeCounts
		// does not change. Type 18 enemies that stay alive are then tested against the coins.
		for (int i = LevelScreen.enemies.getHighWater() - 1; i >= 0; --i) {
			GameEntity entity = LevelScreen.enemies.get(i);
			if (entity != null) {
				if (!entity.draw(delta, step)) {
					this.spawner.recycle(entity);
					LevelScreen.enemies.removeAt(i);
				} else if (entity.getType() == 18) {
					SwordEntity dragon = (SwordEntity) entity;
					// A dragon bounces coins only after it is both started and ready.
					if (dragon.started && dragon.ready) {
						this.resolveBounce(dragon);
					}
				}
			}
		}
		// Debris steps with drawWithYaw. Finished pieces are only removed from the list, while
		// live layer 1 pieces slice coins through collectItem.
		for (int i = this.debris.getHighWater() - 1; i >= 0; --i) {
			GameEntity piece = this.debris.get(i);
			if (piece != null) {
				if (!piece.drawWithYaw(delta)) {
					this.debris.removeAt(i);
				} else if (piece.getLayer() == 1) {
					this.collectItem(piece);
				}
			}
		}
		if (!Engine.graphics.isGl20()) {
			glState.glDisable(2896);
			glState.glDisable(16384);
			glState.glDisable(2884);
		} else {
			Engine.gl.glDisable(2884);
		}
	}

	protected void resolveBounce(SwordEntity dragon) {
		for (int i = LevelScreen.mainEntities.getHighWater() - 1; i >= 0; --i) {
			GameEntity coin = LevelScreen.mainEntities.get(i);
			if (coin != null && dragon.collidesWith(coin)) {
				// Each bounce uses up one of the dragon's frames. Only the first colliding coin is
				// handled per call.
				--dragon.frameCount;
				// A kind 6 coin sets the bomb off and the loop stops there.
				if (coin.getLayer() == 6) {
					this.explodeBomb();
				} else {
					boolean bonus;
					if (coin.getLayer() == 3) {
						this.startFreeze();
						bonus = false;
					} else {
						// Layer 5 coins score nothing and never become a bonus. Other layers score
						// 8 through scoreHit, which may turn the hit into a bonus.
						bonus = coin.getLayer() == 5 ? false : this.scoreHit(coin.getTransformedBounds(), 8);
					}
					LevelScreen.tempDirection.set(dragon.getPosition());
					LevelScreen.tempDirection.sub(coin.getPosition());
					LevelScreen.tempDirection.nor();
					// Angle of the coin-to-dragon direction plus 90 degrees. A direction of (0, 1)
					// gives 90 + 90 = 180.
					float angle = FloatMath2.atan2Deg(LevelScreen.tempDirection.y, LevelScreen.tempDirection.x) + 90.0f;
					if (angle > 360.0f) {
						angle -= 360.0f;
					}
					coin.arrangeChildrenSpaced(angle);
					if (coin.getChildren() != null) {
						// Split pieces move into debris, so they keep flying and can slice other
						// coins.
						this.debris.addAll(coin.getChildren());
					}
					// Damage type is 5 for a bonus hit and 1 otherwise. Entities of type 3 always
					// use 0.
					int damageType = bonus ? 5 : 1;
					if (coin.getType() == 3) {
						damageType = 0;
					}
					game.addSlashAtVectorIndexed(coin, coin.getTransformedBounds(), angle, damageType);
					this.spawner.recycle(coin);
					LevelScreen.mainEntities.removeAt(i);
				}
				break;
			}
		}
	}

	public void renderEntity(GameEntity entity, float delta) {
		// Draws one entity with its tumbling step outside renderWorld, refreshing renderState on
		// both render paths before the draw.
		if (!Engine.graphics.isGl20()) {
			Gl10Wrapper legacyGl = Engine.gl10;
			legacyGl.glTexEnvf(8960, 8704, 7681.0f);
			legacyGl.glEnable(2884);
			legacyGl.glCullFace(1029);
			this.renderState.update();
			this.renderState.apply(legacyGl);
		} else {
			Engine.gl.glEnable(2929);
			SharedRenderer.instance.apply();
			this.renderState.update();
			RenderSetup.renderer.begin();
		}
		entity.drawTumblingStep(delta);
		if (!Engine.graphics.isGl20()) {
			glState.glDisable(2884);
		} else {
			Engine.gl.glDisable(2884);
		}
	}

	public void startFreeze() {
		// Repeated freezes do not restart one already running, but each one still scores 2
		// and plays the sound.
		if (!this.freezeActive) {
			this.freezeActive = true;
			this.freezeEffect.restart();
		}
		this.addScore(2);
		MusicController.playSound(GameAssets.iceUpSound);
	}

	private void collectItem(GameEntity piece) {
		// The piece's transformed bounds give the hit point and its rotation gives the cut angle.
		// Only the first coin it touches is taken.
		Vector2 pos = piece.getTransformedBounds();
		for (int i = LevelScreen.mainEntities.getHighWater() - 1; i >= 0; --i) {
			GameEntity coin = LevelScreen.mainEntities.get(i);
			if (coin != null && piece.collidesWith(coin)) {
				this.onEntityHit(coin, pos, piece.getRotation());
				this.spawner.recycle(coin);
				LevelScreen.mainEntities.removeAt(i);
				break;
			}
		}
	}

	protected void collectCoins() {
		// Every layer 0 entity gets a slash at a random angle in 0..360 and a trail at its
		// position. The entities stay in the list and only effects are added.
		for (int i = LevelScreen.mainEntities.getHighWater() - 1; i >= 0; --i) {
			GameEntity entity = LevelScreen.mainEntities.get(i);
			if (entity != null) {
				if (entity.getLayer() == 0) {
					tempVector.set(entity.getTransformedBounds());
					game.addSlashAtVector(entity, tempVector, FloatMath2.random(0.0f, 360.0f));
					game.startTrail(0, true, tempVector.x, tempVector.y, 2.24f);
				}
			}
		}
	}

	private void explodeBomb() {
		this.collectCoins();
		MusicController.playSound(GameAssets.explodeSound);
		LevelScreen.bombActive = true;
		// Costs 10 points. addScore floors the score at 0.
		this.addScore(-10);
		game.showExplosion();
		// All three buttons are set to full progress after the blast.
		this.leftButton.setProgress(1.0f);
		this.centerButton.setProgress(1.0f);
		this.rightButton.setProgress(1.0f);
	}

	protected void onEntityHit(GameEntity entity, Vector2 pos, float angle) {
		boolean bonus = false;
		// Kind 6 sets the bomb off and returns before any split. Kind 3 starts the freeze, kind 5 scores
		// nothing, and all other kinds score 5 through scoreHit.
		if (entity.getLayer() == 6) {
			this.explodeBomb();
			return;
		}
		if (entity.getLayer() == 3) {
			this.startFreeze();
		} else if (entity.getLayer() != 5) {
			bonus = this.scoreHit(pos, 5);
		}
		entity.arrangeChildrenSpaced(angle);
		if (entity.getChildren() != null) {
			this.debris.addAll(entity.getChildren());
		}
		// bonus stays false for layers 3 and 5, so only scored hits can mark the slash as a bonus.
		game.addSlashByRadiusFlag(entity, pos.x, pos.y, angle, bonus);
	}

	protected void moveHud(int x, int y) {
		// touch input is top-down, the HUD works bottom-up
		y = Engine.graphics.getHeight() - y;
		// In Pause the menu buttons and the ButtonLayout center follow the finger. Otherwise only
		// centerButton does, which is why updateTransition leaves it alone while touching.
		if (this.gameState == GameState.Pause) {
			this.leftButton.hover(x, y);
			this.rightButton.hover(x, y);
			ButtonLayout.setCenter(x, y);
		} else {
			this.centerButton.hover(x, y);
		}
	}

	@Override
	public boolean touchDown(int px, int py, int pointer, int button) {
		this.touching = true;
		// moveHud flips y itself, so it must receive the raw value before py is flipped here for
		// the creatures.
		this.moveHud(px, py);
		py = Engine.graphics.getHeight() - py;
		Iterator iterator = this.creatures.iterator();
		while (iterator.hasNext()) {
			WalkingCreature creature = (WalkingCreature) iterator.next();
			creature.touchDown(px, py);
		}
		// Returning false reports the event as not handled, as every input handler here does.
		return false;
	}

	public void clearOverlays() {
		// Each creature goes back to its pool before the list is cleared.
		Iterator iterator = this.creatures.iterator();
		while (iterator.hasNext()) {
			WalkingCreature creature = (WalkingCreature) iterator.next();
			WalkingCreature.release(creature);
		}
		this.creatures.clear();
	}

	public void clearParticles() {
		// The size check only skips building an iterator on an empty list.
		if (this.particles.size() > 0) {
			Iterator iterator = this.particles.iterator();
			while (iterator.hasNext()) {
				Bounds.recycle((Bounds) iterator.next());
			}
			this.particles.clear();
		}
	}

	public void clearComboEffects() {
		Iterator iterator = this.comboPopups.iterator();
		while (iterator.hasNext()) {
			Bounds.recycle((Bounds) iterator.next());
		}
		this.comboPopups.clear();
	}

	public void clearEffects() {
		Iterator iterator = LevelScreen.effects.iterator();
		while (iterator.hasNext()) {
			Bounds.recycle((Bounds) iterator.next());
		}
		LevelScreen.effects.clear();
	}

	public void resetLevel() {
		// Every pooled list is emptied through the spawner first, then cleared, so nothing stays
		// on screen or holds a pool object.
		for (int i = LevelScreen.mainEntities.getHighWater() - 1; i >= 0; --i) {
			GameEntity entity = LevelScreen.mainEntities.get(i);
			if (entity != null) {
				this.spawner.recycle(entity);
				LevelScreen.mainEntities.removeAt(i);
			}
		}
		LevelScreen.mainEntities.clear();
		// debris is cleared without going through the spawner.
		this.debris.clear();
		for (int i = LevelScreen.enemies.getHighWater() - 1; i >= 0; --i) {
			GameEntity entity = LevelScreen.enemies.get(i);
			if (entity != null) {
				this.spawner.recycle(entity);
				LevelScreen.enemies.removeAt(i);
			}
		}
		LevelScreen.enemies.clear();
		for (int i = LevelScreen.pendingEntities.getHighWater() - 1; i >= 0; --i) {
			GameEntity entity = LevelScreen.pendingEntities.get(i);
			if (entity != null) {
				this.spawner.recycle(entity);
				LevelScreen.pendingEntities.removeAt(i);
			}
		}
		LevelScreen.pendingEntities.clear();
		this.clearOverlays();
		this.clearComboEffects();
		this.clearEffects();
		this.clearParticles();
		this.freezeActive = false;
		// Counts and the looping sound are reset together so a restart starts silent.
		LevelScreen.bombCount = 0;
		for (int i = 0; i < LevelScreen.typeCounts.length; ++i) {
			LevelScreen.typeCounts[i] = 0;
		}
		MusicController.updateOverlay();
	}

	protected void resumeFromPause() {
		this.refreshMusic();
	}

	protected void refreshMusic() {
		// The loop resumes only when type 16 entities are still live.
		if (LevelScreen.bombCount > 0) {
			MusicController.playOverlay();
		}
	}

	private void spawnOverlay(Vector2 pos) {
		// The creature's kind comes from randomInt(4), and it starts at the hit position.
		WalkingCreature creature = WalkingCreature.obtain(FloatMath2.randomInt(4));
		creature.setPosition(pos.x, pos.y);
		// Drop speed is proportional to height. At y = 300 it is -200.
		creature.startFall(-creature.position.y / 1.5f);
		this.creatures.add(creature);
	}

	protected boolean scoreHit(Vector2 pos, int points) {
		// A creature is spawned when the roll is at or below the per-level threshold, so a
		// threshold of 0 almost never spawns one.
		if (FloatMath2.random() <= GameConfig.creatureChance[this.currentLevel]) {
			this.spawnOverlay(pos);
		}
		boolean bonus = false;
		// Roughly 3% of scoring hits become bonus hits.
		if (FloatMath2.random() < 0.03f) {
			bonus = true;
		}
		if (bonus) {
			MusicController.playSound(GameAssets.essentialCutSound);
			this.spawnPopup(pos, 11, 50);
			// A bonus hit also goes through spawnPopup, which adds 20 of its own. At multiplier 1
			// a bonus hit scores 20 + 20 = 40.
			points = 20;
			float angle = 0.0f;
			// Twenty rays 18 degrees apart cover the full 360 degrees.
			for (int ray = 0; ray < 20.0f; ++ray) {
				game.addFlashAt(pos, angle);
				angle += 18.0f;
			}
		}
		// Score.increment and DragonRound.tick run for every scoring hit, bonus or not.
		Score.increment();
		this.addScore(points);
		DragonRound.tick();
		// Callers use the result to mark the slash as a bonus.
		return bonus;
	}

	public void spawnSparks(float x) {
		// The pool may be empty, and then no spark is added.
		Bounds spark = Bounds.obtain(10);
		if (spark != null) {
			// The x position is passed to the spark as its value.
			spark.setValue(x);
			this.particles.add(spark);
		}
	}

	public void spawnParticles() {
		if (this.freezeActive) {
			// Spawns 0..9 sparks, kept sparkMargin inside each screen edge.
			int count = FloatMath2.randomInt(10);
			for (int i = 0; i < count; ++i) {
				this.spawnSparks(FloatMath2.random(this.sparkMargin, SwordGame.screenSize.x - this.sparkMargin));
			}
		}
	}

	// while the countdown runs, a touch also hits entities higher or lower in the same column
	private boolean isInScreen(GameEntity entity, float px, float py) {
		// Probes one stepSize*scale apart, starting one step away. With a step of 100, py 250 and
		// height 800, it tests y = 350..750, then 150 and 50.
		int step = 1;
		while (step * Countdown.duration * Layout.scale + py < SwordGame.screenHeight) {
			if (entity.containsScreenPoint(px, step * Countdown.duration * Layout.scale + py)) {
				return true;
			}
			++step;
		}
		step = 1;
		// The downward loop stops before y reaches 0, so y = 0 itself is never probed. The upward
		// loop likewise never probes screenHeight.
		while (py - step * Countdown.duration * Layout.scale > 0.0f) {
			if (entity.containsScreenPoint(px, py - step * Countdown.duration * Layout.scale)) {
				return true;
			}
			++step;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int px, int py, int pointer) {
		this.touching = true;
		// The mode and the hit tests below use raw touch coordinates. Only the creatures get the
		// flipped y.
		this.modes[this.currentLevel].onTouchDragged(px, py, pointer);
		this.moveHud(px, py);
		this.lastTouchTime = System.nanoTime();
		if (this.gameState == GameState.Playing) {
			// slicedCount becomes 1 only in the ordinary branch, so bombs, freeze items and layer
			// 5 items never lengthen a combo.
			int slicedCount = 0;
			// At most one main entity is sliced per drag event.
			for (int i = LevelScreen.mainEntities.getHighWater() - 1; i >= 0; --i) {
				GameEntity coin = LevelScreen.mainEntities.get(i);
				if (coin != null && (coin.containsScreenPoint(px, py) || Countdown.running && this.isInScreen(coin, px, py))) {
					this.scoreHud.setOffsetX(0.6f);
					this.aimPoint.set(coin.getTransformedBounds());
					boolean bonus = false;
					if (coin.getLayer() == 6) {
						this.explodeBomb();
						this.spawner.recycle(coin);
						LevelScreen.mainEntities.removeAt(i);
						// Returns early, which skips the enemy pass, the combo timing and the
						// previousTouchTime update.
						return true;
					} else if (coin.getLayer() == 3) {
						this.startFreeze();
						coin.arrangeChildrenSpaced(game.computeSwipeAngle(pointer));
						if (coin.getChildren() != null) {
							this.debris.addAll(coin.getChildren());
						}
						this.spawner.recycle(coin);
						LevelScreen.mainEntities.removeAt(i);
					} else if (coin.getLayer() == 5) {
						coin.arrangeChildrenSpaced(game.computeSwipeAngle(pointer));
						if (coin.getChildren() != null) {
							this.debris.addAll(coin.getChildren());
						}
						this.spawner.recycle(coin);
						LevelScreen.mainEntities.removeAt(i);
					} else {
						// capTypes and bodyTypes are indexed by type. A null body color leaves the
						// base color as it was.
						game.addEffectAt(this.aimPoint, FruitSpawner.capTypes[coin.getType()], pointer);
						bonus = this.scoreHit(this.aimPoint, 5);
						Color color = FruitSpawner.bodyTypes[coin.getType()];
						if (color != null) {
							game.setBaseColor(color);
						}
						coin.arrangeChildrenSpaced(game.computeSwipeAngle(pointer));
						if (coin.getChildren() != null) {
							this.debris.addAll(coin.getChildren());
						}
						this.spawner.recycle(coin);
						LevelScreen.mainEntities.removeAt(i);
						slicedCount = 1;
					}
					// Every non-bomb branch ends here: the HUD icon starts and a slash is added
					// with the bonus flag, which only the ordinary branch can set.
					this.scoreHud.iconSprite.start();
					game.addSlashByFlag(coin, this.aimPoint.x, this.aimPoint.y, pointer, bonus);
					break;
				}
			}
			// The enemy pass runs whether or not a main entity was sliced, so one drag event can
			// hit one of each.
			for (int i = LevelScreen.enemies.getHighWater() - 1; i >= 0; --i) {
				GameEntity enemy = LevelScreen.enemies.get(i);
				if (enemy != null && (enemy.containsScreenPoint(px, py) || Countdown.running && this.isInScreen(enemy, px, py))) {
					this.scoreHud.setOffsetX(0.6f);
					this.aimPoint.set(enemy.getTransformedBounds());
					// Type 13 enemies are stopped in place and burst into a colored ring. Other
					// enemies split and start the countdown if it is not already running.
					if (enemy.getType() == 13) {
						DiamondEntity speedUp = (DiamondEntity) enemy;
						speedUp.setVelocity(0.0f, 0.0f);
						speedUp.setAcceleration(0.0f, 0.0f);
						speedUp.setSpinning(false);
						speedUp.attacking = true;
						speedUp.setSpin(-1.0f);
						this.spawnRingWithColor(this.aimPoint, GameAssets.nextAttackArrow().index, 0.75f, game.computeSwipeAngle(pointer), speedUp.getFrameSprite());
					} else {
						enemy.arrangeChildrenSpaced(game.computeSwipeAngle(pointer));
						if (!Countdown.running) {
							Countdown.start();
						}
					}
					// Every enemy hit counts toward its type, so getType() must lie in 0..18.
					final int[] counts = LevelScreen.typeCounts;
					final int type = enemy.getType();
					++counts[type];
					this.scoreHud.iconSprite.start();
					break;
				}
			}
			// A combo run closes only when two drag events are more than 40,000,000 ns (40 ms)
			// apart. Drags 16 ms apart keep adding to comboCount, and a 50 ms gap ends the run. A
			// run of 3 or more pays a burst, capped at 5, and the count then restarts at 0.
			if (this.lastTouchTime - this.previousTouchTime > 40000000L) {
				if (this.comboCount >= 3) {
					if (this.comboCount > 5) {
						this.comboCount = 5;
					}
					this.comboBurst();
				}
				this.comboCount = 0;
			}
			this.comboCount += slicedCount;
			// Creatures take y flipped to bottom-up, as in touchDown.
			int flippedY = Engine.graphics.getHeight() - py;
			for (Iterator iterator = this.creatures.iterator(); iterator.hasNext(); ((WalkingCreature) iterator.next()).touchMoved(px, flippedY)) {
			}
		}
		// Updated on every drag, playing or not, so the next gap is measured from this event.
		this.previousTouchTime = this.lastTouchTime;
		return false;
	}

	public void spawnRing(final Vector2 pos, final int effectId, final float speedDivisor) {
		float angle = 0.0f;
		// Twelve pieces 30 degrees apart form a full ring. A larger divisor gives a slower ring.
		for (int i = 0; i < 12; ++i) {
			final Bounds bounds = Bounds.obtain(effectId);
			// Speed is screenDiagonal / speedDivisor along the angle. With a diagonal of 1000 and
			// a divisor of 0.75, the first piece gets (1333.3, 0).
			final float velocityX = SwordGame.screenDiagonal * FloatMath2.cosDeg(angle) / speedDivisor;
			final float velocityY = SwordGame.screenDiagonal * FloatMath2.sinDeg(angle) / speedDivisor;
			bounds.setOrigin(pos.x, pos.y);
			bounds.setVelocity(velocityX, velocityY);
			bounds.setSpeedDivisor(speedDivisor);
			bounds.setRotation(angle);
			this.particles.add(bounds);
			angle += 30.0f;
		}
	}

	public void spawnRingWithColor(final Vector2 pos, final int effectId, final float speedDivisor, final float startAngle, final Color color) {
		float angle = startAngle;
		// Same as spawnRing but starting at startAngle and tinted with color.
		for (int i = 0; i < 12; ++i) {
			final Bounds bounds = Bounds.obtain(effectId);
			final float velocityX = SwordGame.screenDiagonal * FloatMath2.cosDeg(angle) / speedDivisor;
			final float velocityY = SwordGame.screenDiagonal * FloatMath2.sinDeg(angle) / speedDivisor;
			bounds.setOrigin(pos.x, pos.y);
			bounds.setVelocity(velocityX, velocityY);
			bounds.setSpeedDivisor(speedDivisor);
			bounds.setRotation(angle);
			bounds.setColor(color);
			this.particles.add(bounds);
			angle += 30.0f;
		}
	}

	protected void comboBurst() {
		// The burst size uses the square of the count, so a combo of 3 gives 45 and a combo of 5
		// gives 125. Callers cap the count at 5 before calling.
		game.startTrailWithStyle(5, true, this.aimPoint.x, this.aimPoint.y, 1.8f, this.comboCount * this.comboCount * 5);
		if (this.comboCount > 5) {
			this.comboCount = 5;
		}
		// Pays 5 points per slice beyond two. A combo of 3 gives 5, 4 gives 10 and 5 gives 15,
		// before the multiplier. comboTextIds[3..5] maps to popup ids 0..2.
		int points = (this.comboCount - 2) * 5;
		this.addScore(points);
		// Both callers call only with comboCount at 3 or more and cap it at 5, so the index falls
		// on 3..5.
		final Bounds bounds = Bounds.obtain(this.comboTextIds[this.comboCount]);
		if (bounds != null) {
			bounds.setValue(points);
			bounds.restart();
			bounds.setPosition(this.aimPoint.x - bounds.sprite.getWidth() / 2.0f, this.aimPoint.y - bounds.sprite.getHeight() / 2.0f);
			// Each new popup follows the previous one.
			if (this.lastPopup != null) {
				bounds.follow(this.lastPopup);
			}
			bounds.attach(this.scoreHud.getTitlePosition());
			this.comboPopups.add(bounds);
			this.lastPopup = bounds;
		}
		MusicController.playSound(GameAssets.continuousSound);
	}

	protected void spawnPopup(final Vector2 pos, final int effectId, final int burstSize) {
		// scoreHit calls this with id 11 and a burst of 50 for bonus hits.
		game.startTrailWithStyle(5, true, pos.x, pos.y, 1.8f, burstSize);
		// Always adds 20 points, whatever burstSize is.
		this.addScore(20);
		final Bounds bounds = Bounds.obtain(effectId);
		if (bounds != null) {
			bounds.restart();
			final float width = bounds.sprite.getWidth() * Layout.scale;
			final float height = bounds.sprite.getHeight() * Layout.scale;
			bounds.setPosition(pos.x - width / 2.0f, pos.y - height / 2.0f);
			if (this.lastPopup != null) {
				bounds.follow(this.lastPopup);
			}
			bounds.attach(this.scoreHud.getTitlePosition());
			this.comboPopups.add(bounds);
			this.lastPopup = bounds;
		}
		MusicController.playSound(GameAssets.continuousSound);
	}

	@Override
	public boolean touchUp(int px, int py, int pointer, int button) {
		this.touching = false;
		// Creatures here receive py before it is flipped below, while touchDown and touchDragged
		// pass the flipped value.
		for (Iterator iterator = this.creatures.iterator(); iterator.hasNext(); ((WalkingCreature) iterator.next()).touchUp(px, py)) {
		}
		// Lifting the finger closes any open combo run in the same way the 40 ms gap does.
		if (this.comboCount >= 3) {
			if (this.comboCount > 5) {
				this.comboCount = 5;
			}
			this.comboBurst();
		}
		this.comboCount = 0;
		py = Engine.graphics.getHeight() - py;
		// While not playing: the left button resumes, the right button restarts the level, and
		// clouds[0] saves the score, restarts and returns to the main menu paused.
		if (this.gameState != GameState.Playing) {
			if (this.leftButton.containsBoth(px, py, game.touchCoords)) {
				// onResume ends in levelScreen.dispose, which sets Pause, so it runs before Playing is set.
				game.onResume();
				this.gameState = GameState.Playing;
				this.leftButton.setProgress(1.0f);
				this.centerButton.setProgress(1.0f);
				this.resumeFromPause();
				this.slideOutMenu();
				synchronized (this.lock) {
					this.lock.notify();
				}
			} else if (this.rightButton.containsBoth(px, py, game.touchCoords)) {
				game.onResume();
				this.gameState = GameState.Playing;
				this.rightButton.setProgress(1.0f);
				this.centerButton.setProgress(1.0f);
				// startLevel itself sets Playing again and notifies lock, so this branch needs no
				// notify block of its own.
				this.startLevel(this.currentLevel);
				this.resumeFromPause();
				this.slideOutMenu();
			} else if (SceneSetup.clouds[0].containsBothPoints(px, py, game.touchCoords.x, game.touchCoords.y)) {
				this.leftButton.setProgress(1.0f);
				this.centerButton.setProgress(1.0f);
				this.rightButton.setProgress(1.0f);
				// The score is saved before startLevel wipes it. Pause is then set over the
				// Playing that startLevel leaves.
				this.saveBestScore();
				this.startLevel(this.currentLevel);
				this.gameState = GameState.Pause;
				game.showMainState();
			}
			// ButtonLayout sees every release made while not playing, whether or not a button
			// above matched.
			ButtonLayout.handleTouchWithFlag(px, py, game.touchCoords.x, game.touchCoords.y, DragonRound.active);
		} else if (this.centerButton.containsBothPoints(px, py, game.touchCoords.x, game.touchCoords.y)) {
			this.gameState = GameState.Pause;
			MusicController.updateOverlay();
			game.onPause();
			this.slideInMenu();
			this.leftButton.setProgress(1.0f);
			this.rightButton.setProgress(1.0f);
		}
		// Touch history is dropped on every release.
		this.touchQueue.clear();
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Ignored until the intro has finished. After that the key toggles between Playing and
		// Pause.
		if (this.introDone && keycode == KeyEvent.KEYCODE_BACK) {
			if (this.gameState == GameState.Playing) {
				this.gameState = GameState.Pause;
				game.onPause();
				MusicController.updateOverlay();
				this.slideInMenu();
			} else if (this.gameState == GameState.Pause) {
				game.onResume();
				this.gameState = GameState.Playing;
				this.resumeFromPause();
				this.slideOutMenu();
				// Resuming notifies lock as the touch resume does. Pausing needs no notify.
				synchronized (this.lock) {
					this.lock.notify();
				}
			}
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Home only sets Pause, without the menu slide, onPause call or sound update that the back
		// key makes.
		if (keycode == KeyEvent.KEYCODE_HOME) {
			this.gameState = GameState.Pause;
		}
		return false;
	}

	@Override
	public void hide() {
		this.gameState = GameState.Pause;
	}

	@Override
	public void dispose() {
		this.gameState = GameState.Pause;
		// Pause is set before resetTransition parks the left and right buttons.
		this.resetTransition();
	}
}
