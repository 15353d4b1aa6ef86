/*
 * Handles the positive button: asks the exit handler to exit the game, then cancels the dialog,
 * which also fires the dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        parent.handler.exitGame();
        dialoginterface.cancel();
    }

    final ExitDialogRunnable parent;

    PositiveClickListener(ExitDialogRunnable exitdialogrunnable) {
        parent = exitdialogrunnable;
    }
}
