/** Stand-in for the ad SDK's handler of a web panel's GMSG URLs. */
package unnamed;

import android.webkit.WebView;

import java.util.HashMap;

public interface UrlActionHandler {

	void handleUrl(WebPanel panel, HashMap args, WebView view);
}
