package com.ralrovio.gpsareameasure.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import app.listeners.editor.ActionCallback;

/**
 * EditText whose compound drawables are tappable: a tap on one calls the listener with its side.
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
            ActionCallback.ActionType target = drawableAt((int) event.getX(), (int) event.getY());
            if (target != null) {
                drawableClickListener.onAction(target);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * getCompoundDrawables() is ordered left, top, right, bottom.
     */
    private ActionCallback.ActionType drawableAt(int x, int y) {
        Drawable[] drawables = getCompoundDrawables();
        int w = getWidth();
        int h = getHeight();
        if (drawables[2] != null && x >= w - getPaddingRight() - drawables[2].getBounds().width()) {
            return ActionCallback.ActionType.RIGHT;
        }
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return ActionCallback.ActionType.LEFT;
        }
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return ActionCallback.ActionType.TOP;
        }
        if (drawables[3] != null && y >= h - getPaddingBottom() - drawables[3].getBounds().height()) {
            return ActionCallback.ActionType.BOTTOM;
        }
        return null;
    }
}
