/*
 * Draws five stars in equal cells across its width and keeps rating as a float that holds a whole
 * number. A touch maps its x position to a cell, then stores, redraws and tells the listener only
 * when the value changes. rating starts at 0, so every star is drawn empty until the first touch.
 */
package com.renrora.art.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Five stars; tapping or dragging sets a whole-star rating (1 to 5). */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star asks for 32dp; resolveSize lets an exact or smaller parent size win.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT;
        // Taking 0.45 of the smaller of cell width and height leaves a margin, so the points don't
        // touch.
        float r = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < COUNT; i++) {
            star.reset();
            float cx = cell * i + cell / 2, cy = getHeight() / 2f;
            for (int k = 0; k < 10; k++) {
                // Ten points 36 degrees apart, starting straight up and alternating between the
                // outer radius and 0.4 of it, trace a five-pointed star.
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
                if (k == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            // Star i is filled when i < rating, so rating 3 fills the first three.
            paint.setColor(i < rating ? 0xFFFFB400 : 0xFFDDDDDD);
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // A width of 500 gives cells of 100: x 250 is 2.5, rounded up to 3; x 0 or a drag left of
        // the view clamps to 1, and x 620 clamps to 5.
        float r = Math.max(1, Math.min(COUNT, (float) Math.ceil(event.getX() / (getWidth() / (float) COUNT))));
        if (r != rating) {
            rating = r;
            invalidate();
            if (listener != null) listener.onRatingChange(r);
        }
        // Returning true for the down event keeps the move and up events coming.
        return true;
    }
}
