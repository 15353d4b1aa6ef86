/*
 * Kinds of pointer event that SwordGame stores in touchState.
 */
package unnamed;

enum TouchAction {
    TOUCH_DOWN,
    TOUCH_UP,
    TOUCH_DRAG;
}
