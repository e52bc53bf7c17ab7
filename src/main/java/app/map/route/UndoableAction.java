/*
 * One reversible edit: apply performs it, and revert undoes it.
 */
package app.map.route;

public interface UndoableAction {
    public void apply();
    public void revert();
}
