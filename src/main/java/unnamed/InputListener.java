/*
 * Turns an exit request into an ExitDialogRunnable posted to the graphics view's UI thread.
 */
package unnamed;

class InputListener implements Callback {

    InputListener(MenuScreen menuscreen) {
        menu = menuscreen;
    }

    @Override
    public void accept(ExitListener exithandler) {
        Engine.graphics.getView().post(new ExitDialogRunnable(this, exithandler));
    }

    final MenuScreen menu;
}
