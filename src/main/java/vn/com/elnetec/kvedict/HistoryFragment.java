/*
 * Shows the lookup history as a list read from DataAccess, with a banner ad. Tapping a row opens
 * DetailsActivity with that entry's id, word and content. The clear button asks for confirmation,
 * wipes the history and reloads the list. The view is inflated once and kept, and onAttach reads
 * the history again when the fragment is attached after that, so the list matches what is stored
 * at that time.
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
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;

    private DataAccess dataAccess;
    private List<DictEntry> entries;
    private ListView listView;
    private ImageButton clearButton;
    private AdView adView ;
    /**
     * Becomes true at the end of the first view build; onAttach uses it to skip refreshing before
     * dataAccess and listView exist.
     */
    private boolean viewCreated = false;

    public HistoryFragment() {

    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setToolbarTitle("Lịch sử tra cứu");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout, list, button and ad are built only on the first call; later calls return the
        // same view.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.his_layout, container, false);
            String path = Environment.getExternalStorageDirectory()+"/kvedict";
            dataAccess = new DataAccess(path);
            listView = rootView.findViewById(R.id.lst_his);
            // entries must always be the list given to the adapter, because onItemClick indexes it
            // by row position.
            entries = dataAccess.getHistory();
            listView.setAdapter(new DictAdapter(entries,getContext(), ""));
            listView.setOnItemClickListener(this);
            clearButton = rootView.findViewById(R.id.btn_clear_his);
            clearButton.setOnClickListener( this);

            //load the banner
            adView = rootView.findViewById(R.id.adView_his);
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

        if(viewCreated ){
            // On a later attach, the history is read again and a new adapter replaces the old one,
            // so entries and the list stay in step.
            entries = dataAccess.getHistory();
            listView.setAdapter(new DictAdapter(entries, getContext(), ""));
        }
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.btn_clear_his) {
            //confirm to clear the history
            clearHistory();
        }

    }

    private void clearHistory(){
        AlertDialog.Builder alertD = new AlertDialog.Builder(getContext());
        alertD.setMessage("bạn có muốn xoá hết lịch sử tra cứu?");
        alertD.setTitle("Cảnh báo");
        alertD.setPositiveButton("có", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After clearing, entries and the adapter are both replaced from a fresh read, so
                // an empty history leaves an empty list.
                dataAccess.clearHistory();
                entries = dataAccess.getHistory();
                listView.setAdapter(new DictAdapter(entries,getContext(), ""));
            }
        });

        // Choosing no only closes the dialog.
        alertD.setNegativeButton("không", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertD.show();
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
}
