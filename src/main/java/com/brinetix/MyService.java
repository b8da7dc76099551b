/*
 * Asks the device for its status every 7 seconds while the service runs, unless the default shared
 * preference isActive is true. A Timer runs StatusPollTask on its own background thread. Each run
 * passes the work to the main thread through uiHandler, which then loads the status URL into
 * MainActivity.webView.
 */
package com.brinetix;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

public   class MyService extends Service {


    /**
     * Created when the service object is built on the main thread, so posted work runs there and
     * is allowed to touch the WebView.
     */
    public Handler uiHandler = new Handler();
    public Timer timer = null ;

    @Override
    public IBinder onBind (Intent intent) {
        //TODO for communication return IBinder implementation
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        if (timer != null) {
            timer.cancel();
        }
        else {
            timer = new Timer();
        }
        // The first poll runs at once (delay 0), then every 7000 ms measured from the scheduled
        // start times.
        timer.scheduleAtFixedRate(new StatusPollTask(), 0, 7000);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Cancelling stops all later polls; a poll already posted to uiHandler may still run.
        timer.cancel();
    }

    public class StatusPollTask extends TimerTask {
        @Override
        public void run () {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyService.this);
                    if (prefs.getBoolean("isActive", false))return;
                    MainActivity.webView.getSettings().setJavaScriptEnabled(true);
                    MainActivity.webView.loadUrl(MainActivity.baseUrl + "/" + MainActivity.serialNumber + "status");
                }
            });
        }
    }
}
