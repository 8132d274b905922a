/*
 * Puts every header view before the data rows: getItemCount adds both counts, and headers take
 * view types counting up from Integer.MIN_VALUE. Data rows use type 0 and go to the subclass with
 * the header count subtracted. Headers are wrapped as they are and never bound. Neither
 * addHeaderView nor setData notifies the RecyclerView, so callers must.
 */
package com.renrora.art.views.adapterRecy;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView adapter with header views above the data rows; data row i is mData.get(i). */
public abstract class AdvancedAdapter<VH extends AdvancedAdapter.ViewHolder, T> extends RecyclerView.Adapter<AdvancedAdapter.ViewHolder> {

    /** Header n has view type HEADER_TYPE + n; data rows use type 0. */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final List<View> mHeaderViews = new ArrayList<>();
    public List<T> mData = new ArrayList<>();
    public ItemClickInterface<T> listener;

    public abstract void onBindAdvanceViewHolder(VH holder, int i);

    public abstract VH onCreateAdvanceViewHolder(ViewGroup parent, int viewType);

    public int getmHeaderViews() {
        return mHeaderViews.size();
    }

    public void addHeaderView(View view) {
        if (view != null) mHeaderViews.add(view);
    }

    public void setData(List<T> data) {
        // Keeps the caller's own list, so later changes to it show here after a notify; null
        // becomes a new empty list.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public void setListener(ItemClickInterface<T> listener) {
        this.listener = listener;
    }

    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 3 rows, positions 0 and 1 get MIN_VALUE and MIN_VALUE + 1, and
        // positions 2 to 4 get 0.
        return position < mHeaderViews.size() ? HEADER_TYPE + position : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaderViews.size()) {
            View header = mHeaderViews.get(viewType - HEADER_TYPE);
            // A view can have only one parent, so a header recreated for a new holder is first
            // detached from the old one.
            if (header.getParent() != null) ((ViewGroup) header.getParent()).removeView(header);
            if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // headers span every column of a staggered grid
                ViewGroup.LayoutParams old = header.getLayoutParams();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the header keeps any height it
                // already had.
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(-1, old == null ? -2 : old.height);
                lp.setFullSpan(true);
                header.setLayoutParams(lp);
            }
            return new ViewHolder(header);
        }
        return onCreateAdvanceViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header holders are skipped; with 2 headers, position 3 binds data row 1.
        if (position >= mHeaderViews.size()) onBindAdvanceViewHolder((VH) holder, position - mHeaderViews.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** Position in the adapter; subclasses subtract the header rows. */
        public int getAdpPosition() {
            // This may be NO_POSITION, -1, while the holder is unbound or being removed.
            return getAdapterPosition();
        }
    }
}
