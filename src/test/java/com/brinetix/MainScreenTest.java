/*
 * Robolectric tests of MainActivity driving ModuleWebView. Each test shapes the saved preferences
 * or the module's state and calls start(). It then presses, touches or speaks, and checks the last
 * URL loaded, the latest toast, the spoken reply, drawables and visibility. Tests pair the phone
 * with serials whose first three digits pick the module version; the version decides both the
 * answer's length and which buttons show.
 */
package com.brinetix;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import module.ModuleWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends Phone {

    @Test
    public void firstStartAsksForSerialAndPassword() {
        // clear() also drops pass, and 7281 is shorter than six characters, so the app has neither
        // password nor serial and opens both setup screens.
        saved.edit().clear().putString("ipsementara", "127.0.0.1").putBoolean("autoip", false)
                .putString("serial", "7281").commit();
        start();
        // The latest first: the password screen opens over the serial screen.
        assertEquals(settingpassword.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(serial.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The status poller is started at launch whatever the settings, and the first status
        // request still goes out.
        assertEquals(MyService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertSent("status");
        assertEquals(View.VISIBLE, main.welcomeLayout.getVisibility());
        // Version 728 shows neither power-off and silence nor auto-start and refresh.
        assertEquals(View.GONE, main.powerOffView.getVisibility());
        assertEquals(View.GONE, main.silenceView.getVisibility());
        assertEquals(View.GONE, main.autoStartButton.getVisibility());
    }

    @Test
    public void startRestoresSettingsAndShowsTheModulesButtons() {
        // Set before start() so the first status answer already carries the ignition: with remote
        // 1 from reset, the answer is 1, 0, 0, 1, 0.
        ModuleWebView.ignition = 1;
        start();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(" 127.0.0.1", MainActivity.connectionText.getText().toString());
        assertEquals(View.GONE, main.welcomeLayout.getVisibility());
        for (View version781 : new View[]{main.powerOffView, main.silenceView, main.autoStartButton, main.refreshButton}) {
            assertEquals(View.VISIBLE, version781.getVisibility());
        }
        // Status: ignition on, secure mode off, alarm off, remote on, auto-start off.
        assertEquals("10010", main.titleText.getText().toString());
        assertTrue(MainActivity.ignitionOn && MainActivity.connected && main.remoteOn);
        assertFalse(MainActivity.secureMode || MainActivity.alarmOn || MainActivity.autoStart);
        assertEquals(R.drawable.kontakon, picture(main.contactButton));
        assertEquals(R.drawable.normal1, picture(main.modeButton));
        assertEquals(R.drawable.remot, picture(main.remoteButton));
        assertEquals(R.drawable.hijau, shadowOf(main.statusLight.getDrawable()).getCreatedFromResId());
        // The ignition state from the answer is written back to the kontak preference, which
        // leftAsUsed set false.
        assertTrue(saved.getBoolean("kontak", false));
        // With five status digits the remote button shows and the alarm button is hidden; the next
        // test shows the reverse for a three-digit answer.
        assertEquals(View.GONE, main.alarmButton.getVisibility());
    }

    @Test
    public void threeCharacterStatusShowsAlarmInsteadOfRemote() {
        // Serial 700001 gives version 700, not above 780, so ModuleWebView answers only ignition,
        // mode and alarm.
        pairWith("700001");
        ModuleWebView.alarm = 1;
        start();
        assertEquals("001", main.titleText.getText().toString());
        assertTrue(MainActivity.alarmOn);
        assertEquals(R.drawable.alarmon, picture(main.alarmButton));
        assertEquals(View.VISIBLE, main.alarmButton.getVisibility());
        assertEquals(View.GONE, main.remoteButton.getVisibility());
    }

    @Test
    public void loginTakesOnlyTheSavedPassword() {
        saved.edit().putBoolean("passwordnya", true).commit();
        start();
        // The login image submits on ACTION_DOWN; 9999 is not the saved 1234, so the box is
        // emptied and the panel stays.
        type(main, R.id.password, "9999");
        touch(main.loginImage, MotionEvent.ACTION_DOWN);
        assertEquals("Password salah !!", toast());
        assertEquals("", main.passwordInput.getText().toString());
        assertEquals(View.VISIBLE, main.welcomeLayout.getVisibility());
        type(main, R.id.password, "1234");
        touch(main.loginImage, MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, main.welcomeLayout.getVisibility());
    }

    @Test
    public void ignitionModeSeatAndRemoteButtonsSendTheirCommands() {
        start();
        click(main, R.id.tombol1);
        assertSent("s1on");
        assertTrue(MainActivity.ignitionOn);
        click(main, R.id.tombol1);
        assertSent("s1off");
        click(main, R.id.mode);
        assertSent("aman");
        assertTrue(MainActivity.secureMode);
        click(main, R.id.mode);
        assertSent("normal");
        click(main, R.id.jok);
        assertSent("jok");
        // reset leaves the module's remote on, so the first press of this button turns it off.
        click(main, R.id.pilih_motor);
        assertSent("remotOff");
        assertEquals(R.drawable.rem_off, picture(main.remoteButton));
        click(main, R.id.pilih_motor);
        assertSent("remotOn");
    }

    @Test
    public void alarmIsRefusedWithTheIgnitionOn() {
        pairWith("700001");
        start();
        click(main, R.id.tombol2);
        assertSent("s2on");
        // The module applies a command only when the serial matches, so alarm 1 shows the URL
        // carried 700001.
        assertEquals(1, ModuleWebView.alarm);
        click(main, R.id.tombol2);
        assertSent("s2off");
        click(main, R.id.tombol1);
        // With the ignition on, the alarm press is refused with a toast and sends nothing, so the
        // last URL is still s1on.
        click(main, R.id.tombol2);
        assertEquals("Alarm harus saat kontak mati !", toast());
        assertSent("s1on");
    }

    @Test
    public void starterRunsOnlyWhileHeldWithTheIgnitionOn() {
        start();
        // With the ignition off the starter sends nothing; the last URL is still the status
        // request from start().
        touch(main.starterButton, MotionEvent.ACTION_DOWN);
        assertSent("status");
        click(main, R.id.tombol1);
        touch(main.starterButton, MotionEvent.ACTION_DOWN);
        assertSent("s3on");
        touch(main.starterButton, MotionEvent.ACTION_UP);
        assertSent("s3off");
    }

    @Test
    public void sirenSoundsWhileHeldAndSilenceToggles() {
        start();
        touch(main.sirenButton, MotionEvent.ACTION_DOWN);
        assertSent("sound");
        touch(main.sirenButton, MotionEvent.ACTION_UP);
        assertSent("soundoff");
        click(main, R.id.silence);
        assertSent("senyap");
        assertEquals("Mode silence", toast());
        assertEquals(R.drawable.senyap, picture(main.silenceView));
        click(main, R.id.silence);
        assertSent("bunyi");
        assertEquals("Bersuara", toast());
        assertEquals(R.drawable.suara, picture(main.silenceView));
    }

    @Test
    public void autoStartTogglesWhenConnected() {
        start();
        click(main, R.id.button4);
        assertSent("autoon");
        assertEquals("Mode Auto Start Hidup", toast());
        assertEquals(R.drawable.smarton, picture(main.autoStartButton));
        click(main, R.id.button4);
        assertSent("autooff");
    }

    @Test
    public void autoStartAndPowerOffNeedTheHotspot() {
        // The module now has serial 781999 while the phone sends 781001, so every answer is an
        // empty title and the app stays unconnected.
        ModuleWebView.reset("781999");
        start();
        assertFalse(MainActivity.connected);
        // Neither button sends anything while unconnected; both only toast, leaving start()'s
        // status request as the last URL.
        click(main, R.id.button4);
        assertEquals(" Hotspot harus tersambung dahulu", toast());
        click(main, R.id.tomboloff);
        assertEquals(" Hotspot harus tersambung dahulu", toast());
        assertSent("status");
    }

    @Test
    public void powerOffDialogSendsPowerSaveOnConfirmOnly() {
        start();
        click(main, R.id.tomboloff);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // AlertDialog delivers button clicks as messages on the main looper, so idle() runs the
        // listener and the dismissal before the checks.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertSent("status");
        click(main, R.id.tomboloff);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Serial 781001 is version 781, so confirming sends the power-save command rather than the
        // power-off one.
        assertSent("hemat");
    }

    @Test
    public void powerOffDialogTurnsOlderModulesOff() {
        // Version 729 is below 781, so the confirm button sends matikan instead of hemat.
        pairWith("729001");
        start();
        click(main, R.id.tomboloff);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertSent("matikan");
    }

    @Test
    public void titleAndRefreshButtonAskForStatus() {
        start();
        // jok moves the last URL away from status, so each following status check proves a fresh
        // request.
        click(main, R.id.jok);
        click(main, R.id.textView7);
        assertSent("status");
        click(main, R.id.jok);
        touch(main.refreshButton, MotionEvent.ACTION_DOWN);
        assertSent("status");
    }

    @Test
    public void voiceCommandIsSentAndAnswered() {
        start();
        click(main, R.id.button3);
        // peek leaves the recognizer intent queued, so hear() can take it and return the result to
        // that request.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(main).peekNextStartedActivity().getAction());
        // The heard phrase equals the saved hidupkan phrase, which maps to the langsung%20hidup
        // command and sets the module's ignition to 1.
        hear("hidupkan motor");
        assertSent("langsung%20hidup");
        assertEquals("ok,motor akan dihidupkan", spoken());
        assertEquals(1, ModuleWebView.ignition);
    }

    @Test
    public void unknownPhraseGetsTheLongAnswerTheThirdTime() {
        start();
        for (int time = 1; time <= 3; time++) {
            click(main, R.id.button3);
            hear("terbang");
            assertEquals(time < 3 ? "maaf, perintah anda salah." : "saya sudah capek menjawab, lihat pengaturan suara anda, pastikan tulisannya benar.", spoken());
        }
        assertSent("status");
    }

    @Test
    public void voiceButtonWithoutRecognizerToasts() {
        start();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no installed activity handles, such as a speech request. The app answers that with
        // a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(main, R.id.button3);
        assertEquals(main.getString(R.string.speech_not_supported), toast());
    }

    void shake() {
        SensorManager sensors = (SensorManager) main.getSystemService(MainActivity.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Two accelerometer readings whose x jumps from 0 to 40 in one step, delivered to every
        // listener registered with the SensorManager.
        for (float x : new float[]{0, 40}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
        }
        idle();
    }

    @Test
    public void shakeStartsThenStopsTheMotor() throws InterruptedException {
        saved.edit().putBoolean("hansek", true).commit();
        start();
        shake();
        assertSent("langsung%20hidup");
        assertEquals("motor akan dihidupkan", spoken());
        // The second shake comes more than four seconds after the first; with the ignition now on,
        // it stops the motor instead.
        Thread.sleep(4100);
        shake();
        assertSent("s1off");
        assertEquals("motor akan dimatikan.", spoken());
    }

    @Test
    public void overlayButtonAsksPermissionThenFloats() {
        start();
        // Drops the MyService start from launch, so the next check sees only what the overlay
        // button starts.
        shadowOf(main).getNextStartedService();
        click(main, R.id.overlay);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        click(main, R.id.overlay);
        assertEquals(Melayang.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void secondBackPressWithinTwoSecondsLeaves() {
        start();
        // leftAsUsed set lastBackPress to 0, so the first press is never within two seconds of an
        // earlier one.
        main.onBackPressed();
        assertEquals("back sekali lagi untuk keluar! ", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
