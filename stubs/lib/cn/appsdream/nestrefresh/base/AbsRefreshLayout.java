// Stand-in for the pull-to-refresh layout library (not served by any registry): written from this app's callers.
package cn.appsdream.nestrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling list (its first child). Dragging down while the list is at its top by more
 * than PULL_DP and releasing calls startRefresh(); dragging up while the list is at its end, or
 * the list scrolling to its end, calls startLoadMore(). Each runs the listener once until
 * stopRefresh() / stopLoadMore(), and only while enabled.
 */
public abstract class AbsRefreshLayout extends FrameLayout {
    public interface OnPullListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DP = 60;
    private final int touchSlop, pullDistance;
    private View target;
    private OnPullListener listener;
    private boolean refreshEnable, loadEnable, refreshing, loading, pulling;
    private float downY;

    public AbsRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        // scrolled to the end of a list longer than the screen
        target.setOnScrollChangeListener((v, x, y, ox, oy) -> {
            if (!v.canScrollVertically(1) && v.canScrollVertically(-1)) startLoadMore();
        });
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    private void startRefresh() {
        if (!refreshEnable || refreshing || loading || listener == null) return;
        refreshing = true;
        onStateChanged(true, false);
        listener.onRefresh();
    }

    private void startLoadMore() {
        if (!loadEnable || refreshing || loading || listener == null) return;
        loading = true;
        onStateChanged(false, true);
        listener.onLoadMore();
    }

    public void stopRefresh() {
        refreshing = false;
        onStateChanged(false, loading);
    }

    public void stopLoadMore() {
        loading = false;
        onStateChanged(refreshing, false);
    }

    /** Shows the refreshing / loading indicators. */
    protected abstract void onStateChanged(boolean refreshing, boolean loading);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop
                && !target.canScrollVertically(1)) {
            startLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - downY)) pulling = true;
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return refreshEnable;
            case MotionEvent.ACTION_MOVE:
                if (pulling || canPull(dy)) {
                    pulling = true;
                    target.setTranslationY(Math.max(0, Math.min(dy, pullDistance * 2)) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                if (pulling && dy > pullDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) startRefresh();
                pulling = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPull(float dy) {
        return dy > touchSlop && refreshEnable && !refreshing && !loading && !target.canScrollVertically(-1);
    }
}
