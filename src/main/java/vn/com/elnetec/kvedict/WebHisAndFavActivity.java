/*
 * Shows two lists from DataAccess, bookmarks and recent web history, and refresh rebuilds both
 * adapters after every change. A tap on either list ends the screen with the item's url as its
 * result. A long press on a bookmark offers its removal, and a button clears the history.
 */
package vn.com.elnetec.kvedict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the bookmarks and the recent pages; choosing one returns its "url" to the browser.
 */
public class WebHisAndFavActivity extends Activity implements AdapterView.OnItemClickListener {

    private DataAccess dataAccess;
    private ListView historyList, bookmarkList;
    /**
     * Kept in step with the bookmark adapter so that a long-pressed position maps to its WebItem;
     * refresh reassigns it.
     */
    private List<WebItem> bookmarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webhisfav_layout);
        dataAccess = new DataAccess(Environment.getExternalStorageDirectory() + "/kvedict");
        historyList = findViewById(R.id.lst_webhis);
        bookmarkList = findViewById(R.id.lst_bookmark);
        historyList.setOnItemClickListener(this);
        bookmarkList.setOnItemClickListener(this);
        bookmarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                confirmRemoval(bookmarks.get(i));
                // Returning true consumes the long press, so the item click that ends the screen
                // does not also fire.
                return true;
            }
        });
        findViewById(R.id.btn_clear_webhis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataAccess.clearWebHistory();
                // The lists are rebuilt from storage rather than edited in place, so they always
                // show what DataAccess holds.
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        bookmarks = dataAccess.getBookmarks();
        bookmarkList.setAdapter(new WebItemAdapter(this, bookmarks));
        historyList.setAdapter(new WebItemAdapter(this, dataAccess.getRecentHistory()));
    }

    private void confirmRemoval(final WebItem bookmark) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(bookmark.getTitle());
        // The dialog has only one item, so the clicked index is not checked.
        alert.setItems(new CharSequence[] {"Remove bookmark"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dataAccess.removeBookmarkById(bookmark.getId());
                refresh();
            }
        });
        alert.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the item from whichever list was tapped, so one listener serves both lists.
        WebItem item = (WebItem) adapterView.getItemAtPosition(i);
        setResult(RESULT_OK, new Intent().putExtra("url", item.getUrl()));
        finish();
    }
}
