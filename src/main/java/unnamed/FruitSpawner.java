/*
 * Builds a pool of fruit and item entities for each of 19 slots from model files and hands them
 * out for a LevelScreen to spawn on a schedule. init creates the model loader, loads each slot's
 * template through addFruit, addFruitRotated and loadModels, seeds each slot's stack with its
 * template and builds the weight tables; it must run before any take or spawn call. spawnStep
 * picks a mode by timeIndex and routes to spawnRandom, spawnWave or spawnWeighted, which take
 * entities from the stacks, copying templates when a stack is empty, stagger their timers over
 * spawnTime and queue them on the screen. recycle returns entities to their slot's stack. The
 * cursor, shapes, type tables and load guards are static, so all instances share them.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class FruitSpawner {

	/**
	 * Slot used by spawnWave and skipped once by takeNextSkip; set through setSpecial.
	 */
	public static int specialSlot;
	/**
	 * Sizes the cap arrays, so takeCap accepts only slot 0.
	 */
	private static int capCount = 1;

	/**
	 * Per-slot tables filled while loading; slots 13 and 15 get -1 in slotTypes, and entries never
	 * set keep 0 or null.
	 */
	public static int[] slotTypes = new int[19];
	public static Color[] bodyTypes = new Color[19];
	public static Color[] capTypes = new Color[19];
	
	
	/**
	 * registerSlot gives the entity in each slot that slot's Shape here; the constructor replaces
	 * them all.
	 */
	public static Shape[] slotPools = new Shape[19];
	public static Shape[] capPools = new Shape[capCount];
	
	public static volatile boolean ready = false;;
	static boolean modelsLoaded = false;
	
	public static boolean fruitsLoaded = false;
	static String suffix = ".model";

	private static int unusedCount = 0;

	/**
	 * Templates per slot; the take methods copy them when the slot's stack is empty.
	 */
	private GameEntity bodySlots[] = new GameEntity[19], // Pre-loaded models
			capSlots[] = new GameEntity[capCount];

	private static int cursor = 0; // Fruit Spawning, main cursor.
	/**
	 * Hold entities ready to hand out: the take methods pop, recycle pushes back.
	 */
	private Stack[] bodyStacks = new Stack[19], // Removed models.
			capStacks = new Stack[capCount];

	boolean paused = false, active = false, started = false, finished = false;
	GameEntity[] extraNodes = null;
	int modeCount = 4;

	RenderBatch modelCache;

	/**
	 * Indexed by timeIndex 0 to 3: spawnBatches gives the lower and spawnLimits the upper bound
	 * passed to FloatMath2.nextInt for a spawn count.
	 */
	public static final int[] spawnLimits = { (3), (8), (12), (20) };

	public static final int[] spawnBatches = { (1), (2), (4), (5) };
	/**
	 * Raised once for each entity registered while loading.
	 */
	int createdCount = 0;

	// Raw Weight Odds for each type, indexed on Fruit ID.
	float weights[][];
	/**
	 * Upper bound on the spawn count outside mode 2; resetCount sets it to half the mode's limit
	 * and each spawnStep raises it by one, up to the limit.
	 */
	int count;
	/**
	 * Set by spawnStep and split evenly between the entities of one call to stagger their timers.
	 */
	float spawnTime;
	final Object lock = new Object();
	/**
	 * Records only the paths loaded in loadModels, each with its BindingSet.
	 */
	private Map modelMap = new HashMap();

	/**
	 * Resets the static flags and the cursor, and replaces the shared Shapes, so any previous
	 * instance's slots see the new Shapes. The load guards are cleared too, so this instance's
	 * init fills its own slots.
	 */
	public FruitSpawner() {
		ready = false;
		modelsLoaded = fruitsLoaded = false;
		paused = false;
		active = false;
		started = false;
		cursor = 0;

		for (int i = 0; i < 19; ++i) {
			slotPools[i] = new Shape();
		}

		for (int i = 0; i < capCount; ++i) {
			capPools[i] = new Shape();
		}

		for (int i = 0; i < 19; ++i) {
			bodyStacks[i] = new Stack<GameEntity>();
		}

		for (int i = 0; i < capCount; ++i) {
			capStacks[i] = new Stack<GameEntity>();
		}

	}

	boolean dirty = false;
	final boolean debug = false;

	/**
	 * The guard is static and cleared by the constructor, so only the first call per instance
	 * registers slots 13 to 18. Must run after modelCache is set.
	 */
	public void loadModels() {
		if (modelsLoaded == false) {

			// 13 - Diamond.
			String shapeName = "model/diamond_regular_no_texture_back_view_at_best_status"
					+ suffix;

			// Built as a DiamondEntity because setSpeed casts slot 13 to that type.
			BindingSet cd = modelCache.prepare(Engine.files.getOrCreate(shapeName), true);
			modelMap.put(shapeName,cd);
			
			DiamondEntity diamond = new DiamondEntity(cd);
			diamond.setSpin(180);
			diamond.depth = 0;
			diamond.setLayer(2);
			registerSlot(diamond, 13);
			slotTypes[13] = -1;
			this.createdCount++;

			// -------------------------------------------------------------------------------
			addFruit("model/snowflake_x" + suffix,
					"model/snow_piece_x" + suffix, null, 3,
					14);
			bodySlots[14].spawnChildren(8);
			slotTypes[14] = 7;
			bodyTypes[14] = Color.FLESH;
			capTypes[14] = Color.PEEL;
			// -------------------------------------------------------------------------------
			addFruit("model/dragon_cage" + suffix, "model/broken_cage1"
					+ suffix, "model/broken_cage3" + suffix, 5,
					15);
			bodySlots[15].spawnChildrenFrom(1, 1);
			slotTypes[15] = -1;

			// -------------------------------------------------------------------------------
			String shapeName2 = "model/bomb_x" + suffix;

			BindingSet cd2 = modelCache.prepare(Engine.files.getOrCreate(shapeName2), true);
			modelMap.put(shapeName2,cd2);
			
			// setBombEmitter casts slot 16 to BombEntity, so this slot must hold that type.
			BombEntity bomb = new BombEntity(cd2);
			bomb.setLayer(6);
			// -------------------------------------------------------------------------------
			registerSlot(bomb, 16);
			slotTypes[16] = 8;
			this.createdCount++;

			String shapeName3 = "model/sword" + suffix;

			BindingSet cd3 = modelCache.prepare(Engine.files.getOrCreate(shapeName3), true);
			modelMap.put(shapeName3,cd3);
			
			SwordEntity sword = new SwordEntity(cd3);
			sword.setSpin(450);
		

			sword.setLayer(8);
			// -------------------------------------------------------------------------------
			registerSlot(sword, 18);
			slotTypes[18] = 7;
			bodyTypes[18] = Color.FLESH;
			this.createdCount++;

			// -------------------------------------------------------------------------------
			// Second snowflake, copied from slot 14.
			GameEntity secondFreeze = bodySlots[14].copy();
			// The copy is taken from slot 14 after its spawnChildren(8), so it has to stay after
			// slot 14's setup; registerSlot then gives it slot 17's type and Shape.
			secondFreeze.setLayer(0);
			secondFreeze.setType(17);
			registerSlot(secondFreeze, 17);
			slotTypes[17] = 7;
			bodyTypes[17] = Color.FLESH;
			capTypes[17] = Color.PEEL;

			modelsLoaded = true;
		}
	}

	/**
	 * The guard is static, like in loadModels, so this runs once per instance.
	 */
	public void loadFruits() {
		if (fruitsLoaded == false) {
			addFruit("model/pineapple" + suffix,
					"model/pineapple_yellow_top" + suffix,
					"model/pineapple_yellow_bottom" + suffix,
					0, 1);
			slotTypes[1] = 4;
			bodyTypes[1] = Color.CITRUS;
			capTypes[1] = Color.CITRUS;

			addFruit("model/mango" + suffix,
					"model/half_mango_bottom" + suffix,
					"model/half_mango_top" + suffix, 0,
					6);
			slotTypes[6] = 3;
			bodyTypes[6] = Color.CITRUS;
			capTypes[6] = Color.CITRUS;

			// -------------------------------------------------------------------------------
			addFruit("model/thickleaves" + suffix,
					"model/single_thick_leaf" + suffix, null, 0, 7);
			bodySlots[7].spawnChildren(8);
			bodySlots[7].setLayerAll(1);
			slotTypes[7] = 1;
			bodyTypes[7] = Color.LEAF;
			capTypes[7] = Color.LEAF;

			// ----------------------------------------------------------------------------
			// Lemon.
			addFruit("model/lemon" + suffix, "model/half_lemon_bottom" + suffix,
					null,
					0, 11);
			slotTypes[11] = 4;
			bodyTypes[11] = Color.CITRUS;
			capTypes[11] = Color.CITRUS;

			fruitsLoaded = true;
		}
	}

	public void init() {
		System.currentTimeMillis();
		this.started = true;
		// Must be set before any load, since loadNode and loadModels prepare every file through
		// it.
		modelCache = new ModelLoader();

		// The static suffix changes here, so every path built from now on, in loadFruits and
		// loadModels as well, ends in ".modelX".
		suffix = ".modelX";

		// loadFruits fills slots 1, 6, 7 and 11, this method slots 0, 2 to 5, 8 to 10 and 12, and
		// loadModels slots 13 to 18.
		loadFruits();
		// The copied top half is rotated 180 degrees.
		addFruitRotated("model/single_texture_strawberry" + suffix,
				"model/half_single_strawberry_top" + suffix, 180, 0, 0);
		slotTypes[0] = 0;
		bodyTypes[0] = Color.BERRY;
		capTypes[0] = Color.BERRY;

		addFruit("model/watermelon_128" + suffix,
				"model/half_watermelon_128" + suffix, null,
				0, 2);
		slotTypes[2] = 1;
		bodyTypes[2] = Color.LEAF;
		capTypes[2] = Color.BERRY;

		// ----------------------------------------------------------------------------
		addFruit("model/banana" + suffix, "model/half_banana_top" + suffix,
				"model/half_banana_bottom" + suffix,
				0, 3);
		slotTypes[3] = 4;
		bodyTypes[3] = Color.CITRUS;
		capTypes[3] = Color.CITRUS;

		addFruit("model/pear" + suffix, "model/half_pear_bottom" + suffix,
				"model/half_pear_top" + suffix, 0, 4);
		slotTypes[4] = 1;
		bodyTypes[4] = Color.FLESH;
		capTypes[4] = Color.SHELL;

		addFruit("model/coconut" + suffix, "model/half_coconut_single_tex"
				+ suffix, null, 0, 5);
		slotTypes[5] = 9;
		bodyTypes[5] = Color.FLESH;
		capTypes[5] = Color.SHELL;

		addFruit("model/apple_tex_paint" + suffix,
				"model/half_apple_bottom" + suffix,
				"model/half_apple_top" + suffix, 0, 8);
		slotTypes[8] = 0;
		bodyTypes[8] = Color.FLESH;
		capTypes[8] = Color.PEEL;

		addFruit("model/apple_tex_paint_green" + suffix,
				"model/half_apple_green_bottom" + suffix,
				"model/half_apple_green_top" + suffix, 0, 9);
		slotTypes[9] = 1;
		bodyTypes[9] = Color.FLESH;
		capTypes[9] = Color.PEEL;

		// ----------------------------------------------------------------------------
		addFruit("model/kiwi" + suffix, "model/half_kiwi" + suffix, null, 0,
				10);
		slotTypes[10] = 1;
		bodyTypes[10] = Color.LEAF;
		capTypes[10] = Color.LEAF;

		// ----------------------------------------------------------------------------
		addFruit("model/orange" + suffix, "model/half_orange" + suffix, null,
				0, 12);
		slotTypes[12] = 3;
		bodyTypes[12] = Color.CITRUS;
		capTypes[12] = Color.CITRUS;
		// -------------------------------------------------------------------------------

		// ----------------------------------------------------------------------------
		loadModels();

		// Seed each pool with its loaded template.
		for (int i = 0; i < 19; ++i) {
			if (bodySlots[i] != null) {
				// The template itself is pushed, so the first take from a slot hands out the
				// template object, and later copies are made from that same object.
				bodyStacks[i].push(bodySlots[i]);
			}
		}

		if (capCount > 0) {
			for (int i = 0; i < capCount; ++i) {
				if (capSlots[i] != null)
					capStacks[i].push(capSlots[i]);
			}
		}

		initWeights();
		// ready is volatile and written after the slots, stacks and weights, so a thread that
		// reads it as true also sees those writes.
		this.ready = true;
		modelCache.flush();
		// -------------------------------------------------------------------------------
		LoadingScreen.notifyFrame();
	}

	protected void addFruit(String body, String top, String bottom, int layer,
			int slot) {
		GameEntity newFruit = createNodeTree(body, top, bottom);

		newFruit.setLayer(layer);
		registerSlot(newFruit, slot);
		this.createdCount++;
	}

	// For rotating the body of the fruit.
	protected void addFruitRotated(String body, String top, float rotate,
			int layer, int slot) {
		GameEntity newFruit = createNode(body, top, rotate);

		newFruit.setLayer(layer);
		registerSlot(newFruit, slot);
		this.createdCount++;
	}

	/**
	 * The body gets two children, the top model with yaw 0 and a copy of it with yaw set to
	 * rotate; with top null the body comes back alone.
	 */
	protected GameEntity createNode(String body, String top, float rotate) {
		GameEntity node = loadNode(body);
		GameEntity topNode;

		if (top != null) {
			topNode = loadNode(top);
			topNode.setShape(new Shape());
			topNode.yaw = 0;
			node.addChild(topNode);

			topNode = topNode.copy();
			topNode.yaw = rotate;
			node.addChild(topNode);
		}
		return node;
	}

	/**
	 * Each half gets a new Shape of its own, not a slot Shape. When bottom is null or names the
	 * same file as top, the second half is a copy of the top; otherwise the bottom model is
	 * loaded. With top null the body stands alone.
	 */
	protected GameEntity createNodeTree(String body, String top, String bottom) {
		GameEntity node = loadNode(body);
		GameEntity topNode;
		GameEntity bottomNode;

		if (top != null) {
			topNode = loadNode(top);
			topNode.setShape(new Shape());
			topNode.yaw = 0;
			node.addChild(topNode);

			if (bottom == null || top.equals(bottom)) {
				//	Same model, so reuse a copy of the top.
				topNode = topNode.copy();
				topNode.yaw = 0;
				node.addChild(topNode);
			} else {
				bottomNode = loadNode(bottom);
				bottomNode.setShape(new Shape());
				bottomNode.yaw = 0;

				node.addChild(bottomNode);
			}
		}
		return node;

	}

	protected GameEntity loadNode(String bodyOrTop) {
		BindingSet cd = modelCache.prepare(Engine.files.getOrCreate(bodyOrTop), true);
		return new GameEntity(cd);
		}

	// Select a weighted random Fruit
	protected int pickIndex(float[] odds) {
		// Walks the running total of odds and returns the first loaded slot once the roll is at or
		// below it; an unloaded slot lets the walk go on. With row 1 and a roll of 0.1, slot 0
		// brings the total to about 0.066 and slot 1 to about 0.131, so slot 1 is returned.
		float odds_roll = FloatMath2.random();
		float total = 0f;

		for (int i = 0; i < 19; ++i) {
			total += odds[i];
			if (odds_roll <= total) {
				if (bodySlots[i] != null) {
					return i;
				}
			}
		}
			// Reached when the roll is above the whole total or no loaded slot comes at or after
			// the crossing point.
			return 0;
	}

	protected void initWeights() {
		// Row 0 is flat, and rows 1 and 2 each sum to 1; row 3 stays all zero, because mode 3
		// spawns through spawnWave and never reads it.
		weights = new float[4][19];

		// Set each to p=1/19
		for (int i = 0; i < 19; ++i) {
			// This approaches an even distribution of spawning.
			weights[0][i] = 0.05263158f;
		}

		// Normal Spawning, no diamond or cage.

		weights[1][13] = 0; // diamond
		weights[1][15] = 0; // cage
		weights[1][16] = 1f / 112f; // bomb.
		weights[1][14] = 1f / 28f; // snowflake.
		weights[1][18] = 1f / 28f; // sword.
		// (1 − 1/112 − 2/28) / 14 = 103/1568, about 0.0657, given to each of the 14 other slots,
		// so row 1 sums to 1.
		float remainingWeight = 1.0f - weights[1][16] - weights[1][14]
				- weights[1][18];
		remainingWeight /= 14f;
		for (int i = 0; i < 19; ++i) {
			if (i == 13 || i == 15 || i == 16 || i == 14 || i == 18) {
				// Do Nothing with these.
			} else {
				weights[1][i] = remainingWeight;
			}
		}

		// No bombs or snowflakes.
		weights[2][16] = 0; // bomb.
		weights[2][14] = 0; // snowflake.
		weights[2][18] = 1f / 57f;// 0.01754=1/57;

		// (1 − 1/57) / 16, about 0.0614, goes to each slot except 14, 16 and 18, so diamond and
		// cage can appear in this row.
		float c_remainingWeight = 1.0f - weights[2][16] - weights[2][14] - weights[2][18];
		c_remainingWeight /= 16f;
		weights[2][14] = 0;
		for (int i = 0; i < 19; ++i) {
			if (i == 16 || i == 14 || i == 18) {
				// Do Nothing with these.
			} else {
				weights[2][i] = c_remainingWeight;
			}
		}

	}

	public void spawnRandom(LevelScreen screen, int c) {
		float timeWindow = 0;
		// For spawnTime 1200 and c = 3, padY is 400 and the timers are 0, 400 and 800; with c = 0
		// the loop never runs.
		float padY = spawnTime / c; // offset to spawns (to spread them out.)

		int creatingCount = 0;
		while (creatingCount < c) {
			GameEntity newFruit;
			float start_roll = FloatMath2.random();
			// About one roll in 19 takes the bomb slot; the rest go round the slots through
			// takeNext.
			if (start_roll <= 0.05263158f) {
				newFruit = takeBody(16);
		} else {
				newFruit = takeNext();
			}
			// A null take queues nothing and is tried again, so the loop ends only after c
			// entities are queued.
			if (newFruit != null) {
				newFruit.setTimer(timeWindow);
				timeWindow += padY;
				screen.queueDeferred(newFruit);
				creatingCount++;
			}
		}
	}

	public void spawnWave(LevelScreen screen, int c) {
		float timeWindow = 0.0f;
		float padY = spawnTime / c; // offset to spawns (to spread them out.)

		int creatingCount = 0;
		while (creatingCount < c) {
			GameEntity newFruit = takeBody(specialSlot);
			if (newFruit != null) {
				newFruit.setTimer(timeWindow);
				timeWindow += padY;
				// Inactive entities are the ones recycle will accept back later.
				newFruit.active = false;
				screen.queueDeferred(newFruit);
				creatingCount++;
			}
		}
	}

	public void spawnWeighted(LevelScreen screen, int weight, int event) {
		float timeWindow = 0;
		float padY = spawnTime / weight; // offset to spawns (to spread them out.)

		int creatingCount = 0;
		while (creatingCount < weight) {
			// Each pick is drawn again on every pass, so a failed take may be followed by a
			// different slot.
			int pickedId = pickIndex(weights[event]);
			GameEntity newFruit = takeBody(pickedId);
			if (newFruit != null) {
				newFruit.setTimer(timeWindow);
				timeWindow += padY;
				newFruit.active = false; // Don't spawn until time is right.
				screen.queueDeferred(newFruit);
				creatingCount++;
			}
		}
	}

	public void spawnStep(LevelScreen screen, int timeIndex) {
		// delayMillis for the mode, stretched by 1.2; for example 1000 gives 1200.
		spawnTime = GameConfig.delayMillis[timeIndex] * 1.2f;
		int perSort = FloatMath2.nextInt(spawnBatches[timeIndex],
				spawnLimits[timeIndex]);

		// Mode 2 draws its count from the full batch-to-limit range and ignores count.
		if (timeIndex == 2) // One attempt per pick; failed picks are not retried.
		{

			float timeWindow = 0;
			float padY = spawnTime / perSort; // offset to spawns (to spread
											// them out.)
			int pickedId;
			GameEntity newFruit;

			for (int creatingCount = 0; creatingCount < perSort; creatingCount++) {
				pickedId = pickIndex(weights[timeIndex]);
				newFruit = takeBody(pickedId);
				if (newFruit != null) {
					newFruit.setTimer(timeWindow);
					timeWindow += padY;
					newFruit.active = false; // Don't spawn until time is right.
					screen.queueDeferred(newFruit);
				}
			}
		} else {
			// For timeIndex 1 after resetCount, count starts at 8 / 2 = 4 and goes 5, 6, 7, 8, 8
			// over later steps.
			count += 1;
			if (count > spawnLimits[timeIndex])
				count = spawnLimits[timeIndex];
			perSort = FloatMath2.nextInt(spawnBatches[timeIndex], count);
			if (timeIndex == 3) { // Special Mode
				int quota = perSort;
				// With the snowflake as the special slot, the wave size ignores count and is drawn
				// between 3 and 6.
				if (specialSlot == 14) {
					quota = FloatMath2.nextInt(3, 6);
				}

				spawnWave(screen, quota);
			} else if (timeIndex == 0) {
				spawnRandom(screen, perSort);
			} else {
				spawnWeighted(screen, perSort, timeIndex);
			}
		}
	}

	public void setSpecial(int slot) {
		specialSlot = slot;
	}

	public void resetCount(int timeIndex) {
		this.count = spawnLimits[timeIndex] / 2;
	}

	public void onStage(int stageVal) {
	}


	public void recycle(GameEntity item) {
		// Only an inactive entity is pushed, and it is marked active first, so recycling the same
		// entity twice pushes it once. Its stack is chosen by getType, which registerSlot set to
		// its slot.
		if (!item.active) {
			item.active = true;
			bodyStacks[item.getType()].push(item);
		}
	}

	public void recycleCap(GameEntity newCap) {
		if (!newCap.active) {
			newCap.active = true;
			capStacks[newCap.getType()].push(newCap);
		}

	}

	protected void registerSlot(GameEntity entity, int slot) {
		// The type is what recycle uses later to find the stack. Layer 4 entities go to the cap
		// arrays, the rest to the body arrays, and each shares its slot's Shape.
		entity.setType(slot);

		if (entity.getLayer() == 4) {
			capSlots[slot] = entity;
			entity.setShape(capPools[slot]);
		} else {
			bodySlots[slot] = entity;
			entity.setShape(slotPools[slot]);
		}
	}

	public void setBombEmitter(ParticleEmitter particleEmitter) {
		//Bomb emitter
		if(particleEmitter!=null)
		{
			
		// Slot 16 holds the BombEntity bomb registered in loadModels.
		BombEntity bomb =	(BombEntity)bodySlots[16];
		if(bomb!=null)
		{
		bomb.setRenderer(particleEmitter);
		}
		}
	}

	public void setSpeed() {
		//Diamond
		DiamondEntity diamond =	(DiamondEntity)bodySlots[13];
		if(diamond!=null)
		{
			diamond.setMode(40);
		}
	}

	public GameEntity takeBody(int fruit_id) {
		GameEntity result = null;
		// Pops up to three times and stops at the first active entity; if none is active, the last
		// entity popped is returned and the inactive ones popped before it stay out of the stack.
		// An empty stack yields a copy of the template, and an unloaded slot yields null.
		if (bodyStacks[fruit_id] != null) {
			if (!bodyStacks[fruit_id].isEmpty()) {
				for (int i = 0; i < 3; ++i) // Try 3 times to find active
											// fruit, then give up.
				{
					if (!bodyStacks[fruit_id].isEmpty()) {
						result = (GameEntity) bodyStacks[fruit_id].pop();
						if (result.active == true) {
							break;
						}
					} else {
						break;
					}
				}
			} else {
				if (bodySlots[fruit_id] != null) {
					result = bodySlots[fruit_id].copy();
				}
			}
			if (result != null) {
				result.reset();
			}
		}

		return result;
		}

	public GameEntity takeCap(int fruitSlot) {
		GameEntity result = null;
		// Only slots 0 to capCount − 1 are served; any other slot returns null.
		if (fruitSlot >= 0 && fruitSlot < capCount) {
			if (capStacks[fruitSlot] != null) {
				{
					if (!capStacks[fruitSlot].isEmpty()) {
						// Null entries are popped and dropped until a real one turns up or the
						// stack runs out, and then the template is copied.
						do {
							result = (GameEntity) capStacks[fruitSlot].pop();
						} while (result == null && capStacks[fruitSlot].isEmpty() == false);

						if (result == null) {
							if (capSlots[fruitSlot] != null) {
								result = capSlots[fruitSlot].copy();
							}
						}
					} else if (capSlots[fruitSlot] != null) {
						result = capSlots[fruitSlot].copy();
					}
				}
				if (result != null) {
					result.reset();
				}
			}
		}// END IF VALID
		return result;

	}

	public GameEntity takeNext() {
		 GameEntity result = null;
		// The cursor moves once here and again at the top of each pass, so from cursor 0 the first
		// slot tried is 2. The modulo keeps it within slots 0 to 12, and at most 13 slots are
		// tried.
		cursor = (cursor + 1) % 13;

		if (bodyStacks[cursor] != null) {
			{
				int safe_count = 0;
				while (result == null && safe_count < 13) {
					cursor = (cursor + 1) % 13;
					safe_count++;
					if (bodyStacks[cursor].isEmpty()) {
						if (bodySlots[cursor] != null) {
							result = bodySlots[cursor].copy();
						}
					} else {
						result = (GameEntity) bodyStacks[cursor].pop();
					}
				}
			}
			if (result != null) {
				result.reset();
			}
		}

		return result;
	}

	public GameEntity takeNextSkip() {
		GameEntity result = null;

		// Tries exactly one slot and skips the special slot once; null comes back if that slot has
		// an empty stack and no template.
		cursor = (cursor + 1) % 13;
		if (cursor == specialSlot) {
			cursor = (cursor + 1) % 13;
		}

		if (bodyStacks[cursor] != null) {

			if (bodyStacks[cursor].isEmpty()) {
		
				if (bodySlots[cursor] != null) {
					result = bodySlots[cursor].copy();
				}
			} else {
				result = (GameEntity) bodyStacks[cursor].pop();
			}
		
			if (result != null) {
				result.reset();
			}
		}

		return result;

	}

}
