/*
 * Pairs a name with a double value; toString shows only the name, so printing the object leaves
 * the value out.
 */
package app.geo;

public class NamedValue {
    public String name;
    public double value;

    @Override
    public String toString() {
        return this.name;
    }

    public NamedValue(String name, double value) {
        this.name = name;
        this.value = value;
    }
}
