/*
 * Exercises the lookup screens on the dictionary data that MainActivity installs: quick search,
 * the lookup dialog, the details screen with its favourite star and speech button, content reading
 * and history trimming. JUnit makes a new test instance for each test, so the main field builds a
 * fresh MainActivity, and runs installData with it, before every test. The helpers build a details
 * intent with the extras DetailsActivity reads, fetch the HTML last loaded into a WebView, and
 * read the message of the latest alert.
 */
package vn.com.elnetec.kvedict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Quick search, the lookup dialog, details and content on the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    private final String dir = Environment.getExternalStorageDirectory() + "/kvedict";
    private final DataAccess dataAccess = new DataAccess(dir);
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static Intent details(int rowid, String word, String content) {
        // These are the same extra keys QuickSearchActivity sets: rowid, w and c.
        return new Intent().putExtra("rowid", rowid).putExtra("w", word).putExtra("c", content);
    }

    private static String page(Activity activity, int webView) {
        // Reads the data passed to loadDataWithBaseURL, which is how these screens show their
        // HTML.
        return shadowOf((android.webkit.WebView) activity.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    private static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void quickSearchListsPrefixMatchesAndOpensTheChoice() {
        main.findViewById(R.id.img_btn_quicksearch).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(QuickSearchActivity.class, started).setup().get();
        EditText field = search.findViewById(R.id.edt_quicksearch);
        ListView list = search.findViewById(R.id.lst_quicksearch);
        field.setText("사");
        // Three words start with the typed syllable; the third one, row id 1, is opened below.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("사랑", ((DictEntry) list.getAdapter().getItem(2)).getWord());

        list.performItemClick(null, 2, 0);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("rowid", 0));
        assertEquals("사랑", details.getStringExtra("w"));
        assertTrue(details.getStringExtra("c").contains("tình yêu"));
        // The tap also put the word at the head of the lookup history.
        assertEquals("사랑", dataAccess.getHistory().get(0).getWord());

        field.setText("");
        // Clearing the field leaves an empty result list.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void lookupDialogShowsEveryEntrySpelledAlike() {
        Activity dialog = Robolectric.buildActivity(DetailsDiaglog.class,
                new Intent().putExtra("wordtosearch", "배")).setup().get();
        String html = page(dialog, R.id.webview_details_dialog);
        // Two entries share this spelling, rows 4 and 5 in contentIsReadPerEntry, and the dialog
        // must show both.
        assertTrue(html.contains("con thuyền") && html.contains("quả lê"));
        dialog.findViewById(R.id.img_close_dialog).performClick();
        assertTrue(dialog.isFinishing());

        Activity none = Robolectric.buildActivity(DetailsDiaglog.class,
                new Intent().putExtra("wordtosearch", "없다")).setup().get();
        // A word with no entry yields exactly this page.
        assertEquals("<p>NOT FOUND</p>", page(none, R.id.webview_details_dialog));
    }

    @Test
    public void detailsTogglesTheFavouriteAndFinishesOnUp() {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                details(6, "학교", "<b>trường học</b>")).setup().get();
        // The page is the word, an empty paragraph, then the content unchanged; the title is the
        // word.
        assertEquals("학교<p></p><b>trường học</b>", page(activity, R.id.webview_details));
        assertEquals("학교", activity.getTitle());
        ImageButton star = activity.findViewById(R.id.btn_fav_details);
        assertEquals(R.drawable.img_fav_off, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        // Each press toggles the favourite for the row id and shows a confirmation alert.
        assertTrue(dataAccess.isFavorite(6));
        assertEquals("đã thêm vào đánh dấu", lastMessage());
        assertEquals(R.drawable.img_fav_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertFalse(dataAccess.isFavorite(6));
        assertEquals("đã xoá ra khỏi đánh dấu", lastMessage());

        // The home menu item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speakerAsksForTheEngineThenSpeaks() {
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class,
                details(7, "물", "")).setup();
        DetailsActivity activity = controller.get();
        // With no speech engine package installed, opening the details screen asks at once for it
        // to be installed.
        assertEquals("Bạn phải cài phần bổ trợ nghe, OK để cài", lastMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The positive button opens that engine's market page for a result.
        assertEquals("market://details?id=com.google.android.tts", market.getDataString());

        shadowOf(activity).receiveResult(market, Activity.RESULT_CANCELED, null);
        assertEquals("Bạn chưa cài phần bổ trợ nghe, có thể sẽ không nghe được", lastMessage());
        activity.findViewById(R.id.btn_speak_details).performClick();
        PackageInfo engine = new PackageInfo();
        engine.packageName = "com.google.android.tts";
        shadowOf(activity.getPackageManager()).installPackage(engine);
        // The result code is CANCELED both times, so the message depends on whether the engine
        // package is installed by then.
        shadowOf(activity).receiveResult(market, Activity.RESULT_CANCELED, null);
        assertEquals("Cài thành công", lastMessage());
        activity.findViewById(R.id.btn_speak_details).performClick();
        // Once the engine is installed, the speak button speaks the word passed as the w extra.
        assertEquals("물", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        shadowOf(activity).callOnActivityResult(550, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        // A failed voice-data check leads to the platform's install-data action.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
        controller.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void contentIsReadPerEntry() {
        assertEquals("<b>con thuyền</b>: 배를 타다 - đi thuyền", dataAccess.getWordById(4).loadContent(dir));
        assertEquals("<b>quả lê</b>: 배를 먹다 - ăn lê", dataAccess.getWordById(5).loadContent(dir));
        DictEntry unknown = new DictEntry();
        unknown.setId(99);
        // An id with no stored content reads as an empty string.
        assertEquals("", unknown.loadContent(dir));
    }

    @Test
    public void historyKeepsTheNewest200() {
        // The 201 additions alternate between rows 3 and 6. Since i = 200 is even, row 3 is the
        // newest and row 6 comes next. Only 200 rows remain, and repeats are kept as separate
        // rows, since otherwise the size would be 2.
        for (int i = 0; i < 201; i++)
            dataAccess.addHistory(i % 2 == 0 ? 3 : 6);
        assertEquals(200, dataAccess.getHistory().size());
        assertEquals("사과", dataAccess.getHistory().get(0).getWord());
        assertEquals("학교", dataAccess.getHistory().get(1).getWord());
    }
}
