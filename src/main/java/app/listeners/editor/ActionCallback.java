/*
 * Lets CustomEditText report a tap on one of its compound drawables, naming the drawable's side as
 * an ActionType.
 */
package app.listeners.editor;

/**
 * Called by CustomEditText when one of its compound drawables is tapped.
 */
public interface ActionCallback {
    public void onAction(ActionType actionType);

    /**
     * Which drawable was tapped; RIGHT (ordinal 3) is the search icon.
     */
    public enum ActionType {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
