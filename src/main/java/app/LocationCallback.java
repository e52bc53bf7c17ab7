package app;

/**
 * Handed to the screens' location-connect methods; it has no methods.
 */
public interface LocationCallback {
}
