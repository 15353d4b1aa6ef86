/*
 * Holds screen-derived layout values in statics and places sprites and entities. updateWave
 * produces a start position that scrolls across the width, and a random offset whose x sign points
 * back toward the centre.
 */
package unnamed;

public class Layout {
   // 静态字段: 屏幕高度
   static float screenHeight;
   // 静态字段: 布局宽度
   static float layoutWidth;
   // 静态字段: 布局高度
   static float layoutHeight;
   // 静态字段: 半宽
   static float halfWidth;
   // 静态字段: 半高
   static float halfHeight;
   // 静态字段: 波浪幅度
   static float waveAmplitude;
   // 静态字段: X方向缩放
   public static float scale;
   // 静态字段: Y方向缩放
   public static float scaleY;
   // 静态字段: 峰值因子
   static float peakFactor = 1.5F;
   // 静态字段: 滚动X坐标
   static float scrollX = 0.0F;
   float arcHeight;

   public Layout(float width, float height) {
      screenHeight = Engine.graphics.getHeight();
      layoutWidth = width;
      layoutHeight = height;
      halfWidth = layoutWidth / 2.0F;
      halfHeight = layoutHeight / 2.0F;
      // A height of 480 gives arcHeight 432 and waveAmplitude 432 * 4 / 1.5 = 1152.
      this.arcHeight = 0.9F * layoutHeight;
      waveAmplitude = this.arcHeight * 4.0F / peakFactor;
   }

   public void update(float delta) {
   }

   protected static void advanceScroll() {
      float delta = layoutWidth / 8.0F;
      scrollX += delta;
      // A width of 800 steps by 100, so going from 300 to 400 wraps to -400 plus up to 100.
      if (scrollX >= halfWidth) {
         float minScroll = -halfWidth;
         scrollX = minScroll + FloatMath2.randomUpTo(delta);
      }

   }

   public void updateWave(Vector2 stageSize, Vector2 waveOffset, Vector2 stageOffset) {
      advanceScroll();
      stageSize.x = scrollX;
      // The same formula as parabola evaluated at x = peakFactor.
      stageOffset.y = -this.arcHeight * 8.0F / (peakFactor * peakFactor);
      stageSize.y = -halfHeight;
      waveOffset.y = FloatMath2.random(waveAmplitude * 0.8F, waveAmplitude);
      // At width 800 and x 200, waveOffset.x is -random(80, 600) / 1.5.
      if (stageSize.x > 0.0F) {
         waveOffset.x = -FloatMath2.random(halfWidth / 5.0F, stageSize.x + halfWidth) / peakFactor;
      } else {
         waveOffset.x = FloatMath2.random(halfWidth / 5.0F, halfWidth - stageSize.x) / peakFactor;
      }

   }

   public float parabola(float x) {
      // This is float division, so x = 0 yields negative infinity rather than throwing when
      // arcHeight is positive.
      return -this.arcHeight * 8.0F / (x * x);
   }

   public static void placeSprite(ScreenEffect sprite, float targetX, float targetY, float targetWidth, float targetHeight) {
      // A 100 by 50 sprite targeted at 200 by 100 gets scale 2 on both axes, and x 20 becomes
      // position 10.
      float sx = targetWidth / sprite.getWidth();
      float sy = targetHeight / sprite.getHeight();
      sprite.setPosition(targetX / sx, targetY / sy);
      sprite.setScale(sx, sy);
   }

   public static void placeButton(GameEntity fruit, float targetX, float targetY) {
      fruit.setPosition(GameScreen.toNormalizedX(targetX), GameScreen.toNormalizedY(targetY));
   }

   // 静态方法: 更新缩放比例
   public static void updateScale() {
      // The reference size is 800 by 480. A 1280-wide screen gives scale 1.6, margin 160 and
      // buttonSize 204.8.
      scale = Engine.graphics.getWidth() * 1.0F / 800.0F;
      scaleY = Engine.graphics.getHeight() * 1.0F / 480.0F;
      SceneSetup.margin = Engine.graphics.getWidth() * 0.125F;
      LevelScreen.buttonSize = Engine.graphics.getWidth() * 0.16F;
      LevelScreen.panelSize = Engine.graphics.getWidth() * 0.08F;
      LevelScreen.scrollOffset = scale * 2.0F;
   }
}
