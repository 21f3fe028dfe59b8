package android.support.v4.app;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under its shrunk name; android.app.Fragment does
 * the work and its callbacks are handed on to the short names the app overrides.
 */
public class f extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        N();
    }

    @Override
    public void onResume() {
        super.onResume();
        O();
    }

    @Override
    public void onStop() {
        super.onStop();
        Q();
    }

    /** Builds the view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Runs on attach. */
    public void a(Context context) {
    }

    /** Takes an activity result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** Pause. */
    public void N() {
    }

    /** Resume. */
    public void O() {
    }

    /** Stop. */
    public void Q() {
    }

    public Context k() {
        return getContext();
    }

    public android.app.Activity d() {
        return getActivity();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
