/*
 * Supplies state views for the frame's ViewHttpState callers: a plain loading layout, plus empty
 * and error layouts that share textView. Each view is inflated with parent's context but left
 * unattached, so the caller adds it.
 */
package com.renrora.art.http;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mayigeek.frame.view.state.ViewHttpState;
import com.renrora.art.R;

/** The app's loading, empty and error views. The button word is plain text; taps reach the root view. */
public class SimpleViewHttpState implements ViewHttpState {

    @Override
    public View loadingView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_state_loading, parent, false);
    }

    @Override
    public View emptyView(ViewGroup parent, String text, String button) {
        return textView(parent, R.layout.view_state_empty, text, button);
    }

    @Override
    public View errorView(ViewGroup parent, String text, String button) {
        return textView(parent, R.layout.view_state_error, text, button);
    }

    private View textView(ViewGroup parent, int layout, String text, String button) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // An empty or null text keeps the text the layout already has.
        if (!TextUtils.isEmpty(text)) ((TextView) view.findViewById(R.id.tv_view_state_text)).setText(text);
        TextView btn = view.findViewById(R.id.tv_view_state_button);
        btn.setText(button);
        // The button shows only with a non-empty word; TextUtils.isEmpty treats null as empty.
        btn.setVisibility(TextUtils.isEmpty(button) ? View.GONE : View.VISIBLE);
        return view;
    }
}
