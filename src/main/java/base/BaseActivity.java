package base;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's screens: a FragmentActivity, so screens hold androidx fragments.
 */
public class BaseActivity extends FragmentActivity {
}
