/*
 * Dismisses the dialog when pressed and loads no URL, so the module gets no command from this
 * button.
 */
package unnamed;

import android.content.DialogInterface;

import com.brinetix.MainActivity;

/**
 * Cancel button of MainActivity's power-off dialog: closes it and sends nothing.
 */
public class CancelModuleOffListener implements DialogInterface.OnClickListener {

    public CancelModuleOffListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
