// Stand-in for the ad network's SDK (an ad service, not rebuilt here): a banner view that
// takes its place in the layout but never fills, as no ad server is reached.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
