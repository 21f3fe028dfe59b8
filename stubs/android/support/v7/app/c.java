package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the support library's activity with an action bar under its shrunk name;
 * android.app.Activity does the work.
 */
public class c extends Activity {

    /** The action bar, or null when the theme has none. */
    public a i() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }
}
