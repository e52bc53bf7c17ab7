/*
 * Robolectric tests drive the home screen (MainActivity) through its tool buttons, privacy link,
 * back key, rating prompt and banner, and check the intents it starts, the toasts, the dialogs and
 * the rating preferences. Each launch() builds a fresh activity through its whole lifecycle.
 * Within one test, all launches share the same preference file, so its launch counter keeps
 * growing from one launch to the next, and ratingPrompt() depends on that. onlyInstalled() turns
 * on strict intent resolution so that only the listed view addresses can open, which lets one test
 * cover both the store-present and store-missing branches.
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.hsalf.smilerating.SmileRating;
import com.ralrovio.gpsareameasure.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The market-scheme store address. Registering it, or WEB_STORE, through onlyInstalled() picks
     * which branch the rate and rating-face code takes.
     */
    private static final String STORE = "market://details?id=com.ralrovio.gpsareameasure";
    private static final String WEB_STORE = "http://play.google.com/store/apps/details?id=com.ralrovio.gpsareameasure";

    /**
     * Holds the rating state. Tests read "IS_RATE" and write "counter" here to control when the
     * prompt appears.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("RATE_AREA_CALCULATOR", Context.MODE_PRIVATE);
    }

    private static MainActivity launch() {
        // setup() runs create, start, resume and visible. idle() then runs the work posted during
        // start-up, so dialogs and toasts from the launch are in place before any assertion.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Only the apps a test installs can open an address; anything else throws ActivityNotFoundException. */
    private static void onlyInstalled(String... uris) {
        // With checking on, starting an implicit intent that matches no registered ResolveInfo
        // fails instead of being recorded. A call with no addresses therefore leaves every view
        // address unresolvable.
        shadowOf(app()).checkActivities(true);
        for (String uri : uris) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "viewer";
            info.activityInfo.name = "viewer.Main";
            // Matching uses the action plus the exact data, so a click resolves only if
            // MainActivity builds this same ACTION_VIEW address.
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
        }
    }

    private static Intent nextStarted(MainActivity activity) {
        // Each call takes the next recorded intent off the queue. null means nothing was started
        // since the last read.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(MainActivity activity, int buttonId, Class<?> screen) {
        activity.findViewById(buttonId).performClick();
        // Only the target class name is compared. Extras and flags on the intent go unchecked.
        assertEquals(screen.getName(), nextStarted(activity).getComponent().getClassName());
    }

    private static void findButtons(View view, List<Button> out) {
        // isShown() is false when any ancestor is hidden, so only buttons the user can see are
        // collected. A Button is never searched for children.
        if (view instanceof Button && view.isShown()) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Launches until the rating prompt appears (launch 2 of a fresh install) and returns it. */
    private static Dialog ratingPrompt() {
        // These must be the first launches in the test, or follow a preference clear, because the
        // stored counter decides which launch prompts.
        launch();
        launch();
        return shownDialog();
    }

    private static void tapFace(Dialog prompt, int level) {
        SmileRating rating = prompt.findViewById(R.id.smile_rating);
        // level is an index into SmileRating's child views. The tests use 1 as a low face and 3 or
        // 4 as high faces.
        rating.getChildAt(level).performClick();
    }

    @Test
    public void appStart_showsHomeWithVersionAndUnderlinedPrivacyPolicy() {
        assertTrue(app() instanceof MyApplication);
        MainActivity activity = launch();
        assertEquals("Version 1.1.9", text(activity, R.id.tv_version));
        CharSequence policy = ((TextView) activity.findViewById(R.id.tv_about_us)).getText();
        assertEquals("Privacy Policy", policy.toString());
        UnderlineSpan[] spans = ((Spanned) policy).getSpans(0, policy.length(), UnderlineSpan.class);
        assertEquals(1, spans.length);
        // "Privacy Policy" has 14 characters, so an end of 14 means the single underline runs to
        // the end of the text.
        assertEquals(14, ((Spanned) policy).getSpanEnd(spans[0]));
        assertFalse(AppOpenManager.isAdShowing);
        // The first launch of a fresh install must show no rating prompt or any other dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyPolicyTap_opensPolicyInBrowser() {
        MainActivity activity = launch();
        activity.findViewById(R.id.tv_about_us).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://docs.google.com/document/d/example-privacy-policy", intent.getDataString());
    }

    @Test
    public void rate_opensStorePage_orToastsWithoutStore() {
        MainActivity activity = launch();
        // No address can resolve, so MainActivity has to catch the failed start and toast. The
        // expected text starts with a space.
        onlyInstalled();
        activity.findViewById(R.id.ll_rate).performClick();
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        // Registering the market address makes the same click succeed and start the store view.
        onlyInstalled(STORE);
        activity.findViewById(R.id.ll_rate).performClick();
        assertEquals(STORE, nextStarted(activity).getDataString());
    }

    @Test
    public void gpsMeasuring_chooserOpensGpsAreaOrGpsDistance_orCancels() {
        MainActivity activity = launch();
        activity.findViewById(R.id.ll_gps_measuring).performClick();
        Dialog chooser = shownDialog();
        chooser.findViewById(R.id.tv_select_area).performClick();
        // Picking an option dismisses the chooser before the chosen screen starts.
        assertFalse(chooser.isShowing());
        assertEquals(GPSAreaActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.ll_gps_measuring).performClick();
        chooser = shownDialog();
        chooser.findViewById(R.id.tv_select_distance).performClick();
        assertEquals(Map4GPSDistanceMapActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.ll_gps_measuring).performClick();
        chooser = shownDialog();
        List<Button> buttons = new ArrayList<>();
        // The chooser must show exactly one visible button, Cancel, besides the two text options.
        findButtons(chooser.getWindow().getDecorView(), buttons);
        assertEquals(1, buttons.size());
        assertEquals("Cancel", buttons.get(0).getText().toString());
        buttons.get(0).performClick();
        // The dismiss runs on the main looper, so the looper is drained before isShowing is
        // checked.
        idle();
        assertFalse(chooser.isShowing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void toolButtons_openTheirScreens() {
        MainActivity activity = launch();
        assertOpens(activity, R.id.ll_area, Map3.class);
        assertOpens(activity, R.id.ll_distance_measuring, Map4DistanceMapActivity.class);
        assertOpens(activity, R.id.ll_send_location, SendLocationActivity.class);
        assertOpens(activity, R.id.ll_calculate_manually, PointListActivity.class);
    }

    @Test
    public void compass_opensWithBothSensors_otherwiseLongToast() {
        MainActivity activity = launch();
        activity.findViewById(R.id.ll_compass).performClick();
        assertEquals(activity.getString(R.string.your_sp_compass), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        // Robolectric reports no sensors by default, which is why the first tap took the toast
        // branch. Both features must be on before CompassActivity opens.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        assertOpens(activity, R.id.ll_compass, CompassActivity.class);
    }

    @Test
    public void back_firstPressHints_secondWithinTwoSecondsLeaves() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 2100 ms is past the two-second window. The second press therefore counts as a fresh
        // first press and only hints again. The third press, 1000 ms later, falls inside the
        // window and finishes the activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPrompt_onLaunches2_5_9_ofEach12_untilRated() {
        List<Integer> promptedOn = new ArrayList<>();
        for (int n = 1; n <= 14; n++) {
            // Dialogs are counted before and after each launch, so only a dialog shown by that
            // launch is recorded.
            int before = ShadowDialog.getShownDialogs().size();
            launch();
            if (ShadowDialog.getShownDialogs().size() > before) {
                promptedOn.add(n);
                // Remind only closes the prompt, so IS_RATE stays false and the counting goes on.
                // The expected 14 is the second launch of the next cycle of 12 (12 + 2).
                shownDialog().findViewById(R.id.btn_remid).performClick();
            }
        }
        assertEquals(List.of(2, 5, 9, 14), promptedOn);

        // A counter of 1 makes the next launch prompt, as ratingPrompt_askSetsRated shows. If no
        // dialog appears here, IS_RATE alone suppressed it.
        prefs().edit().putBoolean("IS_RATE", true).putInt("counter", 1).commit();
        int before = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratingPrompt_lowFaceOpensFeedbackMail_andStopsAsking() {
        Dialog prompt = ratingPrompt();
        tapFace(prompt, 1);
        // The chooser is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(prompt.isShowing());
        // IS_RATE is set, so no later launch prompts again.
        assertTrue(prefs().getBoolean("IS_RATE", false));
    }

    @Test
    public void ratingPrompt_highFaceOpensStore_orWebPageWithoutStore() {
        // Only the web address resolves, so a high face has to fall back from the market address
        // to the web page.
        onlyInstalled(WEB_STORE);
        Dialog prompt = ratingPrompt();
        tapFace(prompt, 3);
        assertEquals(WEB_STORE, shadowOf(app()).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());
        assertTrue(prefs().getBoolean("IS_RATE", false));

        // Clearing the preferences resets the counter, so ratingPrompt() prompts again on its
        // second launch. The market address now also resolves and is the one started.
        prefs().edit().clear().commit();
        onlyInstalled(STORE);
        prompt = ratingPrompt();
        tapFace(prompt, 4);
        assertEquals(STORE, shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("IS_RATE", false));
    }

    @Test
    public void ratingPrompt_askSetsRated_remindOnlyCloses() {
        Dialog prompt = ratingPrompt();
        prompt.findViewById(R.id.btn_remid).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(prefs().getBoolean("IS_RATE", false));

        // Setting the counter to 1 makes the next launch show the prompt again.
        prefs().edit().putInt("counter", 1).commit();
        launch();
        prompt = shownDialog();
        prompt.findViewById(R.id.btn_ask).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(prefs().getBoolean("IS_RATE", false));
        // Ask marks the app as rated without opening any store or mail screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void banner_hiddenWhenNoAdFills() {
        MainActivity activity = launch();
        AdView banner = activity.findViewById(R.id.adView);
        // The test environment loads no ad, so the banner must end up GONE rather than left as an
        // empty space.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
