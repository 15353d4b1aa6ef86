package unnamed;

/**
 * Actions of the exit confirmation dialog. ExitHandler implements them for the menu; the dialog's
 * listeners call them on the UI thread.
 */
public interface ExitListener {

	/**
	 * The player confirmed: save and leave the game.
	 */
	public void exitGame();

	/**
	 * The dialog went away without exiting: restore the menu.
	 */
	public void dismissExit();
}
