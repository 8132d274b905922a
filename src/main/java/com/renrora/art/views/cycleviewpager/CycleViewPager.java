/*
 * Shows a swipeable row of caller-supplied ImageViews with one dot per page, and can advance the
 * pages on a timer. setData copies the views and entries and binds their clicks. refresh pushes
 * that data into the pager once onCreateView has built it, so data set earlier appears when the
 * view does. The adapter, the dot row and the timer all read the shared views list. A single
 * Runnable posted on a main-looper Handler drives the auto-advance.
 */
package com.renrora.art.views.cycleviewpager;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Banner fragment: pages of ImageViews with dots; data may arrive before the view exists. */
public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    /**
     * Index i of views pairs with index i of infos; both are private copies that setData refills.
     */
    private final List<ImageView> views = new ArrayList<>();
    private final List<ADInfo> infos = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageCycleViewListener listener;
    private ViewPager pager;
    private LinearLayout dots;
    private boolean wheel;
    private int time = 3000;
    private int dotGravity = Gravity.END;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page: with three views on page 2, (2 + 1) % 3 gives 0. With zero
            // or one view it stays put but keeps rescheduling.
            if (pager != null && views.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
            // Reposts itself, but schedule posts nothing once wheel is off or onDestroyView has
            // cleared pager, which ends the loop.
            schedule();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        pager = new ViewPager(inflater.getContext());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        dots = new LinearLayout(inflater.getContext());
        int pad = dp(8);
        dots.setPadding(pad, pad, pad, pad);
        // Reads dotGravity as it is now, so calling setIndicatorCenter before the view exists
        // still centres the dots.
        root.addView(dots, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | dotGravity));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a
                // replaced list shows instead of the old pages.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = views.get(position);
                // A view can have only one parent, so it is taken out of any container still
                // holding it before it is added here.
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer before dropping pager and dots. Later setData or setTime calls then only
        // store values until the view is rebuilt.
        handler.removeCallbacks(next);
        pager = null;
        dots = null;
    }

    public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
        this.views.clear();
        this.infos.clear();
        if (views != null) this.views.addAll(views);
        if (infos != null) this.infos.addAll(infos);
        this.listener = listener;
        // Each click listener captures its own index and reads the listener field at click time.
        // An index past the end of infos passes null.
        for (int i = 0; i < this.views.size(); i++) {
            final int position = i;
            this.views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CycleViewPager.this.listener != null) {
                        CycleViewPager.this.listener.onImageClick(
                                position < CycleViewPager.this.infos.size() ? CycleViewPager.this.infos.get(position) : null, position, v);
                    }
                }
            });
        }
        refresh();
    }

    /** Auto-advance every setTime ms while true. */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        schedule();
    }

    public void setTime(int time) {
        this.time = time;
        schedule();
    }

    public void setIndicatorCenter() {
        dotGravity = Gravity.CENTER_HORIZONTAL;
        if (dots != null) ((FrameLayout.LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | dotGravity;
        if (dots != null) dots.requestLayout();
    }

    private void schedule() {
        handler.removeCallbacks(next);
        // Removing first keeps at most one post pending, so repeated setTime or setData calls
        // restart the delay instead of stacking advances.
        if (wheel && pager != null) handler.postDelayed(next, time);
    }

    private void refresh() {
        if (pager == null) return;
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        // Every data change jumps back to the first page without animation; showDot then marks the
        // current page directly.
        if (!views.isEmpty()) pager.setCurrentItem(0, false);
        showDot(pager.getCurrentItem());
        schedule();
    }

    private void showDot(int position) {
        if (dots == null) return;
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white; the others are the same white at about half alpha.
            d.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int v) {
        // Truncates: at density 1.5, dp(6) is 9 px and dp(3) is 4 px.
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
