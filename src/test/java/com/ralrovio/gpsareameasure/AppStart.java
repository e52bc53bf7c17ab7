/*
 * Boots the application under Robolectric on a fixed 360 by 640 dp xhdpi screen with native
 * graphics, and reports what appears. start brings up an ElevationServer and points
 * elevation.base.url at it. It looks up the application class and launcher activity through the
 * PackageManager, builds that activity through setup, and drains the main looper. The decor view
 * is then drawn to a PNG and its visible texts are printed. A latest dialog that is still showing
 * gets the same treatment.
 */
package com.ralrovio.gpsareameasure;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.elevation.ElevationServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric the way Android does: the application named in the manifest,
 * then the manifest's launcher activity. Saves a screenshot under the build directory and prints
 * the texts on screen. Not a test: it asserts nothing (the pom's surefire run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The elevation service's stand-in, on this machine, for the screens that read heights.
        ElevationServer elevation = ElevationServer.start(0);
        System.setProperty("elevation.base.url", elevation.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // className is the application class the manifest names; printing it beside the running
        // class shows whether the two match.
        String named = pm.getApplicationInfo(app.getPackageName(), 0).className;
        System.out.println("Application named in the manifest: " + named + " (running: " + app.getClass().getName() + ")");

        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        System.out.println("Launcher activity: " + launcher);
        // The launch intent is passed on, so the activity receives the intent a launcher would
        // send. asSubclass throws if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        // Draining the looper runs work posted during startup before anything is captured.
        ShadowLooper.idleMainLooper();

        // The build directory: test-classes/com/ralrovio/gpsareameasure/AppStart.class, four levels up.
        File dir = new File(ClassLoader.getSystemResource("com/ralrovio/gpsareameasure/AppStart.class").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        // Five getParentFile calls climb from the class file past gpsareameasure, ralrovio, com
        // and test-classes, so the PNG lands beside test-classes.
        File png = new File(dir, "AppStart.png");
        View decor = activity.getWindow().getDecorView();
        save(decor, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Texts on screen:");
        printTexts(decor);

        // getLatestDialog can return a dialog that has already been dismissed, hence the isShowing
        // check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            File dialogPng = new File(dir, "AppStart-dialog.png");
            save(dialog.getWindow().getDecorView(), dialogPng);
            System.out.println("Dialog shown (" + dialogPng.getAbsolutePath() + "):");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void save(View view, File file) throws Exception {
        // Math.max(1, …) keeps createBitmap from getting a zero size, which it rejects, for a view
        // that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // isShown is false for every view under a hidden parent, so whole hidden branches are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews print nothing, and that includes TextView subclasses such as EditText
        // and Button.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
