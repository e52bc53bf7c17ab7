/*
 * Turns a finger lifted over the right-hand compound drawable into an ActionCallback call with
 * RIGHT, in place of the text field's usual touch handling. onTouchEvent acts only on ACTION_UP
 * and only once a listener is set. drawableAt does the hit test on the x coordinate alone. Any
 * touch it does not claim goes on to EditText unchanged.
 */
package com.ralrovio.gpsareameasure.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import app.listeners.editor.ActionCallback;

/**
 * EditText whose right-hand compound drawable is tappable: a tap on it calls the listener with RIGHT.
 */
public class CustomEditText extends EditText {
    public ActionCallback drawableClickListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableClickListener(ActionCallback listener) {
        this.drawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            ActionCallback.ActionType target = drawableAt((int) event.getX());
            if (target != null) {
                drawableClickListener.onAction(target);
                // Returning true consumes this up event, so EditText's own handling of it is
                // skipped.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** RIGHT when the tap is on the right-hand drawable (getCompoundDrawables()[2]), the only side the callers act on. */
    private ActionCallback.ActionType drawableAt(int x) {
        Drawable right = getCompoundDrawables()[2];
        // The hit zone is measured in from the right edge, inside the padding, by the drawable's
        // bounds width. With a width of 300, right padding of 10 and a drawable 40 wide, any x
        // from 250 up counts. Only x is tested, so any height along that strip hits.
        if (right != null && x >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            return ActionCallback.ActionType.RIGHT;
        }
        return null;
    }
}
