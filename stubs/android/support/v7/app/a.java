package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar under its shrunk name; hands on to
 * android.app.ActionBar.
 */
public class a {

    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows up as home. */
    public void d(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Hides the bar. */
    public void i() {
        bar.hide();
    }

    /** Shows the bar. */
    public void m() {
        bar.show();
    }
}
