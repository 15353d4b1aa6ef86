package unnamed;

/**
 * Input listener that ignores everything: each callback returns false and changes nothing.
 */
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
  public boolean onPointerDown(int pointer, int x, int y, int button) {
    return false;
  }

  @Override
  public boolean onPointerUp(int pointer, int x, int y, int button) {
    return false;
  }

  @Override
  public boolean onTrackball(int action, int x, int y) {
    return false;
  }
}
