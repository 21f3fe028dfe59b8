package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view: the ad service is not rebuilt, so it takes the request
 * and fetches and shows nothing.
 */
public class AdView extends View {

    /**
     * attrs is ignored here; the SDK's AdView reads adSize and adUnitId from it.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the banner for the request; the stand-in has no ad service to ask. */
    public void loadAd(AdRequest request) {
    }
}
