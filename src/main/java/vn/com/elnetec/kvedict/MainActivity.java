/*
 * Sets up the main screen: it installs the dictionary data on the first run, wires three buttons
 * to swap fragments, and shows the browser first. installData runs synchronously inside onCreate,
 * before any screen is shown. It copies a bundled zip from the assets to the cache folder and
 * extracts it into the kvedict folder on external storage, and any failure is reported with a
 * dialog.
 */
package vn.com.elnetec.kvedict;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher. On the first start it installs the dictionary data bundled in the app's assets,
 * then it shows the browser, favourites and history screens one at a time.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    // One instance each: the screens cache their views and re-read their lists when attached again.
    private final BrowserFragment browserFragment = new BrowserFragment();
    private final FavoritesFragment favoritesFragment = new FavoritesFragment();
    private final HistoryFragment historyFragment = new HistoryFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        installData();
        findViewById(R.id.btn_browser).setOnClickListener(this);
        findViewById(R.id.btn_fav).setOnClickListener(this);
        findViewById(R.id.btn_his).setOnClickListener(this);
        show(browserFragment);
    }

    /**
     * The data folder counts as installed once it holds index.db; until then the bundled archive is
     * copied out of the assets and extracted into it.
     */
    private void installData() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/kvedict");
        // Only the presence of index.db is checked, so a failed copy, which leaves no index.db, is
        // tried again on the next start.
        if (new File(dir, "index.db").exists())
            return;
        File zip = new File(getCacheDir(), "kvedict.zip");
        try (InputStream in = getAssets().open("kvedict.zip");
             OutputStream out = new FileOutputStream(zip)) {
            // Copies in 8 KB chunks. read returns -1 at the end of the stream, and each write
            // takes only the count just read, because the last chunk is usually partial.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
        } catch (IOException e) {
            showInstallError();
            // Extraction is skipped, because the cached zip may be missing or incomplete.
            return;
        }
        new ZipHelper() {
            @Override
            public void onError(boolean isError) {
                showInstallError();
            }
        }.unzip(zip.getPath(), dir);
        // The cached archive is deleted once unzip returns, whether or not onError was called.
        zip.delete();
    }

    private void showInstallError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Lỗi");
        builder.setMessage("Không cài được dữ liệu từ điển");
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    private void show(Fragment fragment) {
        // replace drops whichever screen is showing; commit is asynchronous, so the new fragment
        // attaches on a later pass of the main loop.
        getFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs, but the button ids are distinct, so at most one branch runs per
        // click.
        if (view.getId() == R.id.btn_browser)
            show(browserFragment);
        if (view.getId() == R.id.btn_fav)
            show(favoritesFragment);
        if (view.getId() == R.id.btn_his)
            show(historyFragment);
    }
}
