package app.geo;

public class Marker {
    public double latitude;
    public String label;
    public double longitude;

    /**
     * Leaves label null, unlike the two-argument constructor.
     */
    public Marker() {
    }

    public Marker(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.label = "";
    }
}
