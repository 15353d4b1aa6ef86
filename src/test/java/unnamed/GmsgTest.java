/*
 * Feeds GmsgActionHandler four argument maps, each a new HashMap, and checks what it passed to
 * GmsgDispatcher's messages list. It also checks what was logged under the "Ads" tag, read through
 * ShadowLog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GmsgTest {

	/** "webapp" and "expand" keep their type, any other action goes as "intent", in order; no "a" only warns. */
	@Test
	public void actionsAreDispatchedByType() {
		GmsgDispatcher dispatcher = new GmsgDispatcher();
		GmsgActionHandler handler = new GmsgActionHandler(dispatcher);
		WebPanel panel = new WebPanel();
		String[] actions = { "webapp", "expand", "market" };
		for (String action : actions) {
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("a", action);
			// The third argument is null; only the map's "a" entry matters to the assertions.
			handler.handleUrl(panel, args, null);
		}
		HashMap<String, String> noAction = new HashMap<String, String>();
		noAction.put("u", "http://example.com");
		// A map with only a "u" key and no "a" key, which must dispatch nothing.
		handler.handleUrl(panel, noAction, null);

		String[] types = { "webapp", "expand", "intent" };
		// Three messages from four calls: the map without "a" adds none.
		assertEquals(types.length, dispatcher.messages.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], dispatcher.messages.get(i).type);
			assertEquals(actions[i], dispatcher.messages.get(i).args.get("a"));
		}
		// Exactly one "Ads" entry means the three dispatched actions logged nothing under that
		// tag.
		List<ShadowLog.LogItem> warnings = ShadowLog.getLogsForTag("Ads");
		assertEquals(1, warnings.size());
		assertEquals(Log.WARN, warnings.get(0).type);
		assertTrue(warnings.get(0).msg.contains("action parameter"));
	}
}
