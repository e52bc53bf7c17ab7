package app.camera;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Camera moves used by the loaders.
 */
public final class CameraUpdates {
    private CameraUpdates() {
    }

    /**
     * Centres on target at the given zoom level.
     */
    public static CameraUpdate zoomTo(LatLng target, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(target, zoom);
    }
}
