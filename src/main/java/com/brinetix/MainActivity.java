/*
 * Remote-control screen for a module reached over the phone's hotspot. Every command is an HTTP
 * GET sent through a hidden WebView to baseUrl + "/" + serialNumber + a command word, and the
 * module answers with a page whose title encodes its state. onPageFinished decodes that title into
 * ignition, mode, alarm, remote and auto-start flags, redraws the buttons, marks the link
 * connected and persists everything through saveSettings. Buttons, touch handlers, an
 * accelerometer shake gesture and speech recognition (answered in onActivityResult) all build URLs
 * the same way. Settings live in public static fields restored from the "remote" SharedPreferences
 * in onCreate, so onCreate must run before saveSettings or saveAllSettings, which dereference
 * prefs.
 */
package com.brinetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CancelModuleOffListener;
import unnamed.ModuleOffListener;
import unnamed.CancelPowerSaveListener;
import unnamed.PowerSaveOffListener;

public class MainActivity extends Activity {
    /**
     * Local copies of the module state decoded from the page title in onPageFinished. In this
     * class connected is only ever set to true, when a three- or five-character title arrives, and
     * several handlers check it before sending.
     */
    public static boolean secureMode, ignitionOn, alarmOn, connected;
    public static boolean passwordRequired = true;
    public static boolean shakeEnabled, autoStart, useAutoIp = true;
    public static WebView webView;
    /**
     * Until prefs or detectIpAddress supply real values, baseUrl is a single space, so the length
     * check in saveSettings skips the state keys.
     */
    public static String ipAddress = "1";
    public static String baseUrl = " ";
    public static String serialNumber = "100";
    public static SharedPreferences prefs;
    /**
     * The user's own start and stop phrases, persisted as "hidupkan" and "matikan".
     * onActivityResult accepts them alongside the fixed phrases.
     */
    public static String startPhrase = "hidupkan motor";
    public static String stopPhrase = "matikan motor";
    public static String password = "";
    /**
     * Time in milliseconds of the previous back press, used by onBackPressed for the two-second
     * double-press window.
     */
    public static long lastBackPress;
    public static int distance = 3;
    public static TextView connectionText;
    public SensorManager sensorManager;
    public ImageView statusLight;
    /**
     * Taken from the first three digits of serialNumber in onCreate. It stays 0 when the serial
     * has three or fewer characters, which hides every version-gated control.
     */
    public int moduleVersion;
    /**
     * Filtered change in acceleration magnitude that drives shake detection. accelCurrent and
     * accelLast hold the last two raw magnitudes.
     */
    public float acceleration;
    public float accelCurrent;
    public float accelLast;
    /**
     * Chooses which command the next shake sends. Each accepted shake flips it, so shakes
     * alternate between starting and stopping.
     */
    public boolean shakeStarts = true;
    /**
     * Cleared after each accepted shake and set back by a timer 4000 ms later, so one long shake
     * cannot fire several commands.
     */
    public boolean shakeReady = true;
    /**
     * Set from the fourth title character. The remote button sends the opposite command, and the
     * button only changes once a new status page arrives.
     */
    public boolean remoteOn = true;
    public Button contactButton;
    public Button alarmButton;
    public Button starterButton;
    public Button serialButton;
    public Button overlayButton;
    public Button modeButton;
    public Button keyButton;
    public Button seatButton;
    public LinearLayout mainLayout;
    public TextView titleText;
    public LinearLayout welcomeLayout;
    public ImageView loginImage;
    public Button refreshButton;
    public Button autoStartButton;
    public Button voiceButton;
    public Button infoButton;
    public TextView speechText;
    public TextToSpeech tts;
    public Button sirenButton;
    /**
     * Counts unmatched voice commands and resets only on reaching 3, so every third miss gets the
     * longer spoken reply.
     */
    public int wrongCommandCount = 0;
    /**
     * Kept only in memory, so it starts false on every launch whatever the module is doing.
     */
    public boolean silent = false;
    /**
     * Shake gesture: while shakeEnabled is set, a hard shake sends a start or stop command and
     * announces it through tts.
     */
    public final SensorEventListener sensorListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            accelLast = accelCurrent;

            // Magnitude of the acceleration vector. A phone at rest gives about 9.81, the same
            // value accelCurrent and accelLast start with.
            accelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
            float delta = accelCurrent - accelLast;
            // The old value decays to a fifth each event, so only sudden jumps build up. At rest,
            // 10 decays to 2 and then 0.4. A jump from 9.8 to 40 adds a delta of 30.2 and crosses
            // the threshold of 25.
            acceleration = acceleration * 0.2f + delta; // perform low-cut filter

            // All three conditions are needed: a strong enough jump, the feature turned on in
            // settings, and the 4-second lockout from the previous shake finished.
            if (acceleration > 25 && shakeEnabled && shakeReady) {


                if (shakeStarts) {
                    // Uses the same command word as the voice phrase "langsung hidup", then arms
                    // the stop branch for the next shake.
                    webView.loadUrl(baseUrl + "/" + serialNumber + "langsung%20hidup");
                    tts.speak("motor akan dihidupkan", TextToSpeech.QUEUE_FLUSH, null);
                    shakeStarts = false;
                    shakeReady = false;
                    // A new Timer is created for every accepted shake. Its task runs on the
                    // timer's own thread and only re-opens the gate.
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            shakeReady = true;
                        }
                    }, 4000);
                } else {
                    // Stop branch: sends the same command as the ignition-off button and arms the
                    // start branch again.
                    webView.loadUrl(baseUrl + "/" + serialNumber + "s1off");
                    tts.speak("motor akan dimatikan.", TextToSpeech.QUEUE_FLUSH, null);
                    shakeStarts = true;
                    shakeReady = false;
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            shakeReady = true;
                        }
                    }, 4000);
                }

            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    public Button remoteButton;
    public View settingsView;
    public TextView passwordInput;
    public View powerOffView;
    public View silenceView;

    /**
     * Writes the current statics to prefs. The IP address is stored only while connected, so a
     * failed detection never overwrites the last working address, and the "autoip" flag is left
     * out.
     */
    public static void saveSettings() {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("pass", password);
        // Keeps the last address that actually produced a status reply.
        if (connected) editor.putString("ipsementara", ipAddress);
        editor.putString("serial", serialNumber);
        editor.putBoolean("passwordnya", passwordRequired);
        editor.putString("url", baseUrl);
        editor.putBoolean("hansek", shakeEnabled);
        editor.putBoolean("autostart", autoStart);

        if (baseUrl.length() > 10) {
            editor.putBoolean("mode", secureMode);
            editor.putBoolean("kontak", ignitionOn);
            editor.putBoolean("alarm", alarmOn);
            editor.putString("hidupkan", startPhrase); //hidup
            editor.putString("matikan", stopPhrase); //mati
            editor.putBoolean("autostart", autoStart);
            editor.putInt("Jaraknya", distance);
        }

        editor.apply();
    }

    /**
     * Same as saveSettings, except ipAddress is always written and useAutoIp is also saved as
     * "autoip".
     */
    public static void saveAllSettings() {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("pass", password);
        editor.putString("ipsementara", ipAddress);
        editor.putBoolean("autoip", useAutoIp);
        editor.putString("serial", serialNumber);
        editor.putBoolean("passwordnya", passwordRequired);
        editor.putString("url", baseUrl);
        editor.putBoolean("hansek", shakeEnabled);
        editor.putBoolean("autostart", autoStart);

        if (baseUrl.length() > 10) {
            editor.putBoolean("mode", secureMode);
            editor.putBoolean("kontak", ignitionOn);
            editor.putBoolean("alarm", alarmOn);
            editor.putString("hidupkan", startPhrase); //hidup
            editor.putString("matikan", stopPhrase); //mati
            editor.putBoolean("autostart", autoStart);
            editor.putInt("Jaraknya", distance);
        }

        editor.apply();
    }

    /**
     * Starts the system speech recognizer in free-form mode for the default locale. The result
     * comes back to onActivityResult under request code 20.
     */
    public static void displaySpeechRecognizer(MainActivity mainActivity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, mainActivity.getString(R.string.speech_prompt));
        try {
            // Code 20 is the value onActivityResult checks for. If no recognizer activity exists,
            // a toast is shown instead.
            mainActivity.startActivityForResult(intent, 20);
        } catch (ActivityNotFoundException ex) {
            Toast t = Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT);
            t.show();
        }
    }

    /**
     * On Android M and later, the overlay permission must be granted before the Melayang service
     * can be started. Otherwise the service starts directly and the task moves to the background.
     */
    public static void startFloatingService(final MainActivity ctx) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ctx)) {
                // Request code 0 has no branch in onActivityResult, so after granting permission
                // the user has to press the button again to start the service.
                ctx.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ctx.getPackageName())), 0);
            } else {
                ctx.startService(new Intent(ctx, Melayang.class));
                ctx.moveTaskToBack(true);
            }
        } else {
            ctx.startService(new Intent(ctx, Melayang.class));
            ctx.moveTaskToBack(true);
        }
    }

    /**
     * Resolves the module address. In auto mode it reads the neighbour table, and in manual mode
     * it builds baseUrl from the stored ipAddress and shows that address in connectionText.
     */
    public void detectIpAddress() {

        if (useAutoIp) {
            try {
                // waitFor blocks the calling thread, here the UI thread, until the command exits,
                // and only then is its output read.
                Process process = Runtime.getRuntime().exec("ip neighbor");
                process.waitFor();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // Only the first neighbour line is examined. Its first whitespace-separated field
                // is the address.
                String line = bufferedReader.readLine();
                bufferedReader.close();
                process.destroy();
                String[] temp = line.split("\\s+");
                // Accepts the address only if its first ten characters match this prefix. A null
                // line, a short field or any other failure lands in the catch block and leaves
                // ipAddress and baseUrl unchanged.
                if (temp[0].substring(0, 10).equals("192.168.43")) {
                    ipAddress = temp[0];
                    baseUrl = "http://" + temp[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // In manual mode no lookup happens: the address restored from prefs is used as it
            // stands.
            baseUrl = "http://" + ipAddress;
            connectionText.setText(" " + ipAddress);
        }
    }

    /**
     * Wires the whole screen. It restores settings, resolves the address, shows or hides controls
     * by module version, attaches every handler, redirects to setup screens when the serial or
     * password is missing, and finally requests the module's status.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        remoteButton = findViewById(R.id.pilih_motor);
        // prefs is assigned here before anything calls saveSettings, which depends on it.
        prefs = getSharedPreferences("remote", Context.MODE_PRIVATE);

        speechText = findViewById(R.id.textView10);
        titleText = findViewById(R.id.textView7);
        connectionText = findViewById(R.id.perintah);

        mainLayout = findViewById(R.id.utama);
        welcomeLayout = findViewById(R.id.line_selamat);
        contactButton = findViewById(R.id.tombol1);
        alarmButton = findViewById(R.id.tombol2);
        starterButton = findViewById(R.id.tombol3);
        keyButton = findViewById(R.id.tombol6);
        keyButton.setVisibility(View.GONE);
        loginImage = findViewById(R.id.masuk);
        modeButton = findViewById(R.id.mode);
        refreshButton = findViewById(R.id.smart);
        serialButton = findViewById(R.id.tombol5);
        infoButton = findViewById(R.id.tombol_info);
        seatButton = findViewById(R.id.jok);
        passwordInput = findViewById(R.id.password);
        overlayButton = findViewById(R.id.overlay);
        statusLight = findViewById(R.id.imageView3);
        voiceButton = findViewById(R.id.button3);
        sirenButton = findViewById(R.id.sirine);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The shake listener is registered here only on KITKAT and later. onResume registers it on
        // every resume and onPause removes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(sensorManager).registerListener(this.sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Seeding acceleration with 10 and both magnitudes with gravity keeps the first readings
        // from looking like a shake, since 10 is below the threshold of 25 and decays.
        acceleration = 10.00f;
        accelLast = SensorManager.GRAVITY_EARTH;
        accelCurrent = SensorManager.GRAVITY_EARTH;

        // Each stored value overrides the field's current value, and the field value is the
        // fallback when the key is missing.
        ipAddress = prefs.getString("ipsementara", ipAddress);
        password = prefs.getString("pass", password);
        baseUrl = prefs.getString("url", baseUrl);
        serialNumber = prefs.getString("serial", serialNumber);
        secureMode = prefs.getBoolean("mode", secureMode);
        ignitionOn = prefs.getBoolean("kontak", ignitionOn);
        alarmOn = prefs.getBoolean("alarm", alarmOn);
        passwordRequired = prefs.getBoolean("passwordnya", passwordRequired);
        startPhrase = prefs.getString("hidupkan", startPhrase);
        stopPhrase = prefs.getString("matikan", stopPhrase);
        shakeEnabled = prefs.getBoolean("hansek", shakeEnabled);
        distance = prefs.getInt("Jaraknya", distance);
        useAutoIp = prefs.getBoolean("autoip", useAutoIp);

        // Runs after the prefs restore so that manual mode uses the saved ipAddress and auto mode
        // can replace it.
        detectIpAddress();
        autoStartButton = findViewById(R.id.button4);
        powerOffView = findViewById(R.id.tomboloff);
        silenceView = findViewById(R.id.silence);

        // The serial's first three characters give the module version, for example "78512345"
        // gives 785. The parse assumes those characters are digits.
        if (serialNumber.length() > 3) moduleVersion = Integer.parseInt(serialNumber.substring(0, 3));
        // Versions above 780 get the auto-start and refresh controls. For example 785 shows them,
        // and 780 or the default 0 hides them.
        if (moduleVersion > 780) {
            autoStartButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            autoStartButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        }
        // Versions above 728 get the power-off and silence controls.
        if (moduleVersion > 728) {
            powerOffView.setVisibility(View.VISIBLE);
            silenceView.setVisibility(View.VISIBLE);
        } else {
            powerOffView.setVisibility(View.GONE);
            silenceView.setVisibility(View.GONE);
        }
        // Toggles auto-start on the module, but only when connected. It flips the local flag and
        // saves it without waiting for a reply, although the next status title also sets it.
        autoStartButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                if (connected) { // device sudah tersambung
                    if (autoStart) {
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                        webView.getSettings().setJavaScriptEnabled(true);
                        // Sends "autooff" when the local flag says auto-start is on, otherwise
                        // "autoon".
                        webView.loadUrl(baseUrl + "/" + serialNumber + "autooff");
                        autoStart = false;
                        saveSettings();
                        Toast.makeText(MainActivity.this, "Mode Auto Start mati", Toast.LENGTH_SHORT).show();

                    } else {
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(baseUrl + "/" + serialNumber + "autoon");
                        autoStart = true;
                        saveSettings();
                        Toast.makeText(MainActivity.this, "Mode Auto Start Hidup", Toast.LENGTH_SHORT).show();
                    }
                } else {  // belum tersambung sehingga panggil fungsi deteksi IP Address
                    // Not connected yet: tries the address lookup again so that a later press can
                    // succeed.
                    detectIpAddress();
                    Toast.makeText(MainActivity.this, " Hotspot harus tersambung dahulu", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sends the opposite of the last reported remote state. The button image changes only when
        // the next status page is parsed.
        remoteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                webView.getSettings().setJavaScriptEnabled(true);

                if (remoteOn) {
                    webView.loadUrl(baseUrl + "/" + serialNumber + "remotOff");

                } else {
                    webView.loadUrl(baseUrl + "/" + serialNumber + "remotOn");

                }

            }
        });

        // Asks for confirmation before powering the module down. The dialog text and listeners
        // depend on whether the module version is below 781.
        powerOffView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (connected) {  // device sudah tersambung

                    // Versions up to 780 get the module-off dialog, and newer ones get the
                    // power-save dialog. Each wires its own cancel and confirm listener classes
                    // with this activity.
                    if (moduleVersion < 781) {
                        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                        alertDialog.setTitle("Anda ingin mematikan modul ?");
                        alertDialog.setMessage("Untuk menghemat penggunaan daya saat motor tidak dipakai lama (lebih dari 2 hari). \n\nUntuk menyalakannya lagi dengan menekan tombol reset di modul.");
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "BATAL", new CancelModuleOffListener(MainActivity.this));
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "MATIKAN MODUL", new ModuleOffListener(MainActivity.this));
                        alertDialog.show();

                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                        alertDialog.setTitle("Masuk ke mode hemat daya ");
                        alertDialog.setMessage("Untuk menghemat penggunaan daya saat motor tidak dipakai lama (lebih dari 2 hari) \n\nUntuk menyalakannya lagi dalam keadaan kunci off silahkan tekan dan tahan tombol starter selama 6 detik.");
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "BATAL", new CancelPowerSaveListener(MainActivity.this));
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "MATIKAN MODUL", new PowerSaveOffListener(MainActivity.this));
                        alertDialog.show();
                    }
                } else {  // belum tersambung sehingga panggil fungsi deteksi IP Address
                    detectIpAddress();
                    Toast.makeText(MainActivity.this, " Hotspot harus tersambung dahulu", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Toggles sound and silent mode on the module. The icon and silent flag change as soon as
        // the request is sent, without waiting for a reply.
        silenceView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // When the connection label still shows the "Belum terkoneksi" text, the address
                // lookup is retried first. The request is then sent to whatever baseUrl holds.
                if (connectionText.getText().toString().equals("Belum terkoneksi")) {
                    detectIpAddress();
                }
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                webView.getSettings().setJavaScriptEnabled(true);

                if (silent) {
                    webView.loadUrl(baseUrl + "/" + serialNumber + "bunyi");
                    silent = false;
                    silenceView.setBackgroundResource(R.drawable.suara);
                    Toast.makeText(MainActivity.this, "Bersuara", Toast.LENGTH_SHORT).show();
                } else {
                    webView.loadUrl(baseUrl + "/" + serialNumber + "senyap");
                    silent = true;
                    silenceView.setBackgroundResource(R.drawable.senyap);
                    Toast.makeText(MainActivity.this, "Mode silence", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // A serial shorter than six characters, including the default "100", opens the serial
        // screen on top of this one.
        if (serialNumber.length() < 6) {
            startActivity(new Intent(this, serial.class));
        }
        // An empty password opens the password setup screen. Both redirects can be launched from a
        // single onCreate.
        if (password.isEmpty()) startActivity(new Intent(MainActivity.this, settingpassword.class));

        // welcomeLayout is the password gate. It stays visible until the login image is touched
        // with the correct password.
        if (passwordRequired) {

            welcomeLayout.setVisibility(View.VISIBLE);
        } else welcomeLayout.setVisibility(View.GONE);

        Typeface ver = Typeface.createFromAsset(getAssets(), "Venera.ttf");

        // Initial images come from the restored flags, and the first status reply in
        // onPageFinished replaces them.
        if (secureMode) modeButton.setBackgroundResource(R.drawable.aman1);
        else modeButton.setBackgroundResource(R.drawable.normal1);

        if (ignitionOn) contactButton.setBackgroundResource(R.drawable.kontakon);
        else contactButton.setBackgroundResource(R.drawable.kontakoff1);

        if (alarmOn) alarmButton.setBackgroundResource(R.drawable.alarmon);
        else alarmButton.setBackgroundResource(R.drawable.alarmoff1);


        // Speech output is set to Indonesian at normal pitch and rate. If initialisation fails,
        // the engine is left unconfigured and speak calls still go to it.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(new Locale("id", "ID"));
                    tts.setPitch(1.0f);
                    tts.setSpeechRate(1.0f);

                }
            }
        });

        settingsView = findViewById(R.id.set);

        settingsView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Setingan.class);
                startActivity(i);

            }
        });

        voiceButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                displaySpeechRecognizer(MainActivity.this);
            }
        });

        serialButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, serial.class);
                startActivity(i);
            }
        });
        infoButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, info.class);
                startActivity(i);
            }
        });

        // The overlay button is hidden here, so startFloatingService is not reachable from this
        // screen as laid out.
        overlayButton.setVisibility(View.GONE);
        overlayButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                startFloatingService(MainActivity.this);
            }
        });

        // The WebView is never shown. It works only as an HTTP client whose page title carries the
        // module's reply.
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {


            // Logs the URL and keeps the default behaviour.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }


            // Every resource load turns the status light red, and onPageFinished turns it green
            // again, so red means a request is in flight or never finished.
            @Override
            public void onLoadResource(WebView view, String url) {
                statusLight.setImageResource(R.drawable.merah);

                super.onLoadResource(view, url);
            }

            // Decodes the module's reply from the page title. Each position is a "1"/other flag: 0
            // ignition, 1 secure mode, 2 alarm, and in five-character titles 3 remote and 4
            // auto-start.
            public void onPageFinished(WebView view, String url) {

                Log.d("WebView", "finish" + url);


                // Any parsing failure, such as a title shorter than three characters that makes
                // charAt throw, skips the remaining flag updates. The label, green light and save
                // below still run.
                try {
                    Log.d("WebView", "finish" + url);
                    titleText.setText(view.getTitle());
                    String status = titleText.getText().toString();
                    // A bare "2" title triggers a one-second vibration. The following charAt(1)
                    // then throws, so no flags change for that reply.
                    if (status.equals("2")) {
                        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Objects.requireNonNull(v).vibrate(1000);
                        }

                    }

                    // Example: the title "10111" means ignition on, normal mode, alarm on, remote
                    // on and auto-start on.
                    String ignitionFlag, modeFlag, alarmFlag;
                    ignitionFlag = Character.toString(status.charAt(0));
                    modeFlag = Character.toString(status.charAt(1));
                    alarmFlag = Character.toString(status.charAt(2));

                    // A five-character title means the module supports remote and auto-start. The
                    // remote button replaces the alarm button, and a three-character title
                    // restores the alarm button.
                    if (view.getTitle().length() == 5) {
                        remoteButton.setVisibility(View.VISIBLE);
                        alarmButton.setVisibility(View.GONE);
                        String remoteFlag = Character.toString(status.charAt(3));
                        String autoStartFlag = Character.toString(status.charAt(4));

                        if (remoteFlag.equals("1")) {
                            remoteButton.setBackgroundResource(R.drawable.remot);
                            remoteOn = true;
                        } else {
                            remoteButton.setBackgroundResource(R.drawable.rem_off);
                            remoteOn = false;
                        }
                        if (autoStartFlag.equals("1")) {
                            autoStartButton.setBackgroundResource(R.drawable.smarton);
                            autoStart = true;
                        } else {
                            autoStartButton.setBackgroundResource(R.drawable.autostart);
                            autoStart = false;
                        }

                    } else {
                        remoteButton.setVisibility(View.GONE);
                        alarmButton.setVisibility(View.VISIBLE);
                    }

                    // Each flag redraws its button and updates the static state, which
                    // saveSettings below persists.
                    if (ignitionFlag.equals("1")) {
                        contactButton.setBackgroundResource(R.drawable.kontakon);
                        ignitionOn = true;
                    } else {
                        contactButton.setBackgroundResource(R.drawable.kontakoff1);
                        ignitionOn = false;

                    }
                    if (modeFlag.equals("1")) {
                        modeButton.setBackgroundResource(R.drawable.aman1);
                        secureMode = true;
                    } else {
                        modeButton.setBackgroundResource(R.drawable.normal1);
                        secureMode = false;
                    }
                    if (alarmFlag.equals("1")) {
                        alarmButton.setBackgroundResource(R.drawable.alarmon);
                        alarmOn = true;
                    } else {
                        alarmButton.setBackgroundResource(R.drawable.alarmoff1);
                        alarmOn = false;
                    }

                    // Only the two recognised title lengths mark the link as connected. Error
                    // pages with other titles leave connected untouched.
                    if ((view.getTitle().length() == 5) || (view.getTitle().length() == 3)) {

                        connected = true;
                    }

                } catch (Exception e) {
                }
                // The label switches to the address even when parsing failed, which stops handlers
                // from seeing the "Belum terkoneksi" text that triggers a lookup.
                connectionText.setText(" " + ipAddress);
                statusLight.setImageResource(R.drawable.hijau);

                super.onPageFinished(view, url);

                // Persists the decoded state after every reply. The IP address is included once
                // connected is true.
                saveSettings();

            }

        });

        // Sends "jok" with no connection check and no feedback beyond the next page load.
        seatButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(baseUrl + "/" + serialNumber + "jok");
            }
        });
        // Toggles the ignition from the last reported state. The button image is updated only by
        // the next status title.
        contactButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (connectionText.getText().toString().equals("Belum terkoneksi")) {
                    detectIpAddress();
                }
                if (ignitionOn) {

                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "s1off");

                    // Only the hidden key button's image is reset here.
                    keyButton.setBackgroundResource(R.drawable.keyoff);
                } else {

                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "s1on");
                }
            }
        });
        // The alarm can be armed only while the ignition is reported off. Disarming is always
        // allowed.
        alarmButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                if (connectionText.getText().toString().equals("Belum terkoneksi")) {
                    detectIpAddress();
                }

                if (alarmOn) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "s2off");

                } else if (!ignitionOn) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "s2on");
                    // When connected, the alarm flag is set and saved right away rather than
                    // waiting for the status title.
                    if (connected) {
                        // device sudah tersambung
                        alarmOn = true;
                        saveSettings();
                    }

                } else {
                    Toast.makeText(MainActivity.this, "Alarm harus saat kontak mati !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the title text asks the module for a fresh status.
        titleText.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(baseUrl + "/" + serialNumber + "status");
            }
        });
        // Hold-to-crank: with the ignition on, ACTION_DOWN sends "s3on" and ACTION_UP sends
        // "s3off". Returning true consumes the gesture so that the up event arrives.
        starterButton.setOnTouchListener(new Button.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (connectionText.getText().toString().equals("Belum terkoneksi")) detectIpAddress();
                if (connected) {
                    // With the ignition off, a touch only requests status instead of cranking.
                    // Each touch event sends its own request.
                    if (ignitionOn) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(600);
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.loadUrl(baseUrl + "/" + serialNumber + "s3on");
                            starterButton.setBackgroundResource(R.drawable.poweron);
                            mainLayout.setBackgroundResource(R.drawable.smartnyala);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {

                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.loadUrl(baseUrl + "/" + serialNumber + "s3off");
                            starterButton.setBackgroundResource(R.drawable.poweroff1);
                            mainLayout.setBackgroundResource(R.drawable.biru1);
                        }
                    } else {
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(baseUrl + "/" + serialNumber + "status");
                    }
                } else detectIpAddress();
                // If the down event is consumed but the up event never reaches this view, "s3off"
                // is not sent from here.
                return true;
            }
        });
        // Same hold-to-send behaviour as the starter, but without the ignition check. The button
        // is hidden in onCreate.
        keyButton.setOnTouchListener(new Button.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (connectionText.getText().toString().equals("Belum terkoneksi")) detectIpAddress();
                if (connected) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(600);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(baseUrl + "/" + serialNumber + "s3on");
                        keyButton.setBackgroundResource(R.drawable.keyon);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(baseUrl + "/" + serialNumber + "s3off");
                    }
                } else detectIpAddress();
                return true;
            }
        });
        // Login gate: the entered text is compared with the stored password on every touch event.
        // A match hides welcomeLayout, and a mismatch clears the field.
        loginImage.setOnTouchListener(new ImageView.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (!passwordInput.getText().toString().equals(password)) {
                    Toast.makeText(MainActivity.this, "Password salah !!", Toast.LENGTH_SHORT).show();
                    passwordInput.setText("");
                } else {
                    welcomeLayout.setVisibility(View.GONE);
                }
                if (connectionText.getText().toString().equals("Belum terkoneksi")) detectIpAddress();
                // A status request goes out on the down event whether or not the password matched.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "status");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                }
                return true;
            }
        });

        // Requests status on press and swaps the refresh icon for as long as the finger is down.
        refreshButton.setOnTouchListener(new Button.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (connectionText.getText().toString().equals("Belum terkoneksi")) detectIpAddress();
                if (connected) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(baseUrl + "/" + serialNumber + "status");
                        refreshButton.setBackgroundResource(R.drawable.refresh);

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refreshButton.setBackgroundResource(R.drawable.refreshoff);

                    }
                } else detectIpAddress();
                return true;
            }
        });


        // Runs the siren only while pressed: "sound" on down and "soundoff" on up, with no
        // connection check.
        sirenButton.setOnTouchListener(new Button.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (connectionText.getText().toString().equals("Belum terkoneksi")) detectIpAddress();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sirenButton.setBackgroundResource(R.drawable.sirine2);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "sound");
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    sirenButton.setBackgroundResource(R.drawable.sirine1);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "soundoff");
                }
                return true;
            }
        });

        // Switches between secure and normal mode based on the last reported mode flag.
        modeButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (connectionText.getText().toString().equals("Belum terkoneksi")) detectIpAddress();
                if (secureMode) {

                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "normal");
                } else {

                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(baseUrl + "/" + serialNumber + "aman");
                }
            }
        });

        // Initial status request. Its reply, handled in onPageFinished, sets connected and the
        // real button states.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(baseUrl + "/" + serialNumber + "status");

        // MyService is started on every onCreate.
        startService(new Intent(this, MyService.class));


    }

    /**
     * Handles the speech recognizer's reply (request code 20). The first result is shown in
     * speechText and then matched against fixed phrases and the user's start and stop phrases.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 20) {

            // A cancelled recognition or a missing result intent is ignored silently.
            if (resultCode == RESULT_OK && data != null) {

                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Below KITKAT, speechText keeps its earlier contents, and that older text is what
                // gets matched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    speechText.setText(Objects.requireNonNull(results).get(0));
                }

                // Matching is exact on the lowercased text, so extra words or a different word
                // order count as a miss.
                String spoken = speechText.getText().toString().toLowerCase();
                webView.getSettings().setJavaScriptEnabled(true);

                // The checks run in order and the first match wins. A user phrase equal to a fixed
                // phrase is handled by the earlier branch.
                if (spoken.equals("kontak hidup") || spoken.equals("hidupkan kontak")) {

                    webView.loadUrl(baseUrl + "/" + serialNumber + "s1on");
                    tts.speak("ok, kunci kontak anda sudah hidup.", TextToSpeech.QUEUE_FLUSH, null);

                } else if (spoken.equals("matikan mesin") || spoken.equals("matikan kontak") || spoken.equals(stopPhrase)) {

                    webView.loadUrl(baseUrl + "/" + serialNumber + "s1off");
                    tts.speak("motor akan dimatikan.", TextToSpeech.QUEUE_FLUSH, null);

                } else if (spoken.equals("hidupkan mesin")) {

                    webView.loadUrl(baseUrl + "/" + serialNumber + "mesin%20hidup");
                    tts.speak("ok, mesin motor akan saya hidupkan.", TextToSpeech.QUEUE_FLUSH, null);

                } else if (spoken.equals("langsung hidup") || spoken.equals(startPhrase)) {

                    webView.loadUrl(baseUrl + "/" + serialNumber + "langsung%20hidup");
                    tts.speak("ok,motor akan dihidupkan", TextToSpeech.QUEUE_FLUSH, null);

                } else if (spoken.equals("alarm hidup")) {

                    webView.loadUrl(baseUrl + "/" + serialNumber + "alarm%20hidup");
                    tts.speak("mode alarm sudah diaktifkan", TextToSpeech.QUEUE_FLUSH, null);

                } else if (spoken.equals("alarm mati") || spoken.equals("Alarm mati")) {
                    webView.loadUrl(baseUrl + "/" + serialNumber + "alarm%20mati");
                    tts.speak("mode alarm sudah  dimatikan.", TextToSpeech.QUEUE_FLUSH, null);

                } else if (spoken.equals("mode aman")) {
                    webView.loadUrl(baseUrl + "/" + serialNumber + "aman");
                    tts.speak("mode aman telah diaktifkan.", TextToSpeech.QUEUE_FLUSH, null);

                } else if (spoken.equals("mode normal")) {

                    webView.loadUrl(baseUrl + "/" + serialNumber + "normal");
                    tts.speak("sistem kembali ke mode normal", TextToSpeech.QUEUE_FLUSH, null);
                } else if (spoken.equals("buka bagasi")) {
                    webView.loadUrl(baseUrl + "/" + serialNumber + "jok");
                    tts.speak("bagasi motor akan dibuka", TextToSpeech.QUEUE_FLUSH, null);
                } else {

                    // Example: misses one and two speak the short apology, and the third speaks
                    // the long message and resets the count to 0. Successful commands do not reset
                    // the count.
                    wrongCommandCount = wrongCommandCount + 1;
                    if (wrongCommandCount == 3) {
                        tts.speak("saya sudah capek menjawab, lihat pengaturan suara anda, pastikan tulisannya benar.", TextToSpeech.QUEUE_FLUSH, null);
                        wrongCommandCount = 0;
                    } else {
                        tts.speak("maaf, perintah anda salah.", TextToSpeech.QUEUE_FLUSH, null);
                    }
                }

            }

        }

    }

    /**
     * Exits only on a second back press within 2000 ms. For example, presses at 0 ms and 1500 ms
     * exit, while 0 ms and 2500 ms only show the toast again.
     */
    public void onBackPressed() {
        if (lastBackPress + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "back sekali lagi untuk keluar! ", Toast.LENGTH_SHORT).show();

        }
        // Updated after both branches, so every press starts a new window.
        lastBackPress = System.currentTimeMillis();
    }

    /**
     * Stops and releases the speech engine before the activity is destroyed.
     */
    public void onDestroy() {
        if (tts != null) {

            tts.stop();
            tts.shutdown();

        }
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("isActive", true)
                .commit();
    }

    public void onPause() {
        // Mark this Activity as inactive.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("isActive", false)
                .commit();
        // Stops the shake listener while the screen is not in the foreground, so shakes cannot
        // send commands in the background.
        sensorManager.unregisterListener(this.sensorListener);

        super.onPause();
    }

    public void onResume() {

        // Re-registers the shake listener removed in onPause.
        sensorManager.registerListener(this.sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // Mark this Activity as inactive.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("isActive", false)
                .commit();

        super.onResume();
    }


}
