// Stand-in for the mayigeek refresh helper (not served by any registry): written from this app's callers.
package com.mayigeek.nestrefreshlayout;

import com.mayigeek.frame.view.state.ViewControl;

import java.util.ArrayList;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages a list into a refresh layout. doApi() and a pull-refresh load page 1 (pages are 1-based)
 * and clear allList; a load-more loads the next page and appends. Every page asks for PER_PAGE
 * rows; a page with fewer ends load-more until the next page 1. The manager becomes the layout's
 * listener (the last manager built on a layout wins).
 */
public class NestRefreshManager<T> implements AbsRefreshLayout.OnPullListener {
    private static final int PER_PAGE = 10;

    public interface CreateApi<T> {
        Observable<ArrayList<T>> run(int page, int perPage);
    }

    public interface CallBack<T> {
        void call(ArrayList<T> allList, ArrayList<T> currentList);
    }

    public interface OnRefresh {
        void refresh();
    }

    private final AbsRefreshLayout layout;
    private final ViewControl viewControl;
    private final CreateApi<T> createApi;
    private final ArrayList<T> allList = new ArrayList<>();
    private boolean pullRefreshEnable, pullLoadEnable, hasMore = true;
    private int page;
    private CallBack<T> callBack;
    private OnRefresh refresh;

    public NestRefreshManager(AbsRefreshLayout layout, ViewControl viewControl, CreateApi<T> createApi) {
        this.layout = layout;
        this.viewControl = viewControl;
        this.createApi = createApi;
        layout.setOnPullListener(this);
        applyEnable();
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        applyEnable();
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        applyEnable();
    }

    public CallBack<T> getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** Runs at the start of every pull-refresh. */
    public void setRefresh(OnRefresh refresh) {
        this.refresh = refresh;
    }

    /** Loads page 1; the ViewControl shows its loading state. */
    public void doApi() {
        viewControl.onStart();
        load(1);
    }

    @Override
    public void onRefresh() {
        if (refresh != null) refresh.refresh();
        load(1);
    }

    @Override
    public void onLoadMore() {
        load(page + 1);
    }

    private void applyEnable() {
        layout.setPullRefreshEnable(pullRefreshEnable);
        layout.setPullLoadEnable(pullLoadEnable && hasMore);
    }

    private void load(final int p) {
        createApi.run(p, PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (p == 1) allList.clear();
                    if (list != null) allList.addAll(list);
                    page = p;
                    hasMore = list != null && list.size() >= PER_PAGE;
                    applyEnable();
                    if (allList.isEmpty()) viewControl.onEmpty();
                    else viewControl.onSuccess();
                    if (callBack != null) callBack.call(allList, list);
                }, e -> {
                    viewControl.onError(e);
                    finish();
                }, this::finish);
    }

    private void finish() {
        viewControl.onFinish();
        layout.stopRefresh();
        layout.stopLoadMore();
    }
}
