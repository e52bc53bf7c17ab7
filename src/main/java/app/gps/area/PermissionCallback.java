package app.gps.area;

/**
 * Handed to the screens' location-permission methods; it has no methods.
 */
public interface PermissionCallback {
}
