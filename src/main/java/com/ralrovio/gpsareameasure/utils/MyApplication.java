package com.ralrovio.gpsareameasure.utils;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.ralrovio.gpsareameasure.AppOpenManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate, so MultiDex.install sees the
        // application before any other startup code here.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();

// Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Built once per process with the application as its argument; the instance is not kept in
        // any field here.
        new AppOpenManager(this);

    }
}
