// Stand-in for Google Mobile Ads' AdView: an empty view, no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for Google Mobile Ads' AdView (an ad service that cannot be reached here): an empty banner
 * view; every load reports no fill (see BaseAdView, which it extends).
 */
public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
