// Stand-in for the SmileRating widget (com.hsalf.smilerating, not served).
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the SmileRating widget (com.hsalf.smilerating, not served by any repository here): five
 * faces in a row, levels 0..4 from terrible to great (the mouth turns from a frown to a smile).
 * A tap on a face selects it and tells the listener onSmileySelected(level, reselected), where
 * reselected is true when that face was already selected.
 */
public class SmileRating extends LinearLayout {
    private static final int COUNT = 5;
    private static final int[] COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF43A047
    };

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context) {
        super(context);
        init(context);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        for (int level = 0; level < COUNT; level++) {
            Face face = new Face(context, level);
            LayoutParams params = new LayoutParams(0, size, 1f);
            addView(face, params);
            final int chosen = level;
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(chosen);
                }
            });
        }
    }

    private void select(int level) {
        boolean reselected = level == selected;
        selected = level;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == level);
        }
        if (listener != null) {
            listener.onSmileySelected(level, reselected);
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    /** One face: a disc, two eyes and a mouth whose curve goes from frown (0) to smile (4). */
    static final class Face extends View {
        private final int level;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        Face(Context context, int level) {
            super(context);
            this.level = level;
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(getWidth(), getHeight()) / 2f * (isSelected() ? 0.95f : 0.75f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isSelected() ? COLORS[level] : Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx - r * 0.35f, cy - r * 0.25f, r * 0.1f, paint);
            canvas.drawCircle(cx + r * 0.35f, cy - r * 0.25f, r * 0.1f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.1f);
            float curve = (level - 2) / 2f; // -1 frown .. 0 straight .. 1 smile
            float mouthY = cy + r * 0.35f;
            if (curve == 0f) {
                canvas.drawLine(cx - r * 0.4f, mouthY, cx + r * 0.4f, mouthY, paint);
            } else {
                float h = r * 0.3f * Math.abs(curve);
                oval.set(cx - r * 0.4f, mouthY - h, cx + r * 0.4f, mouthY + h);
                canvas.drawArc(oval, curve > 0 ? 0f : 180f, 180f, false, paint);
            }
        }
    }
}
