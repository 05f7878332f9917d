// Stand-in for the ad network's SDK (an ad service, not rebuilt here): a banner view that
// keeps its size's height in the layout but never fills, as no ad server is reached.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final int heightPixels;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        heightPixels = Math.round(adSize.getHeight() * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(heightPixels, heightMeasureSpec));
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
