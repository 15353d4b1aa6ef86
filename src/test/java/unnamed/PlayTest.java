/*
 * Enters arcade (slot 1) from mode select and checks score, cut sound, debris, HUD text and combo
 * pay. Its static helpers are shared: enter walks from the menu into a level; slice sends one
 * frameless stroke through several entities; at and on search LevelScreen's two static SlotLists;
 * row finds a free horizontal line; place adds a motionless entity; pooled looks into the atlas's
 * private body stacks. setPosition takes values from −1 to 1, while getTransformedBounds gives
 * pixels with y up, so place maps screen fractions with f * 2 − 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.get;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A level from the mode-select screen, its pause menu hidden: fruit spawn and fly, slices score, split and sound, combos pay, the HUD shows it and loops its slice icon. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** Slices the menu's big fruit, then slot N of the mode-select screen, and runs frames until the level's intro is over. */
	static LevelScreen enter(GameDriver game, int slot) {
		slice(game, (GameEntity) get(game.screen(), "leftButton"));
		// Up to 600 frames for each screen switch, and up to 300 more for the logo to stop before
		// a slot is sliced.
		ModeSelectScreen modes = game.until(ModeSelectScreen.class, 600);
		for (int i = 0; i < 300 && ResultBanner.logoSprite.isMoving(); i++) {
			game.frames(1);
		}
		slice(game, (GameEntity) get(modes, new String[] { "buttonEntity", "pointEntity", "lineEntity", "sideEntity" }[slot]));
		LevelScreen level = game.until(LevelScreen.class, 600);
		for (int i = 0; i < 100 && !level.introDone; i++) {
			game.frames(1);
		}
		return level;
	}

	static GameMode mode(LevelScreen level) {
		// The level's private modes array, indexed by currentLevel, so slot 1 gives modes[1].
		return ((GameMode[]) get(level, "modes"))[level.currentLevel];
	}

	/** One quick stroke through the entities' screen centres (world y up, touch y down), from a point a step left of the first; the first move may already slice. */
	static void slice(GameDriver game, GameEntity... entities) {
		long down = SystemClock.uptimeMillis();
		// The lead-in is a tenth of the view width: 48 px on a 480 px wide view.
		float step = game.view.getWidth() / 10f;
		float x = entities[0].getTransformedBounds().x - step;
		float y = game.view.getHeight() - entities[0].getTransformedBounds().y;
		game.touch(down, MotionEvent.ACTION_DOWN, x, y);
		for (GameEntity entity : entities) {
			x = entity.getTransformedBounds().x;
			y = game.view.getHeight() - entity.getTransformedBounds().y;
			// One move per entity with no frame in between, so every cut falls within a single
			// stroke.
			game.touch(down, MotionEvent.ACTION_MOVE, x, y);
		}
		game.touch(down, MotionEvent.ACTION_UP, x, y);
	}

	/** The first entity in play (main list or enemies) other than except covering the screen point (y up), or null. */
	static GameEntity at(GameEntity except, float x, float y) {
		for (SlotList list : new SlotList[] { LevelScreen.mainEntities, LevelScreen.enemies }) {
			for (int j = 0; j < list.getHighWater(); j++) {
				GameEntity e = list.get(j);
				// containsScreenPoint is given touch y, so the y-up point is flipped with
				// screenSize.y.
				if (e != null && e != except && e.containsScreenPoint(x, SwordGame.screenSize.y - y)) {
					return e;
				}
			}
		}
		return null;
	}

	/** Whether the entity is back in the atlas's pool. */
	static boolean pooled(GameEntity entity) {
		// bodyStacks holds one Stack per entity type, indexed by getType.
		return ((java.util.Stack[]) get(SwordGame.atlas, "bodyStacks"))[entity.getType()].contains(entity);
	}

	/** Whether the entity is in play (main list or enemies). */
	static boolean on(GameEntity entity) {
		for (SlotList list : new SlotList[] { LevelScreen.mainEntities, LevelScreen.enemies }) {
			// Only slots below the high-water mark count.
			if (Arrays.asList(list.slots).subList(0, list.getHighWater()).contains(entity)) {
				return true;
			}
		}
		return false;
	}

	/** The highest row (screen fraction) where nothing in play covers the points at the given width fractions. */
	static float row(float... xs) {
		// Tries 0.8 of the height first, then steps down by 0.05: 0.8, 0.75, 0.7, and so on.
		for (float row = 0.8f;; row -= 0.05f) {
			boolean free = true;
			for (float x : xs) {
				// Each point is the fraction times the width, on the row's fraction times the
				// height, with y up.
				free &= at(null, x * SwordGame.screenSize.x, row * SwordGame.screenSize.y) == null;
			}
			if (free) {
				return row;
			}
		}
	}

	/** A fresh entity of the slot, standing still at screen fractions: what the GameLoop hands to addEntity, minus the throw. */
	static GameEntity place(LevelScreen level, int slot, float fx, float fy) {
		GameEntity fruit = level.spawner.takeBody(slot);
		// Fractions map onto −1..1: 0.3 becomes −0.4 and 0.5 becomes 0.
		fruit.setPosition(fx * 2 - 1, fy * 2 - 1);
		fruit.setVelocity(0, 0);
		fruit.setAcceleration(0, 0);
		level.addEntity(fruit);
		return fruit;
	}

	@Test
	public void slicingFruitScoresSplitsSoundsAndCombos() throws InterruptedException {
		GameDriver game = GameDriver.launch();
		LevelScreen level = enter(game, 1);
		assertTrue(level.hidingMenu);
		GameEntity fruit = null;
		for (int i = 0; i < 2000 && fruit == null; i++) {
			GameEntity seen = null;
			for (int j = 0; j < LevelScreen.mainEntities.getHighWater(); j++) {
				GameEntity e = LevelScreen.mainEntities.get(j);
				// Of the entities on layer 0, of a type other than 7, and with their centre above
				// a third of the height, the last one in slot order is kept.
				seen = e != null && e.getLayer() == 0 && e.getType() != 7 && e.getTransformedBounds().y > SwordGame.screenSize.y / 3 ? e : seen;
			}
			float y = seen == null ? 0 : seen.getPosition().y;
			game.frames(1);
			Vector2 p = seen == null ? null : seen.getTransformedBounds();
			// The candidate is kept only if its position y rose across the frame and no other
			// entity covers its centre; otherwise the search repeats, for up to 2000 frames.
			fruit = p != null && seen.getPosition().y > y && at(seen, p.x, p.y) == null ? seen : null;
		}
		// A type without its own cut sound falls back to splatSound.
		SoundEffect cut = GameAssets.cutSounds[fruit.getType()] != null ? GameAssets.cutSounds[fruit.getType()] : GameAssets.splatSound;
		int cuts = cut.plays;
		// Reseeds the shared random before each stroke, so any random choices during the cut
		// repeat from run to run.
		FloatMath2.random.setSeed(1);
		slice(game, fruit);
		// One fruit scores 5.
		assertEquals(5, get(level, "score"));
		assertEquals(cuts + 1, cut.plays);
		// The fruit's children must be in the level's debris list right after the cut.
		assertTrue(Arrays.asList(((SlotList) get(level, "debris")).slots).containsAll(fruit.getChildren()));
		game.frames(1);
		// The HUD text catches up on the next frame.
		assertEquals("5", level.scoreHud.scoreText.toString());
		game.frames(8);
		// Nine frames after the cut, the slice icon's drawer is back on buttonFrames[0].
		assertSame(GameAssets.buttonFrames[0], get(level.scoreHud.iconSprite.drawer, "region"));
		// Picks a row free at 0.1, 0.3, 0.5 and 0.7 of the width, so the placed fruits overlap
		// nothing already in play.
		float row = row(0.1f, 0.3f, 0.5f, 0.7f);
		int combos = GameAssets.continuousSound.plays;
		FloatMath2.random.setSeed(1);
		Thread.sleep(50); // drag times are real: the stroke's first slice comes after a gap that closes the last run
		slice(game, place(level, 2, 0.3f, row), place(level, 2, 0.5f, row), place(level, 2, 0.7f, row));
		// 5 from before, plus 3 fruits at 5 each, plus 5 for the combo, gives 25.
		assertEquals(5 + 3 * 5 + 5, get(level, "score"));
		// The whole three-fruit stroke plays the combo sound once.
		assertEquals(combos + 1, GameAssets.continuousSound.plays);
		game.frames(1);
		assertEquals("25", level.scoreHud.scoreText.toString());
	}
}
