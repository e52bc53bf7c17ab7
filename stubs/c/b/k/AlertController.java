// Stand-in for AndroidX AlertController's AlertParams (AlertController.b_2), not public in AndroidX.
package c.b.k;

import android.view.View;

/**
 * Stand-in name for AndroidX's AlertController, whose parameter holder the code names
 * AlertController.b_2 (AlertController.AlertParams). The real class is not public, so the code's
 * builder c.b.k.g.a keeps its parameters here and hands them on to the real AlertDialog.
 */
public final class AlertController {
    private AlertController() {
    }

    /** AlertParams: f = title, h = message, t = custom view, s = custom view layout id, u = view spacing given. */
    public static class b_2 {
        public CharSequence f;
        public CharSequence h;
        public View t;
        public int s;
        public boolean u;
        CharSequence positiveText;
        android.content.DialogInterface.OnClickListener positiveListener;
        CharSequence negativeText;
        android.content.DialogInterface.OnClickListener negativeListener;
    }
}
