/*
 * Puts a HeadBar above a screen's layout: setContentView(int) builds a vertical LinearLayout with
 * the bar on top and the layout filling the rest, then keeps a HeadBar for getHeadBar. Subclasses
 * must call setContentView(int) before getHeadBar, which returns null until then, and the other
 * setContentView overloads skip the bar.
 */
package com.renrora.art.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renrora.art.R;
import com.renrora.my.BaseActivity;

/**
 * Activity with a head bar above its content.
 */
public class TitleActivity extends BaseActivity {
    /** The activity created or resumed last. */
    public static Context mContext;

    private HeadBar headBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
    }

    /** Installs the head bar with the layout below it; its left image finishes the screen by default. */
    @Override
    public void setContentView(int layout) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflating against root gives the bar LinearLayout params without attaching it yet.
        View bar = getLayoutInflater().inflate(R.layout.view_head_bar, root, false);
        root.addView(bar);
        headBar = new HeadBar(bar);
        headBar.setLeftOnClickListner(v -> finish()); // a screen may set its own
        View content = getLayoutInflater().inflate(layout, root, false);
        // Height 0 with weight 1 makes the content take all the height left under the bar; these
        // params replace the size and margins that the layout's root declares.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    public HeadBar getHeadBar() {
        return headBar;
    }

    public Activity getActivity() {
        return this;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
