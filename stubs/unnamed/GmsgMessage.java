package unnamed;

import java.util.HashMap;

/** Stand-in for the ad SDK's GMSG message: a type and the URL's arguments. */
public class GmsgMessage {

	public final String type;

	public final HashMap args;

	public GmsgMessage(String type, HashMap args) {
		this.type = type;
		this.args = args;
	}
}
