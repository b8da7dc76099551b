/*
 * Reuses ModuleOffListener's send and toast with hemat as the command, so the URL ends in the
 * serial followed by hemat.
 */
package unnamed;

import com.brinetix.MainActivity;

/**
 * Confirm button of MainActivity's power-off dialog from version 781 on: sends the module "hemat",
 * its power-save mode.
 */
public class PowerSaveOffListener extends ModuleOffListener {

    public PowerSaveOffListener(MainActivity mainActivity) {
        super(mainActivity, "hemat", "Mode hemat daya");
    }
}
