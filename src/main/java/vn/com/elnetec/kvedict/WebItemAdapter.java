/*
 * Adapts a list of WebItem objects to a ListView, showing each item's title and URL in a row built
 * from the webobj_items layout.
 */
package vn.com.elnetec.kvedict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class WebItemAdapter extends BaseAdapter {

    private Context context;
    private List<WebItem> items;

    /**
     * Keeps the given list itself; getCount, getItem and getView read it on each call, so it must
     * not be null.
     */
    public WebItemAdapter(Context context, List<WebItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the position offset by 999999, so position 0 gives 999999 and position 3
        // gives 1000002; they are unrelated to WebItem.getId().
        return position + 999999;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.webobj_items, parent, false);
        WebItem currentItem = items.get(position);
        TextView title = convertView.findViewById(R.id.txt_title_item);
        title.setText(currentItem.getTitle());
        TextView url = convertView.findViewById(R.id.txt_url_items);
        url.setText(currentItem.getUrl());
        return convertView;
    }
}
