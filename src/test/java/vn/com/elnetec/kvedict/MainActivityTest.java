/*
 * Robolectric tests that start MainActivity, which installs its dictionary data into a kvedict
 * folder on external storage, then press its buttons and drive the favourites and history lists.
 * The tests seed and check user data through their own DataAccess on that same folder, so the
 * activity and the test share one set of databases. Each test relies on starting with no such
 * folder. click runs the queued fragment change before reading the content pane, and row reads a
 * list's DictEntry by position.
 */
package vn.com.elnetec.kvedict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start and the favourites and history screens, as MainActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the path the activity installs to. DataAccess is built here, before any start, but
     * it is only used after start has installed the files.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "kvedict");
    private final DataAccess dataAccess = new DataAccess(dir.getPath());

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * performClick only queues the fragment transaction on the main looper; without idling it,
     * findFragmentById would still return the previous screen.
     */
    private Fragment click(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.content_main);
    }

    private static DictEntry row(ListView list, int position) {
        return (DictEntry) list.getAdapter().getItem(position);
    }

    @Test
    public void firstStartInstallsTheDataAndSwitchesScreens() {
        // This proves the install checked below is done by this start and is not left over.
        assertFalse(dir.exists());
        MainActivity activity = start();
        for (String name : new String[] {"index.db", "dbuser.sqlite", "content.dat"})
            assertTrue(name, new File(dir, name).isFile());
        assertTrue(click(activity, R.id.btn_browser) instanceof BrowserFragment);
        assertFalse(activity.getActionBar().isShowing());

        assertTrue(click(activity, R.id.btn_fav) instanceof FavoritesFragment);
        assertTrue(activity.getActionBar().isShowing());
        assertEquals("Danh sách đánh dấu", activity.getTitle());
        assertTrue(click(activity, R.id.btn_his) instanceof HistoryFragment);
        assertEquals("Lịch sử tra cứu", activity.getTitle());
        assertTrue(click(activity, R.id.btn_browser) instanceof BrowserFragment);
        assertFalse(activity.getActionBar().isShowing());

        // A later start keeps the installed data.
        dataAccess.addFavorite(3);
        // The second start finds the folder already present and must not reinstall over the user
        // data, or favourite 3 would be lost.
        start();
        assertTrue(dataAccess.isFavorite(3));
    }

    @Test
    public void installFailureIsReported() throws Exception {
        // A plain file named kvedict takes the folder's place, so the install cannot create the
        // folder and must show the error dialog instead.
        assertTrue(dir.createNewFile());
        start();
        assertEquals("Không cài được dữ liệu từ điển", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void favouritesListOpenAndRemove() {
        MainActivity activity = start();
        dataAccess.addFavorite(1);
        dataAccess.addFavorite(6);
        click(activity, R.id.btn_fav);
        ListView list = activity.findViewById(R.id.lst_fav);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is entry 6, which was added last, so the newest favourite comes first (here it
        // also has the higher rowid).
        assertEquals("학교", row(list, 0).getWord());

        // The click passes the row's rowid, word and HTML content to DetailsActivity; position 0
        // is entry 6.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(6, details.getIntExtra("rowid", 0));
        assertEquals("학교", details.getStringExtra("w"));
        assertEquals("<b>trường học</b>", details.getStringExtra("c"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Picking the dialog's first item deletes favourite 6 at once, yet the list keeps both
        // rows until the dialog is closed with its neutral button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(dataAccess.isFavorite(6));
        assertEquals(2, list.getAdapter().getCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());

        // Entry 7 is added behind the screen's back and only shows once the favourites screen is
        // opened again. The test still reads the ListView it looked up before, so that same view
        // must be refilled.
        dataAccess.addFavorite(7);
        click(activity, R.id.btn_his);
        click(activity, R.id.btn_fav);
        assertEquals("물", row(list, 0).getWord());
        assertEquals("사랑", row(list, 1).getWord());
    }

    @Test
    public void historyListOpenAndClear() {
        MainActivity activity = start();
        // History also lists the most recently added first: entry 7 (물), then entry 2 (사람).
        dataAccess.addHistory(2);
        dataAccess.addHistory(7);
        click(activity, R.id.btn_his);
        ListView list = activity.findViewById(R.id.lst_his);
        assertEquals("물", row(list, 0).getWord());
        assertEquals("사람", row(list, 1).getWord());

        list.performItemClick(null, 1, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, details.getIntExtra("rowid", 0));
        assertEquals("사람", details.getStringExtra("w"));

        activity.findViewById(R.id.btn_clear_his).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("bạn có muốn xoá hết lịch sử tra cứu?", shadowOf(confirm).getMessage());
        // Declining must leave both history rows in the database.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dataAccess.getHistory().size());
        activity.findViewById(R.id.btn_clear_his).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, dataAccess.getHistory().size());
    }
}
