package unnamed;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * A UrlActionHandler for web panels. Dispatches handling of gmsg commands.
 */
public class GmsgActionHandler implements UrlActionHandler {

  private GmsgDispatcher dispatcher;

  /**
   * Constructs the GMSG action handler
   */
  public GmsgActionHandler() {
    this(new GmsgDispatcher());
  }

  /**
   * Constructs the GMSG action handler
   *
   * @param dispatcher The dispatcher to use for GMSG messages
   */
  public GmsgActionHandler(GmsgDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  /**
   * Reads the action from key "a". A missing value only logs a warning; "webapp" and "expand" keep
   * their own type, and every other value is dispatched as "intent".
   */
  @Override
  public void handleUrl(WebPanel panel, HashMap args, WebView view) {
    String action = (String) args.get("a");
    if (action == null) {
      Logger.warn("Could not get the action parameter for open GMSG.");
    } else if (action.equals("webapp")) {
      dispatcher.dispatch(panel, new GmsgMessage("webapp", args));
    } else if (action.equals("expand")) {
      dispatcher.dispatch(panel, new GmsgMessage("expand", args));
    } else {
      dispatcher.dispatch(panel, new GmsgMessage("intent", args));
    }
  }
}
