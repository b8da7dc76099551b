/*
 * Runs a draggable window drawn over other apps that sends engine commands to the device without
 * opening the main screen. onCreate inflates the layout, attaches it through WindowManager and
 * wires its buttons. The play and stop buttons load command URLs into the static
 * MainActivity.webView, built from MainActivity.baseUrl and serialNumber, so that WebView must
 * already exist. Dragging rewrites one shared params object and reapplies it, a short tap shows
 * the expanded controls, and the close button hides them again. onDestroy detaches the view, and
 * the open button stops the service after bringing MainActivity forward.
 */
package com.brinetix;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Melayang extends Service {

    public WindowManager windowManager;
    public View floatingView;
    /**
     * Static, so code outside this service can reach the overlay's status label; it refers to the
     * view of the most recently created service.
     */
    public static     TextView statusText;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        floatingView = LayoutInflater.from(this).inflate(R.layout.melayang, null);

        int layoutFlag;
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older releases get
        // TYPE_PHONE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath while the overlay still
        // receives touches; TRANSLUCENT lets transparent parts of the layout show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutFlag,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner, so
        // the window starts on the left edge 100 px down; the drag handler later rewrites these
        // same fields.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);

        View expandedContainer = floatingView.findViewById(R.id.expanded_container);

        ImageView openButton = floatingView.findViewById(R.id.open_button);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Melayang.this, MainActivity.class);
                // Starting an activity from a service context needs NEW_TASK; stopSelf then leads
                // to onDestroy, which removes the overlay.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            }
        });

        statusText = floatingView.findViewById(R.id.nama_mlyg);

        // Assigns the startButton field declared at the bottom of the class; the other buttons are
        // only locals.
        startButton = floatingView.findViewById(R.id.play_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.webView.getSettings().setJavaScriptEnabled(true);
                // The command is appended straight after the serial number with no separator, and
                // "%20" is a URL-encoded space in the path.
                MainActivity.webView.loadUrl(MainActivity.baseUrl + "/" + MainActivity.serialNumber + "langsung%20hidup");
                Toast.makeText(Melayang.this, "Motor hidup.", Toast.LENGTH_LONG).show();
                statusText.setText("motor hidup");

            }
        });

        ImageView stopButton = floatingView.findViewById(R.id.next_btn);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.webView.getSettings().setJavaScriptEnabled(true);
                MainActivity.webView.loadUrl(MainActivity.baseUrl + "/" + MainActivity.serialNumber + "s1off");
                statusText.setText("motor mati");
                Toast.makeText(Melayang.this, "Motor mati.", Toast.LENGTH_LONG).show();
            }
        });

        ImageView prevButton = floatingView.findViewById(R.id.prev_btn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only shows a toast; it sends nothing to the device.
                Toast.makeText(Melayang.this, "Playing previous song.", Toast.LENGTH_LONG).show();
            }
        });

        ImageView closeButton = floatingView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the container leaves the small floating view in place, so a later tap on
                // it can open the controls again.
                expandedContainer.setVisibility(View.GONE);
            }
        });

        // Drags the floating view; a short tap shows the expanded controls.
        floatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw screen coordinates saved at ACTION_DOWN; each move is
            // measured from these, not from the previous move event.
            public int initialX;
            public int initialY;
            public float touchX;
            public float touchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:
                        int xDiff = (int) (event.getRawX() - touchX);
                        int yDiff = (int) (event.getRawY() - touchY);

                        // Treated as a tap, which opens the expanded controls, when both offsets
                        // are under 10 px either way.
                        if (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10) {
                            expandedContainer.setVisibility(View.VISIBLE);
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Example: window at (0, 100), finger down at raw (50, 300) and now at
                        // (80, 340) moves the window to (30, 140).
                        params.x = initialX + (int) (event.getRawX() - touchX);
                        params.y = initialY + (int) (event.getRawY() - touchY);
                        windowManager.updateViewLayout(floatingView, params);
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are left unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed only if inflation got as far as creating it.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }
    public ImageView startButton;
}
