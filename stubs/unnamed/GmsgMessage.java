/** Stand-in for the ad SDK's GMSG message: a type and the URL's arguments. */
package unnamed;

import java.util.HashMap;

public class GmsgMessage {

	public final String type;

	public final HashMap args;

	public GmsgMessage(String type, HashMap args) {
		this.type = type;
		this.args = args;
	}
}
