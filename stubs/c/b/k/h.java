// Stand-in for AndroidX AppCompatActivity under its obfuscated name c.b.k.h.
package c.b.k;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in name for AndroidX AppCompatActivity as the code calls it (obfuscated c.b.k.h): it is the
 * real androidx.appcompat.app.AppCompatActivity, plus z = setSupportActionBar.
 */
public class h extends androidx.appcompat.app.AppCompatActivity {

    /** Same as setSupportActionBar. */
    public void z(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
