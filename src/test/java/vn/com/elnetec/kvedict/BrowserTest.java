/*
 * Drives the browser screen of MainActivity under Robolectric by calling its WebViewClient
 * callbacks directly, in the order a WebView would. It checks history, bookmark and selection
 * behaviour through a DataAccess on the same data folder. Each test gets a fresh activity from
 * start. visit stands for a complete page load: onPageStarted, then onPageFinished. The shadow
 * WebView records loaded URLs and evaluated scripts, and the tests answer the script callbacks by
 * hand.
 */
package vn.com.elnetec.kvedict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

/** The browser of MainActivity, its page callbacks driven as the WebView calls them. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private KVEDictWebview webView;
    private ShadowWebView shadowWebView;
    private WebViewClient client;
    private DataAccess dataAccess;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview_br);
        shadowWebView = shadowOf(webView);
        // The client the screen installed on the WebView; the tests call it instead of loading
        // real pages.
        client = shadowWebView.getWebViewClient();
        // A second DataAccess on the same folder reads what the screen wrote.
        dataAccess = new DataAccess(Environment.getExternalStorageDirectory() + "/kvedict");
    }

    private void visit(String url) {
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
    }

    private int favImage() {
        ImageButton favButton = activity.findViewById(R.id.img_btn_fav_web);
        // Reports which drawable resource the star shows, which is how the tests read the bookmark
        // state.
        return shadowOf(favButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addressLoadsAndFinishedPagesGoIntoHistory() {
        EditText url = activity.findViewById(R.id.edt_url);
        url.setText("example.com");
        activity.findViewById(R.id.img_btn_go_url).performClick();
        assertEquals("http://example.com", shadowWebView.getLastLoadedUrl());
        url.setText("https://example.org/a");
        // Pressing Enter in the field loads the address just as the go button does.
        url.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.org/a", shadowWebView.getLastLoadedUrl());
        url.setSelection(url.length());
        // With the cursor at the end, one delete removes one character and leaves the trailing
        // slash.
        url.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("https://example.org/", url.getText().toString());

        visit("https://example.org/a");
        // Newest first: the page that just finished is at index 0.
        assertEquals("https://example.org/a", dataAccess.getRecentHistory().get(0).getUrl());
        assertEquals(R.drawable.img_fav_off, favImage());
        assertTrue(activity.findViewById(R.id.img_btn_fav_web).isEnabled());
        dataAccess.addBookmark("B", "https://b.example/");
        visit("https://b.example/");
        // Visiting a bookmarked URL switches the star on, and two different pages give two history
        // rows.
        assertEquals(R.drawable.img_fav_on, favImage());
        assertEquals(2, dataAccess.getRecentHistory().size());
    }

    @Test
    public void pagesWithEmptyTitleOrAfterAnErrorAreNotRecorded() {
        // An empty string is pushed into the shadow's history, and the page then finishes without
        // onPageStarted; nothing may be recorded.
        shadowWebView.pushEntryToHistory("");
        client.onPageFinished(webView, "https://untitled.example/");
        assertEquals(0, dataAccess.getRecentHistory().size());

        webView.loadUrl("https://down.example/");
        WebResourceRequest subresource = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        // The error argument is null; only the call itself matters here.
        client.onReceivedError(webView, subresource, null);
        client.onPageFinished(webView, "https://down.example/");
        assertEquals(0, dataAccess.getRecentHistory().size());
        assertFalse(activity.findViewById(R.id.img_btn_fav_web).isEnabled());

        // The error holds for its own page only: the next page is recorded again.
        visit("https://up.example/");
        assertEquals("https://up.example/", dataAccess.getRecentHistory().get(0).getUrl());
        assertTrue(activity.findViewById(R.id.img_btn_fav_web).isEnabled());
    }

    @Test
    public void starAddsAndRemovesTheBookmarkOfTheUrlField() {
        webView.loadUrl("https://page.example/");
        visit("https://page.example/");
        ((EditText) activity.findViewById(R.id.edt_url)).setText("https://typed.example/");
        // The field is edited after the page has finished, so the star bookmarks the typed URL,
        // not the loaded one, as the two hasBookmark checks show.
        activity.findViewById(R.id.img_btn_fav_web).performClick();
        assertTrue(dataAccess.hasBookmark("https://typed.example/"));
        assertFalse(dataAccess.hasBookmark("https://page.example/"));
        // Each toggle is confirmed by an alert whose message the test reads.
        assertEquals("Added into bookmarks", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(R.drawable.img_fav_on, favImage());

        activity.findViewById(R.id.img_btn_fav_web).performClick();
        assertFalse(dataAccess.hasBookmark("https://typed.example/"));
        assertEquals("Removed from bookmarks", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(R.drawable.img_fav_off, favImage());
    }

    @Test
    public void historyAndBookmarksScreenReturnsTheChosenUrl() {
        visit("https://seen.example/");
        dataAccess.addBookmark("Kept", "https://kept.example/");
        dataAccess.addBookmark("Dropped", "https://dropped.example/");
        activity.findViewById(R.id.img_btn_menu_action).performClick();
        // The menu button starts WebHisAndFavActivity for a result, and the test then builds that
        // screen from the same intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebHisAndFavActivity.class.getName(), started.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(WebHisAndFavActivity.class, started).setup().get();
        ListView bookmarks = screen.findViewById(R.id.lst_bookmark);
        ListView history = screen.findViewById(R.id.lst_webhis);
        assertEquals(2, bookmarks.getAdapter().getCount());
        // A long press at position 0, then the dialog's only item. Since "Kept" remains
        // afterwards, the bookmark list puts the newer "Dropped" first.
        bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, bookmarks.getAdapter().getCount());
        assertEquals("https://kept.example/", ((WebItem) bookmarks.getAdapter().getItem(0)).getUrl());

        assertEquals(1, history.getAdapter().getCount());
        // Only the one visited page is in history, and tapping it finishes the screen with
        // RESULT_OK.
        history.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing the result back to the main activity makes the browser load the returned url.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("https://seen.example/", shadowWebView.getLastLoadedUrl());

        screen.findViewById(R.id.btn_clear_webhis).performClick();
        // The same ListView is checked after the clear, because refresh sets a new adapter on it.
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(0, dataAccess.getRecentHistory().size());
    }

    @Test
    public void selectionActionsLookUpAndSpeakTheSelectedText() {
        // The callback passed in plays no part; the view builds its menu from the action list the
        // browser set.
        ActionMode mode = webView.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode m) { }
        }, ActionMode.TYPE_PRIMARY);
        Menu menu = mode.getMenu();
        assertEquals(2, menu.size());
        assertEquals("Lookup", menu.getItem(0).getTitle());
        assertEquals("Listen", menu.getItem(1).getTitle());

        menu.performIdentifierAction(0, 0);
        assertEquals("window.getSelection().toString()", shadowWebView.getLastEvaluatedJavascript());
        shadowWebView.getLastEvaluatedJavascriptCallback().onReceiveValue("\"\\uc0ac\\ub791\"");
        Intent lookup = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsDiaglog.class.getName(), lookup.getComponent().getClassName());
        assertEquals("사랑", lookup.getStringExtra("wordtosearch"));

        // A null callback works as well, because the override never uses it; id 1 is the second
        // action.
        webView.startActionMode(null, ActionMode.TYPE_PRIMARY).getMenu().performIdentifierAction(1, 0);
        shadowWebView.getLastEvaluatedJavascriptCallback().onReceiveValue("\"물\"");
        assertEquals("물", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        controller.pause();
        // Idling the main looper runs the work posted during pause before the script check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.getSelection().removeAllRanges()", shadowWebView.getLastEvaluatedJavascript());

        // Another screen and back keeps the engine; closing the activity shuts it down.
        activity.findViewById(R.id.btn_fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_browser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        controller.stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
