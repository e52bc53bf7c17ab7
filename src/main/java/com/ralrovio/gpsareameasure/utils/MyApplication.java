package com.ralrovio.gpsareameasure.utils;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.ralrovio.gpsareameasure.AppOpenManager;

import d.c.b.a.a.n;
import d.c.b.a.a.z.b_2;
import d.c.b.a.a.z.c_2;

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
        n.m(this, new c_2() {
            @Override
            public void a(b_2 initializationStatus) {
            }
        });

        // Built once per process with the application as its argument; the instance is not kept in
        // any field here.
        AppOpenManager appOpenManager = new AppOpenManager(MyApplication.this);

    }
}
