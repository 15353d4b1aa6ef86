/*
 * Input callbacks for key presses, typed characters and pointer down, up and drag, each returning
 * a boolean.
 */
package unnamed;

public interface KeyTouchListener {

  public boolean onKeyDown(int keyCode);

  public boolean onKeyUp(int keyCode);

  public boolean onCharTyped(char ch);

  public boolean onPointerDown(int x, int y, int pointer, int button);

  public boolean onPointerUp(int x, int y, int pointer, int button);

  public boolean onPointerDragged(int x, int y, int pointer);
}
