/*
 * Applies AdOverlayController's view changes on this handler's thread, chosen by message.what: 0
 * and 1 show or hide the banner, 2 and 3 switch its layout to top-right or top-center, 4 and 5
 * show or hide secondAdView, and 6 loads a fresh AdRequest and shows the banner. Unknown codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OverlayHandler extends Handler {

  final AdOverlayController screen;
  OverlayHandler(AdOverlayController screen) {
    this.screen = screen;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 0:
        screen.adView.setVisibility(View.VISIBLE);
        break;

      case 1:
        screen.adView.setVisibility(View.GONE);
        break;

      case 2:
        screen.adView.setLayoutParams(screen.topRightParams);
        break;

      case 3:
        screen.adView.setLayoutParams(screen.topCenterParams);
        break;

      case 4:
        screen.secondAdView.setVisibility(View.VISIBLE);
        break;

      case 5:
        screen.secondAdView.setVisibility(View.GONE);
        break;

      case 6:
      {
        AdRequest req = new AdRequest();
        screen.adView.loadAd(req);
        screen.adView.setVisibility(View.VISIBLE);
        break;
      }
    }
  }
}
