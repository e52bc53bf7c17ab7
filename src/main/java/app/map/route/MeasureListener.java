/*
 * Callback through which AreaMeasureView reports selection changes and point edits.
 */
package app.map.route;

public interface MeasureListener {
    public void onSelectionChanged(int slot);

    public void onDataChanged();
}
