// Stand-in for Google Mobile Ads' BaseAdView (obfuscated name): no ad ever fills.
package d.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Google Mobile Ads' BaseAdView, under the code's obfuscated name (an ad service that
 * cannot be reached here): the banner view under AdView. It is an empty view that never shows an
 * ad: every load (loadAd, also b) reports no fill to the AdListener's c, posted on the main
 * looper. a = destroy, c = pause, d = resume.
 */
public class j extends View {
    private c_2 adListener;
    private AdSize adSize;
    private String adUnitId;

    public j(Context context) {
        super(context);
    }

    public j(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever shown, so the banner takes no room unless its size is fixed by the layout. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void setAdListener(c_2 listener) {
        this.adListener = listener;
    }

    public void setAdSize(AdSize size) {
        this.adSize = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.c(l.noFill());
                }
            }
        });
    }

    /** Same as loadAd. */
    public void b(AdRequest request) {
        loadAd(request);
    }

    /** destroy: nothing is held. */
    public void a() {
        adListener = null;
    }

    /** pause: nothing runs. */
    public void c() {
    }

    /** resume: nothing runs. */
    public void d() {
    }
}
