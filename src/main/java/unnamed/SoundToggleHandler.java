/*
 * Android Handler that passes message code 0 to the app's onTimer() on this handler's thread and
 * ignores every other code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.instlight.FruitSwordApp;

public class SoundToggleHandler extends Handler {

  final FruitSwordApp app;

  public SoundToggleHandler(FruitSwordApp app) {
    this.app = app;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
    case 0:
      app.onTimer();
      break;
    default:
      return;
    }
  }
}
