/*
 * Background loop that, while SwordGame.ready holds, spawns and releases entities for the current
 * level during Playing and otherwise blocks on game.lock until notified. An interrupt during the
 * sleep or the wait ends the loop, after which it flags stopRequested, resets the game and wakes
 * the waiter.
 */
package unnamed;

import java.util.Iterator;

class GameLoop implements Runnable {
   final LevelScreen game;

   GameLoop(LevelScreen g) {
      this.game = g;
   }

   @Override
   public void run() {
      // Zero lets the first eligible pass spawn at once.
      long lastSpawnTime = 0L;
      while (SwordGame.ready) {
         if (this.game.gameState == GameState.Playing) {
            if (!this.game.introDone || LevelScreen.bombActive) {
               continue;
            }

            long currentTime = System.currentTimeMillis();
            if (this.game.deferred.size() <= 0 && currentTime - lastSpawnTime >= GameConfig.delayMillis[this.game.currentLevel]) {
               this.game.spawner.spawnStep(this.game, this.game.currentLevel);
               lastSpawnTime = currentTime;
            }

            // Milliseconds since the previous pass, because levelStartTime is overwritten on every
            // pass.
            float dt = currentTime - this.game.levelStartTime;
            this.game.levelStartTime = currentTime;
            Iterator it = this.game.deferred.iterator();

            while(it.hasNext()) {
               GameEntity entity = (GameEntity)it.next();
               // An entity leaves the queue only when its timer fires and addEntity accepts it;
               // otherwise it is retried next pass.
               if (entity.tickTimer(dt) && this.game.addEntity(entity)) {
                  it.remove();
               }
            }

            try {
               // A delay of 1000 ms gives 250 ms sleeps, so about four passes per spawn.
               Thread.sleep(GameConfig.delayMillis[this.game.currentLevel] / 4L);
               continue;
            } catch (InterruptedException e) {
            }
         } else {
            if (!SwordGame.ready) {
               continue;
            }

            try {
               synchronized(this.game.lock) {
                  this.game.lock.wait();
                  continue;
               }
            } catch (InterruptedException e) {
               SwordGame.ready = false;
            }
         }
         break;
      }

      this.game.stopRequested = true;
      GameScreen.game.resetGame();
      GameScreen.game.wakeWaiter();
   }
}
