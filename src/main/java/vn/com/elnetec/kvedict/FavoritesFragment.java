/*
 * Lists the bookmarked dictionary entries read from DataAccess, above a banner ad. A tap opens
 * DetailsActivity with the entry's id, word and content loaded from the kvedict folder. A long
 * press offers to remove the bookmark, confirms the removal, and reloads the list when that
 * message is acknowledged. The view is built once and reused, and onAttach reloads the favorites
 * whenever the fragment is attached again after that.
 */
package vn.com.elnetec.kvedict;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FavoritesFragment extends Fragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private DataAccess dataAccess;
    private List<DictEntry> entries;
    private View rootView;
    private AdView adView ;
    /**
     * Set once the view has been built, so onAttach(Context) can tell that dataAccess and listView
     * exist before it refreshes.
     */
    private boolean viewCreated = false;


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setToolbarTitle("Danh sách đánh dấu");
    }

    public FavoritesFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, list and ad are built only on the first call; later calls return the same
        // view.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fav_layout, container, false);
            listView = rootView.findViewById(R.id.lst_fav);
            String path = Environment.getExternalStorageDirectory()+"/kvedict";
            dataAccess = new DataAccess(path);
            // entries must always be the list given to the adapter, because the click handlers
            // index it by row position.
            entries = dataAccess.getFavorites();
            listView.setAdapter(new DictAdapter(entries, getContext(), ""));
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);

            //load the banner
            adView = rootView.findViewById(R.id.adView_fav);
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            // The listed device ids are registered as test devices for this ad request.
            requestBuilder.addTestDevice("E612BCCCB185849F107826470B627AF0");
            requestBuilder.addTestDevice("78EB45A4D8047A53D92D37054BF72CCC");
            adView.loadAd(requestBuilder.build());
            viewCreated = true;
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // On a later attach, the favorites are read again and a new adapter replaces the old one,
        // so entries and the list stay in step.
        if(viewCreated ){
            entries = dataAccess.getFavorites();
            listView.setAdapter(new DictAdapter(entries, getContext(), ""));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //open the details
        DictEntry selectedEntry = entries.get(i);
        Intent iGoToDetails = new Intent( getContext(),  DetailsActivity.class);
        iGoToDetails.putExtra("rowid", selectedEntry.getId());
        iGoToDetails.putExtra("w",  selectedEntry.getWord());
        // The entry's content is read from the kvedict folder on external storage and passed as
        // the c extra, alongside rowid and w.
        String contentLoaded = selectedEntry.loadContent(Environment.getExternalStorageDirectory()+"/kvedict");
        iGoToDetails.putExtra("c", contentLoaded);
        startActivity(iGoToDetails);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Only one action is offered, so the dialog's click handler does not check which item was
        // chosen.
        final CharSequence[] manageActions = {"xoá đánh dấu"};

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        // The entry is captured here because, inside the handler, the dialog's own index
        // parameter, also named i, hides the row position.
        DictEntry entry = entries.get(i);
        alert.setTitle("Hành động :");
        alert.setItems(manageActions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The bookmark is deleted at once, but the list is reloaded only when OK on the
                // following message is pressed.
                dataAccess.removeFavorite(entry.getId());
                AlertDialog.Builder removedAlert = new AlertDialog.Builder(getContext());
                removedAlert.setTitle("Thông báo");
                removedAlert.setMessage("Đã xoá " + entry.getWord() + " ra khỏi danh sách đánh dấu");
                removedAlert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        entries = dataAccess.getFavorites();
                        listView.setAdapter(new DictAdapter(entries,getContext(), ""));
                    }
                });
                removedAlert.show();
            }

        });

        alert.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
