// Stand-in for the pull-to-refresh layout library (not served by any registry): written from this app's callers.
package cn.appsdream.nestrefresh.normalstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;

/** AbsRefreshLayout with a small spinner at the top while refreshing and at the bottom while loading more. */
public class NestRefreshLayout extends AbsRefreshLayout {
    private ProgressBar top, bottom;

    public NestRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // after the list, so they draw over it
        top = spinner(Gravity.TOP);
        bottom = spinner(Gravity.BOTTOM);
    }

    private ProgressBar spinner(int gravity) {
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        bar.setVisibility(View.GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
        return bar;
    }

    @Override
    protected void onStateChanged(boolean refreshing, boolean loading) {
        top.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        bottom.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
