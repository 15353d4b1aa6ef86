/*
 * Forwards every click on the banner view to AdOverlayController.onAdTapped().
 */
package unnamed;

import android.view.View;

class AdClickListener implements View.OnClickListener {

  final AdOverlayController screen;

  AdClickListener(AdOverlayController screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    screen.onAdTapped();
  }
}
