/*
 * Calls AdOverlayController.onAdTapped() on every focus change of the banner view, whether focus
 * was gained or lost.
 */
package unnamed;

import android.view.View;

class AdFocusListener implements View.OnFocusChangeListener {

  final AdOverlayController screen;
  AdFocusListener(AdOverlayController screen) {
    this.screen = screen;
  }

  @Override
  public void onFocusChange(View view, boolean isFocus) {
    screen.onAdTapped();
  }
}
