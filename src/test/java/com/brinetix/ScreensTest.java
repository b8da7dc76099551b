/*
 * Robolectric tests of the secondary screens reached from MainActivity: settings, manual address,
 * password, serial and info. Each test opens its screen with opened(), which takes the intent
 * MainActivity started and builds that activity. It acts on the screen, then checks both the saved
 * preferences and what MainActivity sends afterwards.
 */
package com.brinetix;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends Phone {

    @Test
    public void settingsSavePhrasesAndApplyTheBoxes() {
        start();
        click(main, R.id.set);
        Setingan settings = opened(Setingan.class);
        assertEquals("hidupkan motor", settings.hidupkan.getText().toString());
        // The phrases are stored lower-cased, so Nyalakan Motor is saved as nyalakan motor.
        type(settings, R.id.hidupkan, "Nyalakan Motor");
        type(settings, R.id.matikan, "Stop Motor");
        click(settings, R.id.simpan);
        assertEquals("tersimpan", toast());
        assertEquals("nyalakan motor", saved.getString("hidupkan", null));
        click(settings, R.id.infopassword);
        assertEquals("Meminta password setiap kita buka Aplikasi", toast());
        click(settings, R.id.infohansek);
        assertEquals("Menghidupkan dan mematikan motor hanya dengan menggoyangkan HP anda.", toast());
        ((CheckBox) settings.findViewById(R.id.tampil)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.handsek)).setChecked(true);
        // Closing with nutup is what stores the two boxes: hansek reads true only after it.
        click(settings, R.id.nutup);
        assertTrue(settings.isFinishing());
        assertTrue(saved.getBoolean("hansek", false));

        // The saved phrases are the ones that the voice commands match.
        for (String[] phraseAndCommand : new String[][]{{"nyalakan motor", "langsung%20hidup"}, {"stop motor", "s1off"}}) {
            // Each round presses the voice button again, since hear() consumes the intent the
            // button started.
            click(main, R.id.button3);
            hear(phraseAndCommand[0]);
            assertSent(phraseAndCommand[1]);
        }
        // The password box now brings up the login panel at the next start.
        start();
        assertEquals(View.VISIBLE, main.welcomeLayout.getVisibility());
    }

    // The address screen, reached from the settings screen's "ganti".
    MasukkanIp addressScreen() {
        // Each screen is built from the intent the previous one started, so the clicks must come
        // in this order.
        click(main, R.id.set);
        click(opened(Setingan.class), R.id.ganti);
        return opened(MasukkanIp.class);
    }

    @Test
    public void manualAddressIsWhereTheNextCommandsGo() {
        start();
        MasukkanIp address = addressScreen();
        // Manual entry shows because leftAsUsed saved autoip false.
        assertEquals(View.VISIBLE, address.layoutmanual.getVisibility());
        click(address, R.id.simpen);
        assertFalse(address.isFinishing());
        // The two boxes fill the third and fourth parts of 192.168.x.y, so 43 and 7 give
        // 192.168.43.7.
        type(address, R.id.ipnya, "43");
        type(address, R.id.ipnya2, "7");
        click(address, R.id.simpen);
        assertTrue(address.isFinishing());
        assertEquals("ip: 192.168.43.7", MainActivity.connectionText.getText().toString());
        click(main, R.id.jok);
        assertEquals("http://192.168.43.7/" + SERIAL + "jok", sent());
        // A new start() reads the address back from the preferences, so later commands keep going
        // there.
        start();
        click(main, R.id.jok);
        assertEquals("http://192.168.43.7/" + SERIAL + "jok", sent());
    }

    @Test
    public void addressScreenTogglesToAutoAndCancels() {
        start();
        MasukkanIp address = addressScreen();
        // The toggle relabels itself Auto IP and hides the manual boxes; save then stores autoip
        // true.
        click(address, R.id.autoip);
        assertEquals("Auto IP", address.autoip.getText().toString());
        assertEquals(View.GONE, address.layoutmanual.getVisibility());
        click(address, R.id.simpen);
        assertTrue(address.isFinishing());
        assertTrue(saved.getBoolean("autoip", false));
        address = addressScreen();
        click(address, R.id.batal);
        assertTrue(address.isFinishing());
    }

    @Test
    public void passwordScreenSavesTwoEqualFourCharacterEntries() {
        // With no saved pass, start() opens the password screen, and passwordnya true makes the
        // login panel ask for the new password.
        saved.edit().remove("pass").putBoolean("passwordnya", true).commit();
        start();
        settingpassword screen = opened(settingpassword.class);
        type(screen, R.id.pass1, "1234");
        type(screen, R.id.pass2, "4321");
        click(screen, R.id.save);
        assertEquals("Password tidak sama !!", toast());
        // Equal entries of three characters are still refused, and the screen stays open.
        type(screen, R.id.pass1, "123");
        type(screen, R.id.pass2, "123");
        click(screen, R.id.save);
        assertEquals("Silahkan masukkan 4 digit", toast());
        assertFalse(screen.isFinishing());
        type(screen, R.id.pass1, "4321");
        type(screen, R.id.pass2, "4321");
        click(screen, R.id.save);
        assertTrue(screen.isFinishing());
        // The new password replaces 1234 and is the one the login panel accepts.
        assertEquals("4321", saved.getString("pass", null));
        type(main, R.id.password, "4321");
        touch(main.loginImage, MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, main.welcomeLayout.getVisibility());
    }

    @Test
    public void serialScreenSavesTheSerialThatCommandsCarry() {
        start();
        click(main, R.id.tombol5);
        serial screen = opened(serial.class);
        // Five characters, refused by the serial screen's six-character minimum.
        type(screen, R.id.serialnya, "12345");
        click(screen, R.id.simpan);
        assertFalse(screen.isFinishing());
        assertEquals("Serial number minimal 6 digit", toast());
        type(screen, R.id.serialnya, "781555");
        click(screen, R.id.simpan);
        assertTrue(screen.isFinishing());
        // Saving writes the serial to the preferences and to MainActivity's static at once, so the
        // next command carries it.
        assertEquals("781555", saved.getString("serial", null));
        click(main, R.id.jok);
        assertEquals("http://127.0.0.1/781555jok", sent());
    }

    @Test
    public void infoScreenShowsTheHelp() {
        start();
        click(main, R.id.tombol_info);
        info screen = opened(info.class);
        assertTrue(((TextView) screen.findViewById(R.id.informasi)).getText().toString().contains("Perintah Suara"));
    }
}
