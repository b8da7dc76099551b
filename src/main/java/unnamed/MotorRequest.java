package unnamed;

import android.webkit.WebView;

/**
 * Builds the module's request URLs and sends them through a WebView.
 */
public final class MotorRequest {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    // Loads base + serial + command; the module answers with its status as the page title.
    public static void sendCommand(StringBuilder base, String serial, String command, WebView webView) {
        webView.loadUrl(base.append(serial).append(command).toString());
    }
}
