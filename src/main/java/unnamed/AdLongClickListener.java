/*
 * Forwards long clicks on the banner view to onAdTapped() and returns false, so the event is not
 * consumed.
 */
package unnamed;

import android.view.View;

class AdLongClickListener implements View.OnLongClickListener {

  final AdOverlayController screen;
  AdLongClickListener(AdOverlayController screen) {
    this.screen = screen;
  }

  @Override
  public boolean onLongClick(View view) {
    screen.onAdTapped();
    return false;
  }
}
