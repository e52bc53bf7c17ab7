/*
 * Keeps the undo history of point edits. Pushing an action applies it at once, and undoing pops
 * the newest action and reverts it.
 */
package app.map.route;

import java.util.Stack;

public class ActionStack extends Stack<UndoableAction> {
    /**
     * Does nothing on an empty stack, and returns null in every case.
     */
    public synchronized UndoableAction undoLast() {
        if (size() != 0) {
            UndoableAction lastAction = super.pop();
            if (lastAction != null) {
                lastAction.revert();
            }
        }
        return null;
    }

    @Override
    public UndoableAction push(UndoableAction item) {
        if (item != null) {
            item.apply();
        }
        return super.push(item);
    }

    // Popping reverts the last action instead of handing it out.
    @Override
    public UndoableAction pop() {
        undoLast();
        return null;
    }
}
