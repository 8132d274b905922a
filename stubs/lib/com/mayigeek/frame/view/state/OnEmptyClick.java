// Stand-in for the mayigeek frame library (not served by any registry): written from this app's callers.
package com.mayigeek.frame.view.state;

public interface OnEmptyClick {
    void onClick();
}
