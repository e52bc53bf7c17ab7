// Stand-in for AndroidX AlertDialog (+ Builder) under its obfuscated name c.b.k.g.
package c.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in name for AndroidX AlertDialog as the code calls it (obfuscated c.b.k.g): it is the real
 * androidx.appcompat.app.AlertDialog. Its builder g.a keeps the parameters in the field a
 * (AlertController.b_2) and, on a() (create), hands them to the real dialog's public setters.
 */
public class g extends AlertDialog {

    protected g(Context context) {
        super(context);
    }

    /** AlertDialog.Builder: b = setNegativeButton, c = setPositiveButton, d = setView, a() = create. */
    public static class a {
        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        public a c(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        public a d(View view) {
            a.t = view;
            a.s = 0;
            a.u = false;
            return this;
        }

        public g a() {
            g dialog = new g(context);
            if (a.f != null) {
                dialog.setTitle(a.f);
            }
            if (a.h != null) {
                dialog.setMessage(a.h);
            }
            if (a.t != null) {
                dialog.setView(a.t);
            }
            if (a.positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.positiveText, a.positiveListener);
            }
            if (a.negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
            }
            return dialog;
        }
    }
}
