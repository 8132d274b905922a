// Stand-in for the mayigeek frame library (not served by any registry): written from this app's callers.
package com.mayigeek.frame.view.state;

import android.app.Dialog;
import android.widget.Toast;

/**
 * Drives a loading dialog, shown already or again by onStart: a failure is toasted (networkError for an I/O failure
 * when set, otherwise the error's message) and then onErrorClick runs; an empty result toasts
 * emptyText when set; onFinish dismisses the dialog.
 */
public class SimpleToastViewControl implements ViewControl {
    private final Dialog dialog;
    private final OnErrorClick onErrorClick;
    private final String networkError, emptyText;

    public SimpleToastViewControl(Dialog dialog, OnErrorClick onErrorClick, String networkError, String emptyText) {
        this.dialog = dialog;
        this.onErrorClick = onErrorClick;
        this.networkError = networkError;
        this.emptyText = emptyText;
    }

    public ViewControl build() {
        return this;
    }

    @Override
    public void onStart() {
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onEmpty() {
        if (emptyText != null && !emptyText.isEmpty()) toast(emptyText);
    }

    @Override
    public void onError(Throwable e) {
        toast(SimpleViewControl.message(e, networkError));
        if (onErrorClick != null) onErrorClick.onClick();
    }

    @Override
    public void onFinish() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    private void toast(String text) {
        Toast.makeText(dialog.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
