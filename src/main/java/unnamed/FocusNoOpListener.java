package unnamed;

import android.view.View;

import com.instlight.FruitSwordApp;

/**
 * A focus listener that ignores all focus changes.
 */
public class FocusNoOpListener implements View.OnFocusChangeListener {

  final FruitSwordApp app;

  public FocusNoOpListener(FruitSwordApp app) {
    this.app = app;
  }

  /**
   * Both gaining and losing focus are ignored.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {

  }
}
