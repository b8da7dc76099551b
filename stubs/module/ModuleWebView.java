/*
 * Unlike Android's WebView, which loads over the network and calls onPageFinished later, loadUrl
 * here fetches nothing: it computes the title locally and runs the page-load callbacks before
 * returning.
 */
package module;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the motorbike's WiFi module, a device that these machines lack. Installed as a
 * Robolectric shadow of WebView (robolectric.properties), it takes each URL that the app loads,
 * http://host/<serial><command>, applies the command when the serial is its own, and answers as
 * the module does: the page's title is its status, ignition, mode and alarm ("1" or "0" each),
 * then remote and auto-start for a module above version 780. A wrong serial gets an empty title.
 * The app's WebViewClient then gets onPageFinished as from a real load.
 */
@Implements(WebView.class)
public class ModuleWebView extends ShadowWebView {

    public static String serial;
    public static int ignition, mode, alarm, remote, autoStart;

    public String title = "";

    static {
        reset("781001");
    }

    // Switches the module on as new: everything off but the remote, with the given serial.
    public static void reset(String serialNumber) {
        serial = serialNumber;
        ignition = mode = alarm = autoStart = 0;
        remote = 1;
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        title = answer(url);
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url);
    }

    @Override
    @Implementation
    protected String getTitle() {
        return title;
    }

    static String answer(String url) {
        String path = url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        if (!path.startsWith(serial)) return "";
        switch (path.substring(serial.length())) {
            case "s1on": case "langsung%20hidup": case "mesin%20hidup": ignition = 1; break;
            case "s1off": ignition = 0; break;
            case "s2on": case "alarm%20hidup": alarm = 1; break;
            case "s2off": case "alarm%20mati": alarm = 0; break;
            case "aman": mode = 1; break;
            case "normal": mode = 0; break;
            case "remotOn": remote = 1; break;
            case "remotOff": remote = 0; break;
            case "autoon": autoStart = 1; break;
            case "autooff": autoStart = 0; break;
        }
        String status = "" + ignition + mode + alarm;
        return Integer.parseInt(serial.substring(0, 3)) > 780 ? status + remote + autoStart : status;
    }
}
