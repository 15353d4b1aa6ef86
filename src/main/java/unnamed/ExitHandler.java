/*
 * Maps the exit dialog's outcomes onto the game: confirming calls pauseAndWait, dismissing shows
 * the menu again.
 */
package unnamed;

class ExitHandler implements ExitListener {

    ExitHandler(MenuScreen menuscreen) {
        menu = menuscreen;

    }

    @Override
    public void exitGame() {
        GameScreen.game.pauseAndWait();
    }

    @Override
    public void dismissExit() {
        menu.show();
    }

    final MenuScreen menu;
}
