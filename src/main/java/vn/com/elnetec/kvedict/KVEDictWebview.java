/*
 * Replaces the WebView's text-selection menu with items taken from a list of action names. When
 * one is chosen, it reads the page's selection by JavaScript and passes the action name and the
 * text to a listener. setActionList and setActionSelectListener should be called before a
 * selection starts. The menu is rebuilt from the list each time a mode is created, and the
 * listener runs later, once the script returns. The open mode is kept in a field so that
 * dismissSelection can close it.
 */
package vn.com.elnetec.kvedict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView whose text selection menu offers the action list; choosing an action hands it and the
 * selected text to the ActionSelectListener.
 */
public class KVEDictWebview extends WebView {

    /**
     * Starts empty, so a selection made before setActionList shows an empty menu; setActionList
     * stores the caller's list itself.
     */
    private List<String> actionList = new ArrayList<>();
    private ActionSelectListener actionSelectListener;
    private ActionMode actionMode;

    public KVEDictWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public void setActionSelectListener(ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    /**
     * Lets the text of the loaded page be selected, whatever the page's own style says.
     */
    public void setupSelection() {
        // The style is set on the current document, so every newly loaded page needs this call
        // again.
        evaluateJavascript("document.documentElement.style.webkitUserSelect='text'", null);
    }

    /**
     * Clears the page's selection and closes the selection menu.
     */
    public void dismissSelection() {
        evaluateJavascript("window.getSelection().removeAllRanges()", null);
        // Null when no menu is open, because onDestroyActionMode resets it.
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * The page asks for the selection menu here; it gets one with the action list's items, whose
     * ids are their positions in the list.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // The callback passed in is never consulted; the menu comes only from actionList.
        actionMode = super.startActionMode(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.clear();
                // The position serves as both item id and order, which keeps the menu in list
                // order and lets onActionItemClicked map the id back through actionList.get.
                for (int i = 0; i < actionList.size(); i++)
                    menu.add(Menu.NONE, i, i, actionList.get(i));
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was left as created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                final String action = actionList.get(item.getItemId());
                getSelectedText(new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        if (actionSelectListener != null)
                            actionSelectListener.onActionSelected(action, result);
                    }
                });
                // The mode closes at once; the selected text arrives later through the script
                // callback, so the listener runs after the menu is gone.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                actionMode = null;
            }
        }, type);
        return actionMode;
    }

    /**
     * The page's selected text; evaluateJavascript gives it back as a JSON string literal.
     */
    private void getSelectedText(final StringCallback callback) {
        evaluateJavascript("window.getSelection().toString()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    // Wrapping the literal in brackets makes a one-element JSON array, which
                    // org.json parses and unescapes. For example, the quoted value "say \"hi\""
                    // yields say "hi". Malformed input hands the callback an empty string.
                    callback.onResult(new JSONArray("[" + value + "]").getString(0));
                } catch (JSONException e) {
                    callback.onResult("");
                }
            }
        });
    }
}
