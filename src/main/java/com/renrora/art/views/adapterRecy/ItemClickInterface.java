/*
 * Callback for a tapped item, given the item and its position.
 */
package com.renrora.art.views.adapterRecy;

public interface ItemClickInterface<T> {
    void onItemClick(T item, int position);
}
