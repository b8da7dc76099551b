/*
 * Base of the Robolectric tests. Before each test it puts ModuleWebView and MainActivity's statics
 * back to a fresh start and writes the preferences file as a set-up phone would have it. start()
 * then launches MainActivity. The helpers click, type, touch and deliver speech, and read back the
 * last loaded URL, toast, spoken text or drawable. Clicks, touches and speech idle the main looper
 * afterwards, so work the app posted has run before the test asserts.
 */
package com.brinetix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import module.ModuleWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone that the tests hold: the app as its user left it, pointed at the module stand-in on
 * this machine, and the touches and reads that a user makes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {
    /**
     * The first three digits, 781, make ModuleWebView answer with five status digits and make
     * MainActivity show its version-781 buttons.
     */
    static final String SERIAL = "781001";

    SharedPreferences saved;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void leftAsUsed() {
        ModuleWebView.reset(SERIAL);
        // A new process: MainActivity's statics that no setting restores start as declared.
        MainActivity.connected = false;
        MainActivity.lastBackPress = 0;
        MainActivity.password = "";
        MainActivity.passwordRequired = true;
        MainActivity.serialNumber = "100";
        saved = RuntimeEnvironment.getApplication().getSharedPreferences("remote", 0);
        saved.edit().putString("ipsementara", "127.0.0.1").putBoolean("autoip", false)
                .putString("serial", SERIAL).putString("pass", "1234").putBoolean("passwordnya", false)
                .putString("hidupkan", "hidupkan motor").putString("matikan", "matikan motor")
                .putBoolean("hansek", false).putBoolean("mode", false).putBoolean("kontak", false)
                .putBoolean("alarm", false).commit();
    }

    // The phone's saved serial and the module's are both this one.
    void pairWith(String serialNumber) {
        saved.edit().putString("serial", serialNumber).commit();
        // Both sides must carry the same serial, since ModuleWebView ignores a command whose path
        // does not start with its own.
        ModuleWebView.reset(serialNumber);
    }

    MainActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // work posted during start-up.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
        idle();
        return main;
    }

    // Opens the screen that the last action started, as Android would.
    <T extends Activity> T opened(Class<T> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the screen is built here from the very
        // intent that was started.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void touch(View view, int action) {
        touch(view, action, 0, 0);
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    static String sent() {
        // When nothing new is loaded the previous URL stays here, which lets tests show that an
        // action sent nothing.
        return shadowOf(MainActivity.webView).getLastLoadedUrl();
    }

    static void assertSent(String command) {
        assertEquals("http://127.0.0.1/" + MainActivity.serialNumber + command, sent());
    }

    // The speech recognizer that the voice button opened hears the phrase.
    void hear(String phrase) {
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase)));
        // Answers the activity request the voice button made with RESULT_OK and the phrase in
        // EXTRA_RESULTS, consuming that started intent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, heard);
        idle();
    }

    String spoken() {
        return shadowOf(main.tts).getLastSpokenText();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int picture(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
