package unnamed;

public class SceneSetup {
	/*
	 * Initializes the two corner sprites and the background effect.
	 */
	
	public static ScreenEffect backdrop;
	public static Sprite[] clouds = new Sprite[2];
	public static float[] cloudOffsets = new float[2];
	
	public static float margin = 100f;
	
	static float scrollSpeed;
	
	public static void init()
	{
		clouds[0] = new Sprite(GameAssets.backButtonRegions[0]);
		// Both sprites get the same bounds: a margin-sized square at the right edge, at y 0. On an
		// 800-wide screen that is x 700, 100 by 100.
		clouds[0].setBounds(Engine.graphics.getWidth()-margin,0f,margin,margin);
		
		clouds[1] = new Sprite(GameAssets.backButtonRegions[1]);
		clouds[1].setBounds(Engine.graphics.getWidth()-margin,0f,margin,margin);
	
		// Gives 10 at a speedFactor of 1.
		scrollSpeed = 10.0f*Layout.scale;
		backdrop = new ScreenEffect(GameAssets.particleSpriteW);
		backdrop.setColor(Color.LEAF); // Main color for the back of the screen.

	}
	
}
