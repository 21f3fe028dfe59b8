/*
 * Runs an in-app web browser: a URL field and go button drive a WebView, and its client keeps the
 * URL field, the web history and the bookmark button in step with each page load. Text selected in
 * a page offers Lookup, which opens the word in DetailsDiaglog, and Listen, which reads it aloud
 * in Korean through text-to-speech. WebHisAndFavActivity is started for a result, and the URL it
 * returns is loaded. The view, WebView and speech engine are built once per instance and reused
 * when the fragment is shown again.
 */
package vn.com.elnetec.kvedict;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrowserFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private KVEDictWebview webView;
    private EditText urlEditText;
    private ImageButton goButton, quickSearchButton, menuButton, favButton;
    private TextToSpeech tts;
    /**
     * Start page loaded when the view is first built; after that, each client callback overwrites
     * it with the page being loaded or shown.
     */
    private String currentUrl = "https://google.com";
    private DataAccess dataAccess;

    public BrowserFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view, WebView and speech engine are set up only on the first call; later calls
        // return the cached view with its page still loaded.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.web_layout, container, false);
            urlEditText = rootView.findViewById(R.id.edt_url);
            // Bookmarks and web history are kept through DataAccess in the kvedict folder on
            // external storage.
            String path = Environment.getExternalStorageDirectory()+"/kvedict";
            dataAccess = new DataAccess(path);
            urlEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter on key down clicks the go button; returning true for both the down and
                    // the up event of Enter keeps the key from reaching the text field.
                    if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        // let's go
                        goButton.performClick();
                    }
                    return keyCode == KeyEvent.KEYCODE_ENTER;
                }
            });
            quickSearchButton = rootView.findViewById(R.id.img_btn_quicksearch);
            quickSearchButton.setOnClickListener(this);

            //Init goButton
            goButton = rootView.findViewById(R.id.img_btn_go_url);
            goButton.setOnClickListener(this);
            // Enable Javascript
            webView = rootView.findViewById(R.id.webview_br);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);

            // Opens the web history and favorites
            menuButton = rootView.findViewById(R.id.img_btn_menu_action);
            menuButton.setOnClickListener(this);
            // For favorites
            favButton = rootView.findViewById(R.id.img_btn_fav_web);
            favButton.setOnClickListener(this);

            //Init the action list
            List<String> actionlist = new ArrayList<>();
            actionlist.add("Lookup");
            actionlist.add("Listen");
            webView.setActionList(actionlist);
            webView.setupSelection();
            webView.setWebViewClient(new WebViewClient(){

                // Set by onReceivedError and cleared when the next page starts. While it is true,
                // the finished page is neither added to history nor checked for a bookmark.
                private boolean hasError = false;

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    currentUrl = url;
                    urlEditText.setText(currentUrl);
                    if(!hasError) {
                        KVEDictWebview dictWebView = (KVEDictWebview) view;
                        // Selection handling is set up again after each load that had no error, as
                        // well as once when the view is built.
                        dictWebView.setupSelection();
                        String title = dictWebView.getTitle();
                        // Pages with an empty title are not added to the web history.
                        if(title.length() != 0)
                            dataAccess.addWebHistory(url, title);

                        // Check Bookmark
                        if(dataAccess.hasBookmark(url)) {
                            favButton.setImageResource(R.drawable.img_fav_on);

                        }else{

                            favButton.setImageResource(R.drawable.img_fav_off);
                        }
                        // Enable fav button
                        favButton.setEnabled(true);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each new load starts clean; an error reported during it sets the flag again.
                    hasError = false;
                    currentUrl = url;
                    urlEditText.setText(currentUrl);
                    // disable fav button

                    favButton.setEnabled(false);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    hasError = true;
                    // disable fav button
                    favButton.setEnabled(false);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link is loaded in this same WebView; returning true tells WebView the
                    // navigation has already been handled here.
                    currentUrl = url;
                    view.loadUrl(url);
                    // disable fav button
                    favButton.setEnabled(false);
                    return true;
                }
            });

            // TTS
            tts = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    if(status != TextToSpeech.ERROR)
                        tts.setLanguage(Locale.KOREAN);
                }
            }, "com.google.android.tts");

            webView.setSelected(true);
            webView.loadUrl(currentUrl);

            // action listener
            webView.setActionSelectListener(new ActionSelectListener() {

                @Override
                public void onActionSelected(String action, String data) {

                    if(action.equals("Lookup"))
                        lookupWord(data);
                    if(action.equals("Listen"))
                        speak(data);

                }
            });
        }
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9898 is the request code used when WebHisAndFavActivity is started from onClick; on
        // RESULT_OK, its url extra is loaded.
        if( requestCode == 9898 ) {
            if(resultCode  == Activity.RESULT_OK){
                String url = data.getStringExtra("url");
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.img_btn_go_url){
            String url = urlEditText.getText().toString();
            if(!url.startsWith("http://") && !url.startsWith("https://"))
                webView.loadUrl("http://"+ url);
            else
                webView.loadUrl(url);

        }
        if(view.getId() == R.id.img_btn_quicksearch){
            // show the quick search dialog
            Intent iGoToQuickSearch = new Intent(getContext(), QuickSearchActivity.class);
            startActivity(iGoToQuickSearch);
        }
        if(view.getId() == R.id.img_btn_menu_action){
            Intent iMenu =new Intent(getActivity(), WebHisAndFavActivity.class);
            startActivityForResult(iMenu, 9898);
        }
        if(view.getId() == R.id.img_btn_fav_web){
            // action Fav
            String message = "";
            // The bookmark toggle keys on the text in the URL field, which the client sets to the
            // page URL at each load start and finish.
            if(dataAccess.hasBookmark(urlEditText.getText().toString())) {
                dataAccess.removeBookmarkByUrl(urlEditText.getText().toString());
                favButton.setImageResource(R.drawable.img_fav_off);
                message = "Removed from bookmarks";
            }else{
                String url = urlEditText.getText().toString();
                String title = webView.getTitle();
                // The bookmark is saved under the WebView's current title.
                dataAccess.addBookmark(title, url);
                favButton.setImageResource(R.drawable.img_fav_on);
                message = "Added into bookmarks";
            }
            showMessage("Notification" , message);
        }
    }

    /**
     * Shows a simple dialog whose OK button only closes it.
     */
    private void showMessage(String title, String message) {
        AlertDialog.Builder alt = new AlertDialog.Builder(getContext());
        alt.setTitle(title);
        alt.setMessage(message);
        alt.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alt.show();
    }

    private void speak(String word){
        // Korean is set again before each utterance; QUEUE_FLUSH drops anything still being
        // spoken.
        tts.setLanguage(Locale.KOREAN);
        tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
    }

    private void lookupWord(String word){
        // The word reaches DetailsDiaglog in the wordtosearch extra.
        Intent iLookup = new Intent(getContext(), DetailsDiaglog.class);
        iLookup.putExtra("wordtosearch", word);
        startActivity(iLookup);
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is null if onCreateView has never run; otherwise, any open text selection is
        // dismissed when the fragment pauses.
        if(webView != null)
            webView.dismissSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host's action bar is hidden while the browser is in front and shown again once it
        // stops.
        getActivity().getActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getActionBar().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MainActivity shows this instance again with its cached view and engine when the browser
        // is chosen, so the engine is shut down only with the activity.
        if(tts != null && getActivity().isDestroyed())
            tts.shutdown();
    }
}
