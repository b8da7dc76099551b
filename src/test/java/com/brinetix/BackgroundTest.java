/*
 * Robolectric tests of the two services that run beside MainActivity: the Melayang floating
 * bubble, worked through touches and clicks on its overlay view, and MyService, whose timer sends
 * the status request. start() comes first, so that MainActivity's static webView exists; every
 * command is checked through it.
 */
package com.brinetix;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends Phone {

    @Test
    public void floatingBubbleControlsTheMotor() {
        start();
        Melayang bubble = Robolectric.buildService(Melayang.class).create().get();
        View expanded = bubble.floatingView.findViewById(R.id.expanded_container);
        View root = bubble.floatingView.findViewById(R.id.root_container);
        // A down and an up at the same point count as a tap and open the expanded panel.
        touch(root, MotionEvent.ACTION_DOWN);
        touch(root, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, expanded.getVisibility());
        click(bubble.floatingView, R.id.play_btn);
        assertSent("langsung%20hidup");
        assertEquals("Motor hidup.", toast());
        click(bubble.floatingView, R.id.next_btn);
        assertSent("s1off");
        assertEquals("motor mati", Melayang.statusText.getText().toString());
        click(bubble.floatingView, R.id.prev_btn);
        assertEquals("Playing previous song.", toast());
        click(bubble.floatingView, R.id.close_button);
        assertEquals(View.GONE, expanded.getVisibility());

        // The finger travels 50 right and 40 down, and the layout's place follows to x 50, y 140.
        touch(root, MotionEvent.ACTION_DOWN, 200, 300);
        touch(root, MotionEvent.ACTION_MOVE, 250, 340);
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) bubble.floatingView.getLayoutParams();
        assertEquals(50, place.x);
        assertEquals(140, place.y);
        // Released away from where it went down, the gesture is a drag, so the panel stays closed.
        touch(root, MotionEvent.ACTION_MOVE, 150, 260);
        touch(root, MotionEvent.ACTION_UP, 150, 260);
        assertEquals(View.GONE, expanded.getVisibility());

        click(bubble.floatingView, R.id.open_button);
        Intent app = shadowOf(bubble).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());
        assertTrue(shadowOf(bubble).isStoppedBySelf());
    }

    // Waits for the service's timer to hand its poll to the main thread, then runs it.
    static void nextPoll() throws InterruptedException {
        // Waits up to 200 times 50 ms, ten seconds, for the timer thread to post work to the idle
        // main looper.
        for (int wait = 0; wait < 200 && shadowOf(Looper.getMainLooper()).isIdle(); wait++) Thread.sleep(50);
        idle();
    }

    @Test
    public void serviceAsksForStatusEverySevenSecondsUntilTheMainScreenCloses() throws InterruptedException {
        start();
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        try {
            nextPoll();
            assertSent("status");
            // jok replaces the last URL, so the next status check proves that a new poll was sent.
            click(main, R.id.jok);
            Thread.sleep(6500);
            nextPoll();
            assertSent("status");
            click(main, R.id.jok);
            // Once MainActivity is destroyed the timer sends nothing more, and the last URL stays
            // jok.
            controller.pause().stop().destroy();
            Thread.sleep(6500);
            nextPoll();
            assertSent("jok");
        } finally {
            service.destroy();
        }
    }
}
