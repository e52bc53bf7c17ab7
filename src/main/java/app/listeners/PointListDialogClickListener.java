package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ralrovio.gpsareameasure.PointListActivity;

public class PointListDialogClickListener implements DialogInterface.OnClickListener {

    public final PointListActivity activity;
    public final Context context;
    public final String[] permissions;
    public final int requestCode;

    public PointListDialogClickListener(PointListActivity activity, Context context,
                                        String[] permissions, int requestCode){
        this.activity = activity;
        this.context = context;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // context must be an AppCompatActivity, or this cast throws ClassCastException. The same call runs for
        // every dialog button, because which is ignored.
        ActivityCompat.requestPermissions((AppCompatActivity) context, permissions, requestCode);
    }
}
