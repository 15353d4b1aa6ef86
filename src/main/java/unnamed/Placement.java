/*
 * Pairs an Animation with an int index; the constructor sets both.
 */
package unnamed;

public class Placement {
	
	public Animation sprite;
	public int index;
	
	public Placement(Animation sprite, int index)
	{
		this.sprite = sprite;
		this.index = index;
	}
	
}
