/*
 * Component carrying a position and weight besides its inherited color; set fills all three and
 * returns this for chaining, and equality compares all three.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;

public class Transform extends Component{

    public float weight;
	
	public final Vector3 position = new Vector3();

	public Transform(){
	}
	
    public Transform set (Color color, float x, float y, float z, float weight){
		// A null color keeps the current one.
		if(color != null)this.color.set(color);
		position.set(x, y, z);
		this.weight = weight;
		return this;
	}
	
	@Override public boolean equals(Object o)
	{
		return o instanceof Transform && matches((Transform)o);	
	}
	
	public boolean matches (Transform other)
	{
		return other != null && (other == this || (
			this.color.equals(other.color) &&
			this.position.equals(other.position) && 
			this.weight == other.weight
		));
	}

}
