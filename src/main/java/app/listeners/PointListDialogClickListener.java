package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ralrovio.gpsareameasure.PointListActivity;

public class PointListDialogClickListener implements DialogInterface.OnClickListener {

    public final PointListActivity activity;
    public final Context context;
    public final String[] items;
    public final int index;

    public PointListDialogClickListener(PointListActivity activity2, Context context2,
                                        String[] itemList, int position){
        this.activity = activity2;
        this.context = context2;
        this.items = itemList;
        this.index = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // context must be an AppCompatActivity, or this cast throws ClassCastException. The same call runs for
        // every dialog button, because which is ignored.
        ActivityCompat.requestPermissions((AppCompatActivity) context, items, index);
    }
}
