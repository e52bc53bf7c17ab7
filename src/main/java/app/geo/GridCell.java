/*
 * Serializable cell position given by row and column, with a double weight; the constructor takes
 * row before column.
 */
package app.geo;

import java.io.Serializable;

public class GridCell implements Serializable {
    public int column;
    public int row;
    public double weight;

    public GridCell(int row, int column, double weight) {
        this.row = row;
        this.column = column;
        this.weight = weight;
    }
}
