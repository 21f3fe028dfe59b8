/*
 * Runs a prefix search on every edit of the search field and shows the hits. The list kept in
 * entries always matches the adapter, so a tapped position maps straight to its DictEntry. A tap
 * records the lookup, loads the entry's content, and starts DetailsActivity with the row id, word
 * and content as extras.
 */
package vn.com.elnetec.kvedict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the words that begin with the typed text; choosing one records it in the lookup history
 * and opens its details.
 */
public class QuickSearchActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener {

    private DataAccess dataAccess;
    private ListView listView;
    private List<DictEntry> entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quicksearch_layout);
        dataAccess = new DataAccess(Environment.getExternalStorageDirectory() + "/kvedict");
        listView = findViewById(R.id.lst_quicksearch);
        listView.setOnItemClickListener(this);
        ((EditText) findViewById(R.id.edt_quicksearch)).addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Every change makes a new query and a new adapter; an empty field yields an empty list,
        // as LookupTest expects.
        entries = dataAccess.searchPrefix(text);
        listView.setAdapter(new DictAdapter(entries, this, text));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DictEntry selectedEntry = entries.get(i);
        // The lookup is recorded by row id at tap time, before the content is read and the details
        // screen starts.
        dataAccess.addHistory(selectedEntry.getId());
        Intent iGoToDetails = new Intent(this, DetailsActivity.class);
        iGoToDetails.putExtra("rowid", selectedEntry.getId());
        iGoToDetails.putExtra("w", selectedEntry.getWord());
        // Content is read synchronously on the main thread, from the same folder path that
        // DataAccess opened in onCreate.
        iGoToDetails.putExtra("c", selectedEntry.loadContent(Environment.getExternalStorageDirectory() + "/kvedict"));
        startActivity(iGoToDetails);
    }
}
