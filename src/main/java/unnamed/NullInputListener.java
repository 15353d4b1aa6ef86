/*
 * Implements every KeyTouchListener callback as a no-op that returns false, for any place that
 * needs a listener but should not react to input.
 */
package unnamed;

public class NullInputListener implements KeyTouchListener {

  @Override
  public boolean onKeyDown(int keyCode) {
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode) {
    return false;
  }

  @Override
  public boolean onCharTyped(char ch) {
    return false;
  }

  @Override
  public boolean onPointerDown(int x, int y, int pointer, int button) {
    return false;
  }

  @Override
  public boolean onPointerUp(int x, int y, int pointer, int button) {
    return false;
  }

  @Override
  public boolean onPointerDragged(int x, int y, int pointer) {
    return false;
  }
}
