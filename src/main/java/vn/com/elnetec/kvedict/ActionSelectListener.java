/*
 * Callback that receives the chosen action label and the text it applies to.
 */
package vn.com.elnetec.kvedict;

public interface ActionSelectListener {

    void onActionSelected(String action, String data);
}
