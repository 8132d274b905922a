// Stand-in for the mayigeek frame library (not served by any registry): written from this app's callers.
package com.mayigeek.frame.view.state;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts the state's loading / empty / error view in place of the content view (same parent, same
 * index, same layout params; the content view is hidden) and brings the content back on success.
 * needError / needEmpty: whether a failure / an empty result gets its view. A failure without
 * its view is toasted and the content stays; an empty result without its view shows the content.
 * The empty view shows emptyError; the error view shows networkError for an I/O failure (when
 * set), otherwise the error's message. button goes to both views. A tap on a state view runs
 * its click callback (null: nothing). At most one state view stands for a content view: any
 * control over that view replaces or removes it, whichever control put it there.
 */
public class SimpleViewControl implements ViewControl {
    private final View view;
    private final ViewHttpState state;
    private final String networkError, emptyError, button;
    private final boolean needError, needEmpty;
    private final OnErrorClick onErrorClick;
    private final OnEmptyClick onEmptyClick;
    private static final Map<View, WeakReference<View>> stateViews = new WeakHashMap<>();
    private boolean loading;

    public SimpleViewControl(View view, ViewHttpState state, String networkError, String emptyError, String button,
                             boolean needError, OnErrorClick onErrorClick, boolean needEmpty, OnEmptyClick onEmptyClick) {
        this.view = view;
        this.state = state;
        this.networkError = networkError;
        this.emptyError = emptyError;
        this.button = button;
        this.needError = needError;
        this.onErrorClick = onErrorClick;
        this.needEmpty = needEmpty;
        this.onEmptyClick = onEmptyClick;
    }

    public ViewControl build() {
        return this;
    }

    @Override
    public void onStart() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) show(state.loadingView(parent));
        loading = true;
    }

    @Override
    public void onSuccess() {
        restore();
    }

    @Override
    public void onEmpty() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (!needEmpty || parent == null) {
            restore();
            return;
        }
        View v = state.emptyView(parent, emptyError, button);
        if (onEmptyClick != null) v.setOnClickListener(x -> onEmptyClick.onClick());
        show(v);
    }

    @Override
    public void onError(Throwable e) {
        String text = message(e, networkError);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (!needError || parent == null) {
            restore();
            Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        View v = state.errorView(parent, text, button);
        if (onErrorClick != null) v.setOnClickListener(x -> onErrorClick.onClick());
        show(v);
    }

    @Override
    public void onFinish() {
        if (loading) restore();
    }

    /** networkError for an I/O failure when it is set, otherwise the message of e. */
    static String message(Throwable e, String networkError) {
        String m = e.getMessage();
        if ((e instanceof IOException || m == null) && networkError != null && !networkError.isEmpty()) return networkError;
        return m != null ? m : e.toString();
    }

    private void show(View v) {
        removeStateView();
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.addView(v, parent.indexOfChild(view), view.getLayoutParams());
        view.setVisibility(View.GONE);
        stateViews.put(view, new WeakReference<>(v));
    }

    private void restore() {
        if (!stateViews.containsKey(view)) return;
        removeStateView();
        view.setVisibility(View.VISIBLE);
    }

    private void removeStateView() {
        loading = false;
        WeakReference<View> shown = stateViews.remove(view);
        View stateView = shown == null ? null : shown.get();
        if (stateView != null && stateView.getParent() != null) ((ViewGroup) stateView.getParent()).removeView(stateView);
    }
}
