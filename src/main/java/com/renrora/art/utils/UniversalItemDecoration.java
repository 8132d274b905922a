/*
 * Subclasses return a Decoration for each adapter position, and getItemOffsets turns it into the
 * gap around that item. onDraw asks again on every frame and fills the gaps of ColorDecoration
 * items with their colour, beneath the items.
 */
package com.renrora.art.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Per-item offsets chosen by getItemOffsets(position); a ColorDecoration paints its gaps. */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position can be RecyclerView.NO_POSITION, -1, for a child being removed, so
        // implementations must accept it.
        Decoration d = getItemOffsets(parent.getChildAdapterPosition(view));
        // A null Decoration leaves outRect empty, as RecyclerView passed it in.
        if (d != null) outRect.set(d.left, d.top, d.right, d.bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Decoration d = getItemOffsets(parent.getChildAdapterPosition(child));
            if (!(d instanceof ColorDecoration)) continue;
            paint.setColor(((ColorDecoration) d).decorationColor);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // Top and bottom bands also span the side gaps, so the corners are filled: a child at
            // 10,20,110,70 with gaps 2,3,4,5 gets a top band of 8,17,114,20 and a left band of
            // 8,20,10,70.
            c.drawRect(l - d.left, t - d.top, r + d.right, t, paint);
            c.drawRect(l - d.left, b, r + d.right, b + d.bottom, paint);
            c.drawRect(l - d.left, t, l, b, paint);
            c.drawRect(r, t, r + d.right, b, paint);
        }
    }

    public static class Decoration {
        public int left, top, right, bottom;
    }

    public static class ColorDecoration extends Decoration {
        public int decorationColor;
    }
}
