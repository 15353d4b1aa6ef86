/*
 * Draws a 2-unit frame around the screen through the game's view transform. init must run before
 * draw: it takes the game's shape renderers and records the screen size once, and draw reuses
 * those stored values, so later size changes are not picked up.
 */
package unnamed;

public class BorderRenderer {
	static ShapeRenderer renderer;
	static ShapeRenderer shapeRenderer;
	
	static float width;
	static float height;
	
	public static void init() {
        renderer = SwordGame.triangleBatch;
        shapeRenderer = SwordGame.trailBatch;
        
        width = Engine.graphics.getWidth();
        height = Engine.graphics.getHeight();
	}
	
	public static void draw() {
        SwordGame.viewTransform.update();
        // The view is applied to GL10 state only on non-GL20 contexts; in every case the renderer
        // also gets the combined matrix on the next line.
        if(!Engine.graphics.isGl20()) {
            SwordGame.viewTransform.apply(Engine.gl10);
        }
        renderer.setProjectionMatrix(SwordGame.viewTransform.combined);
        
        // 2-pixel frame along the screen edges
        renderer.begin(ShapeType.FilledRectangle);
        renderer.setColor(Color.BORDER);
        renderer.filledRect(0, 0, width, 2);
        renderer.setColor(Color.BORDER);
        renderer.filledRect(0, 0, 2, height);
        renderer.setColor(Color.BORDER);
        renderer.filledRect(width-2, 0, 2,height);
        renderer.setColor(Color.BORDER);
        renderer.filledRect(0, height-2, width, 2);
        
        renderer.end();      
	}
}
