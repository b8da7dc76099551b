/*
 * Inherits CancelModuleOffListener unchanged, so this button also only dismisses its dialog.
 */
package unnamed;

import com.brinetix.MainActivity;

/**
 * Cancel button of the power-save dialog: closes it and sends nothing.
 */
public class CancelPowerSaveListener extends CancelModuleOffListener {

    public CancelPowerSaveListener(MainActivity mainActivity) {
        super(mainActivity);
    }
}
