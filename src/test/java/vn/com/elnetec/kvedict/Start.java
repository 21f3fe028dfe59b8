/*
 * Finds the app's launcher activity in the manifest with a MAIN/LAUNCHER intent and starts it
 * through Robolectric with that intent. It prints the activity's class, title and whether the
 * action bar shows, then the visible view tree under the content frame.
 */
package vn.com.elnetec.kvedict;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app's launcher activity in Robolectric as Android's
 * launcher would and prints what its first screen shows. Not a test (surefire leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // resolveActivity gives null when no launcher activity is declared, and this line then
        // fails with a NullPointerException.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Started " + cls.getSimpleName() + ", title: " + activity.getTitle()
                + ", action bar shown: " + activity.getActionBar().isShowing());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped along with all its children, so only what the screen
        // shows is printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // An id set in code that has no resource entry would make getResourceEntryName throw.
        String name = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        // Buttons are TextViews too, so their labels print; a WebView prints its loaded URL in
        // place of text.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        String description = view.getContentDescription() == null ? "" : " [" + view.getContentDescription() + "]";
        System.out.println(indent + view.getClass().getSimpleName() + name + text + description);
        // Each level of children is indented by two more spaces.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
