package d.a.a.a;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

import app.style.AppUtils;

/**
 * The app's tab colouring helpers under the short name the code calls, handed on to AppUtils'.
 * Text colour: C, J, p; image tint: A, G, n; background: B, H, o.
 */
public final class a {
    private a() {
    }

    public static void A(Map4GPSDistanceMapActivity activity, int colorId, ImageView view) {
        AppUtils.tintGpsDistanceImage(activity, colorId, view);
    }

    public static void B(Map4GPSDistanceMapActivity activity, int drawableId, ImageView view) {
        AppUtils.setGpsDistanceBackground(activity, drawableId, view);
    }

    public static void C(Map4GPSDistanceMapActivity activity, int colorId, TextView view) {
        AppUtils.setGpsDistanceText(activity, colorId, view);
    }

    public static void G(MapAddCoordinateActivity activity, int colorId, ImageView view) {
        AppUtils.tintCoordinateImage(activity, colorId, view);
    }

    public static void H(MapAddCoordinateActivity activity, int drawableId, ImageView view) {
        AppUtils.setCoordinateBackground(activity, drawableId, view);
    }

    public static void J(MapAddCoordinateActivity activity, int colorId, TextView view) {
        AppUtils.setCoordinateText(activity, colorId, view);
    }

    public static void n(GPSAreaActivity activity, int colorId, ImageView view) {
        AppUtils.tintGpsAreaImage(activity, colorId, view);
    }

    public static void o(GPSAreaActivity activity, int drawableId, ImageView view) {
        AppUtils.setGpsAreaBackground(activity, drawableId, view);
    }

    public static void p(GPSAreaActivity activity, int colorId, TextView view) {
        AppUtils.setGpsAreaText(activity, colorId, view);
    }
}
