/*
 * Turns a list of DictEntry objects into one-line ListView rows, and each row shows only the
 * entry's word. The ListView asks for the count, items and ids by position. getView fills the
 * platform simple_list_item_1 layout and reuses the row view it is handed when there is one.
 */
package vn.com.elnetec.kvedict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a row with the word of each DictEntry in the given list.
 */
public class DictAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy, so every call reads the list as it stands at that
     * moment.
     */
    private List<DictEntry> entries;
    private Context context;

    /**
     * searchText is the text the list answers (empty for the saved lists); the rows show the word
     * alone.
     */
    public DictAdapter(List<DictEntry> entries, Context context, String searchText) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's row id becomes the list item id, so click listeners receive it as their id
        // argument.
        return entries.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only its text is replaced.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(entries.get(position).getWord());
        return convertView;
    }
}
