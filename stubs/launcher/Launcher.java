/*
 * Starts the app through its package launch intent, as a launcher does, but inside one Robolectric
 * test that reports on the screen.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import module.ModuleWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's launcher: starts the app's launcher activity under Robolectric, its
 * Android host here, with the module stand-in answering at this machine's address, then prints
 * what the main screen shows and saves a picture of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user's own setting: the module's address typed in by hand, and its serial.
        app.getSharedPreferences("remote", 0).edit().putString("ipsementara", "127.0.0.1")
                .putBoolean("autoip", false).putString("serial", ModuleWebView.serial).commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Address:" + ((TextView) screen.findViewById(R.id.perintah)).getText());
        System.out.println("Status: " + ((TextView) screen.findViewById(R.id.textView7)).getText());
        StringBuilder shown = new StringBuilder();
        for (View view : screen.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button && view.isShown()) shown.append(" [").append(((Button) view).getText()).append("]");
        }
        System.out.println("Buttons:" + shown);
        View login = screen.findViewById(R.id.line_selamat);
        System.out.println("Login panel: " + (login.isShown() ? "shown" : "hidden"));
        // Robolectric only records the activities the app starts; unlike on a phone, none appears
        // over the main screen, so they are listed here.
        for (Intent opened; (opened = shadowOf(screen).getNextStartedActivity()) != null; ) {
            System.out.println("Opened on top: " + opened.getComponent().getClassName());
        }

        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
