// Stand-in for the mayigeek frame library (not served by any registry): written from this app's callers.
package com.mayigeek.frame.view.state;

import android.view.View;
import android.view.ViewGroup;

/** Makes the views that a SimpleViewControl puts in place of its content view. */
public interface ViewHttpState {
    View loadingView(ViewGroup parent);

    View emptyView(ViewGroup parent, String text, String button);

    View errorView(ViewGroup parent, String text, String button);
}
