package app.listeners;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import d.c.b.a.a.a0.b.g1;
import d.c.b.a.h.a.ds;
import d.c.b.a.h.a.g30;
import d.c.b.a.h.a.kr;

/**
 * Holds at most one loaded ad and the listener from the latest show call.
 */
public class InterstitialManager {

    public d.c.b.a.a.b0.a interstitialAd;
    public InterstitialManager.AdDismissListener callback;
    public static InterstitialManager instance;
    public interface AdDismissListener {
        void onAdUnavailable();
    }

    /**
     * The load callback keeps the manager and the context, so a dismissed ad can load the next one.
     */
    public abstract static class LoadCallback extends d.c.b.a.a.b0.b_2 {
        public final InterstitialManager manager;
        public final Context context;

        public LoadCallback(InterstitialManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }
    }

    public final void loadAd(Context context) {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest(new com.google.android.gms.ads.AdRequest.Builder());

        String adUnitId="ca-app-pub-0000000000000000/0000000000";

        // Loading is asynchronous: until a callback runs, interstitialAd keeps its previous value.
        // A failure sets it to null, so the next show takes the fallback branch.
        d.c.b.a.a.b0.a.a(context, adUnitId, adRequest, new LoadCallback(this, context) {
            @Override
            public void a(d.c.b.a.a.l loadAdError) {
                Log.i(TAG, loadAdError.b);
                interstitialAd = null;
            }

            @Override
            public void b(d.c.b.a.a.b0.a ad) {

                interstitialAd = ad;
                Log.i(TAG, "onAdLoaded");

                // Attach the dismiss callback to the loaded ad's remote delegate
                AdDismissCallback dismissCallback = new AdDismissCallback(this);
                // The cast throws ClassCastException if the loaded ad is not a g30. The callback
                // is attached only when c is non-null.
                g30 adImpl = (g30) interstitialAd;
                try {
                    ds delegate = adImpl.c;
                    if (delegate != null) {
                        delegate.f2(new kr(dismissCallback));
                    }
                } catch (RemoteException e) {
                    g1.l("#007 Could not call remote method.", e);
                }

            }
        });
    }

    /**
     * Created lazily on first call, with no synchronization.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * Without a loaded ad, a load starts and the listener hears onAdUnavailable at once. With an
     * ad, context must be an Activity or the cast fails.
     */
    public void show(final InterstitialManager.AdDismissListener paramDialogClickListener, Context context) {
        if (interstitialAd != null) {
            this.callback = paramDialogClickListener;
            interstitialAd.b((Activity) context);
        } else {
            loadAd(context);
            this.callback = paramDialogClickListener;
            paramDialogClickListener.onAdUnavailable();
        }
    }
}
