/*
 * Sends one command to the module through MainActivity's shared static WebView, then toasts a
 * message. The URL is baseUrl, a slash, the serial and the command. The protected constructor lets
 * a subclass give its own command and message.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brinetix.MainActivity;

/**
 * Confirm button of MainActivity's power-off dialog for modules below version 781: sends the
 * module "matikan", which turns it off.
 */
public class ModuleOffListener implements DialogInterface.OnClickListener {

    public final MainActivity mainActivity;
    public final String command, message;

    public ModuleOffListener(MainActivity mainActivity) {
        this(mainActivity, "matikan", "Modul dimatikan");
    }

    protected ModuleOffListener(MainActivity mainActivity, String command, String message) {
        this.mainActivity = mainActivity;
        this.command = command;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.webView.getSettings().setJavaScriptEnabled(true);
        MainActivity.webView.loadUrl(MainActivity.baseUrl + "/" + MainActivity.serialNumber + command);
        Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
    }
}
