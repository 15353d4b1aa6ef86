package unnamed;

import android.webkit.WebView;

import java.util.HashMap;

/** Stand-in for the ad SDK's handler of a web panel's GMSG URLs. */
public interface UrlActionHandler {

	void handleUrl(WebPanel panel, HashMap args, WebView view);
}
