/*
 * Draws equal pie slices in a square centred in the view. It spins the whole view with a
 * decelerating rotation animation so a chosen slice ends under the pointer at the top. The items
 * list drives both the drawing and the stop angle, so items must be added before rotateWheelTo,
 * which divides 360 by the item count. When the animation ends, the listener is cleared from the
 * view's animator and the reach-target callback fires.
 */
package com.norvefen.dots.games.connect.dots.Spindora;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The prize wheel: one slice per item, in list order clockwise from the pointer at the top.
 * Slice k is target k + 1.
 */
public class LuckyWheel extends View {

    private static final int FULL_TURNS = 5;
    private static final long SPIN_MILLIS = 4000;

    private final List<WheelItem> wheelItems = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private OnLuckyWheelReachTheTarget listener;
    private int target;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> items) {
        wheelItems.addAll(items);
        invalidate();
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel several times and stops with the middle of slice target - 1 under the
     * pointer, then tells the listener.
     */
    public void rotateWheelTo(int target) {
        this.target = target;
        float sweep = 360f / wheelItems.size();
        // With 6 items, sweep is 60. Target 2 gives stop 360 - 1.5 * 60 = 270. Slice 1 has its
        // middle drawn at 0 degrees (three o'clock), and a clockwise turn of 270 degrees brings it
        // to the top.
        float stop = 360f - ((target - 1) + 0.5f) * sweep;
        animate().rotation(FULL_TURNS * 360f + stop)
                .setDuration(SPIN_MILLIS)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's animator is shared, so clearing the listener keeps a later
                        // animate() call on this view from firing this callback again.
                        animate().setListener(null);
                        if (listener != null) {
                            listener.onReachTarget();
                        }
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wheelItems.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        float radius = size / 2f;
        float sweep = 360f / wheelItems.size();
        for (int i = 0; i < wheelItems.size(); i++) {
            WheelItem item = wheelItems.get(i);
            // Slice 0 starts at -90 degrees, which is twelve o'clock, and the slices follow
            // clockwise as drawArc angles grow.
            float start = -90f + i * sweep;
            paint.setColor(item.color);
            canvas.drawArc(bounds, start, sweep, true, paint);
            if (item.bitmap != null) {
                double middle = Math.toRadians(start + sweep / 2f);
                float iconSize = radius / 3f;
                // The icon is centred at 65% of the radius along the slice's middle angle, in a
                // square a third of the radius wide.
                float cx = bounds.centerX() + (float) (Math.cos(middle) * radius * 0.65f);
                float cy = bounds.centerY() + (float) (Math.sin(middle) * radius * 0.65f);
                canvas.drawBitmap(item.bitmap, null,
                        new RectF(cx - iconSize / 2f, cy - iconSize / 2f, cx + iconSize / 2f, cy + iconSize / 2f), null);
            }
        }
    }
}
