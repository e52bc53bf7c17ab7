/*
 * Gathers static helpers in three groups and keeps no state. For each of seven activity classes,
 * three helpers set an ImageView colour filter, an ImageView background or a TextView text colour
 * from resource ids. A second group appends values to StringBuilder instances and returns the
 * builder, its string, or nothing, so callers choose whether to keep building. The rest are
 * one-line arithmetic, concatenation, parcel and logging helpers that need no call order.
 */
package app.style;

import android.animation.FloatEvaluator;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MeasureUtils;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

import d.c.b.a.a.a0.b.g1;
import d.c.b.a.h.a.ba3;

import java.text.NumberFormat;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils {

    /**
     * The value from ContextCompat.getColor is used directly as the filter colour, so colorId must be a
     * resource id, not an ARGB value.
     */
    static public void tintGpsDistanceImage(Map4GPSDistanceMapActivity activity, int colorId, ImageView v){
        v.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), colorId));
    }

    /**
     * Replaces the whole background with the drawable for resource id, while the tint helpers only
     * filter the image already shown.
     */
    static public void setGpsDistanceBackground(Map4GPSDistanceMapActivity activity, int id, ImageView v){
        v.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), id));
    }

    static public void setGpsDistanceText(Map4GPSDistanceMapActivity activity, int id, TextView tv){
        tv.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), id));
    }


    /**
     * Each helper here and below resolves the resource through the application context, not
     * through the activity passed in. The activity serves only to reach that context.
     */
    static public void tintMapImage(Map activity, int colorId, ImageView v){
        v.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), colorId));
    }

    static public void setMapBackground(Map activity, int id, ImageView v){
        v.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), id));
    }

    static public void setMapText(Map activity, int id, TextView tv){
        tv.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), id));
    }


    static public void tintCoordinateImage(MapAddCoordinateActivity activity, int colorId, ImageView v){
        v.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), colorId));
    }

    static public void setCoordinateBackground(MapAddCoordinateActivity activity, int id, ImageView v){
        v.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), id));
    }

    static public void setCoordinateText(MapAddCoordinateActivity activity, int id, TextView tv){
        tv.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), id));
    }

    static public void tintGpsAreaImage(GPSAreaActivity activity, int colorId, ImageView v){
        v.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), colorId));
    }

    static public void setGpsAreaBackground(GPSAreaActivity activity, int id, ImageView v){
        v.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), id));
    }

    static public void setGpsAreaText(GPSAreaActivity activity, int id, TextView tv){
        tv.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), id));
    }

    static public void tintMap2Image(Map2 activity, int colorId, ImageView v){
        v.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), colorId));
    }

    static public void setMap2Background(Map2 activity, int id, ImageView v){
        v.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), id));
    }

    static public void setMap2Text(Map2 activity, int id, TextView tv){
        tv.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), id));
    }

    static public void tintMap3Image(Map3 activity, int colorId, ImageView v){
        v.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), colorId));
    }

    static public void setMap3Background(Map3 activity, int id, ImageView v){
        v.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), id));
    }

    static public void setMap3Text(Map3 activity, int id, TextView tv){
        tv.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), id));
    }


    static public void tintMap4DistanceImage(Map4DistanceMapActivity activity, int colorId, ImageView v){
        v.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), colorId));
    }

    static public void setMap4DistanceBackground(Map4DistanceMapActivity activity, int id, ImageView v){
        v.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), id));
    }

    static public void setMap4DistanceText(Map4DistanceMapActivity activity, int id, TextView tv){
        tv.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), id));
    }

    /**
     * Passes message and cause to g1.h, then returns a new RemoteException built with no message
     * or cause; it is returned, not thrown, so throwing it is left to the caller.
     */
    public static RemoteException logRemoteError(String message, Throwable cause) {
        g1.h(message, cause);
        return new RemoteException();
    }

    /**
     * Both MeasureUtils.checkNotNull calls run before the put, so if either throws, the map is left
     * unchanged. Only key and value are stored.
     */
    public static void putNonNullEntry(String first, String firstName, ba3 second, String secondName, LinkedHashMap map, String key, ba3 value) {

        MeasureUtils.checkNotNull(first, firstName);
        MeasureUtils.checkNotNull(second, secondName);
        map.put(key, value);

    }

    /**
     * Example: prefix "n=", value 5 and suffix ";" append "n=5;" to whatever builder already
     * holds.
     */
    public static void appendParts(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    public static void appendFourStrings(StringBuilder builder, String one, String two, String three, String four) {
        builder.append(one);
        builder.append(two);
        builder.append(three);
        builder.append(four);
    }

    /**
     * The text follows formatter's own locale and digit settings. With a formatter set to two
     * fraction digits, value 1.5 and suffix " m" append "1.50 m".
     */
    public static void appendFormatted(NumberFormat formatter, double value, StringBuilder builder, String suffix) {
        builder.append(formatter.format(value));
        builder.append(suffix);
    }

    /**
     * Reads one strong binder, wraps it as IObjectWrapper, then recycles parcel. The caller gives
     * up the parcel and must not read from it or recycle it after this call.
     */
    public static IObjectWrapper readInterfaceFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(binder);
        parcel.recycle();
        return wrapper;
    }

    /**
     * capacity only sizes the initial buffer, and longer output still fits. Example: capacity 8,
     * prefix "id=" and value 42 give "id=42".
     */
    public static String buildStringWithInt(int capacity, String prefix, int value) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value);

        return sb.toString();
    }

    /**
     * Example: prefix "size ", 3, separator "x" and 4 give "size 3x4".
     */
    public static String buildStringWithTwoInts(int capacity, String prefix, int value1, String separator, int value2) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value1);
        sb.append(separator);
        sb.append(value2);
        return sb.toString();
    }

    /**
     * Example: prefix "t=", value 120 and suffix "ms" give "t=120ms".
     */
    public static String buildStringWithLong(int capacity, String prefix, long value, String suffix) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The returned string holds everything already in builder, followed by the view's label from
     * RecyclerView's exceptionLabel() (" view, adapter:..., layout:..., context:...").
     */
    public static String appendViewValue(RecyclerView view, StringBuilder builder) {
        // builder keeps the appended label after the call, so any caller that reuses it sees the
        // label as well.
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    public static double scaleAndOffset(double numerator, double multiplier, double denominator, double offset) {
        // Multiplies before dividing. Example: numerator 3, multiplier 4, denominator 2 and offset
        // 1 give 12 / 2 + 1 = 7.0. A zero denominator yields infinity or NaN under double rules,
        // never an exception.
        return (numerator * multiplier) / denominator + offset;
    }

    public static float lerpScale(float base, float subtrahend, float scale, float offset) {
        // Example: base 10, subtrahend 4, scale 0.5 and offset 1 give (10 - 4) * 0.5 + 1 = 4.0.
        return (base - subtrahend) * scale + offset;
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        // String concatenation turns a null fragment into the text "null"; a non-null one
        // contributes its toString().
        return prefix + fragment + suffix;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * builder is changed in place, and the returned string is a snapshot of it, which holds
     * earlier contents too. The same applies to the three- and four-string versions below.
     */
    public static String appendTwoAndBuild(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendThreeAndBuild(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String appendFourAndBuild(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    /**
     * Appends the parser's current position text followed by suffix, so the result can point to
     * where in the XML input something happened.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Builds the same text as buildStringWithTwoInts but returns the builder, so callers can keep
     * appending.
     */
    public static StringBuilder newBuilderWithInts(int capacity, String prefix, int value1, String separator, int value2) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value1);
        sb.append(separator);
        sb.append(value2);
        return sb;
    }

    public static StringBuilder newBuilderWith(String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        return sb;
    }

    public static void appendRatioFormatted(double numerator, double denominator, NumberFormat formatter, StringBuilder builder, String suffix) {
        // Divides in double arithmetic before formatting, so numerator 3 and denominator 2 format
        // 1.5. A zero denominator passes infinity or NaN to formatter instead of throwing.
        builder.append(formatter.format(numerator / denominator));
        builder.append(suffix);
    }

    public static float evaluateFloat(float endValue, FloatEvaluator evaluator, float fraction, Double startValue) {
        // FloatEvaluator returns start + fraction * (end - start), with the Double start narrowed
        // to float. Example: fraction 0.25, start 0.0 and end 8 give 2.0.
        return evaluator.evaluate(fraction, startValue, endValue);
    }

    public static int sumFour(int first, int second, int third, int fourth) {
        // int addition wraps on overflow without error: Integer.MAX_VALUE, 1, 0 and 0 sum to
        // Integer.MIN_VALUE.
        return first + second + third + fourth;
    }
}
