/*
 * Callback that receives a single string result through onResult.
 */
package vn.com.elnetec.kvedict;

public interface StringCallback {

    void onResult(String result);
}
