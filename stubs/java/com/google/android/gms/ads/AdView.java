// Stand-in for the ad service's banner view (com.google.android.gms.ads): an empty View that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here: nothing is loaded, and the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
