package unnamed;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {

  final AdOverlayController screen;
  AdTouchListener(AdOverlayController screen) {
    this.screen = screen;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Only ACTION_UP counts as a tap; returning true below consumes every touch.
    if (motionEvent.getAction() == MotionEvent.ACTION_UP)
      screen.onAdTapped();
    return true;
  }
}
