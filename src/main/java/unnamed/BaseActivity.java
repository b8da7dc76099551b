package unnamed;

import android.app.Activity;

/**
 * Base of the app's secondary screens (Setingan, MasukkanIp, settingpassword, serial).
 */
public class BaseActivity extends Activity {
}
