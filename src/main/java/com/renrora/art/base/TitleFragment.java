/*
 * Splits a fragment's setup into steps: onCreateView stores the subclass's view in the field view,
 * then onViewCreated calls initView, initData and initControl, so each step can find child views
 * through view.
 */
package com.renrora.art.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose content comes from onCreateContentView; once the view exists, initView,
 * initData and initControl run in that order.
 */
public abstract class TitleFragment extends Fragment {
    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If this returns null, the framework skips onViewCreated and none of the init steps run.
        view = onCreateContentView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initControl();
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();

    public abstract void initControl();
}
