/*
 * Shows an app-open ad when the app comes to the foreground. The constructor registers this object
 * for every activity's lifecycle calls and starts the first load. onActivityStarted and
 * onActivityStopped count started activities, and a count rising from zero triggers
 * showAdIfAvailable. That method shows the loaded ad with an AppOpenCallback, or starts a load for
 * a later foreground when no ad is held.
 */
package com.ralrovio.gpsareameasure;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.listeners.AppOpenCallback;

/**
 * Loads an app-open ad and shows it when the app comes to the foreground, unless one is already
 * showing. It registers itself with the application when built, so nobody has to keep it.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by every instance; this class only reads it.
     */
    public static boolean isAdShowing = false;
    public AppOpenAd appOpenAd;
    public final Application application;
    public Activity currentActivity;
    public int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        // Only an ad already held stops a new load.
        if (appOpenAd != null) {
            return;
        }
        AppOpenAd.load(application, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, so the next foreground starts another load.
                        appOpenAd = null;
                    }
                });
    }

    public void showAdIfAvailable() {
        // No current activity, before any start or after it is destroyed, means there is nothing
        // to show on.
        if (isAdShowing || currentActivity == null) {
            return;
        }
        if (appOpenAd == null) {
            // The ad that loads now is shown only on a later foreground, not this one.
            loadAd();
            return;
        }
        // The callback is set before show so it gets every event of this showing.
        appOpenAd.setFullScreenContentCallback(new AppOpenCallback(this));
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The first started activity brings the app to the foreground.
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Reaches 0 when the app's last visible activity stops.
        startedActivities--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A later activity that is already current is not cleared by an older one's destruction.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
