/** Stand-in for the ad SDK's GMSG dispatcher: keeps the messages it is handed, in order. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GmsgDispatcher {

	public final List<GmsgMessage> messages = new ArrayList<GmsgMessage>();

	public void dispatch(WebPanel panel, GmsgMessage message) {
		messages.add(message);
	}
}
