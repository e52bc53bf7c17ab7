package app.measure.core;

/**
 * Handed to the screens' location-connect methods; it has no methods.
 */
public interface ConnectCallback {
}
