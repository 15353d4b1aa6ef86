/*
 * Builds the exit confirmation dialog, taking its title and two button labels from string
 * resources, and shows it. The negative, positive and dismiss listeners each keep this object so
 * they can reach its ExitListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.instlight.R;

class ExitDialogRunnable implements Runnable {

    @Override
    public void run() {
        AlertDialog alertdialog = new AlertDialog.Builder(Engine.app).setTitle(SwordGame.app.getString(R.string.str_exit_title)).setNegativeButton(SwordGame.app.getString(R.string.str_negative_btn), new NegativeClickListener(this)).setPositiveButton(SwordGame.app.getString(R.string.str_positive_btn), new PositiveClickListener(this)).create();
        // Because cancel also dismisses a dialog, both button listeners end up here too.
        alertdialog.setOnDismissListener(new DismissListener(this));
        alertdialog.show();
    }

    final InputListener listener;
    final ExitListener handler;

    ExitDialogRunnable(InputListener inputlistener, ExitListener exithandler) {
        listener = inputlistener;
        handler = exithandler;
    }
}
