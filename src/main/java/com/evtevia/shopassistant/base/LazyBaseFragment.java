/*
 * Defers loadData() until the fragment is visible and its view exists, and runs it once per
 * created view. Visibility comes from setUserVisibleHint or onHiddenChanged, and either can arrive
 * before or after onCreateView. tryLoadData is therefore called from both sides, so whichever
 * event comes second triggers the load. onDestroyView re-arms the load for the next view.
 */
package com.evtevia.shopassistant.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lazy load fragment.
 */
public abstract class LazyBaseFragment extends BaseFragment {
    /**
     * fragment是否可见
     */
    private boolean isVisibleToUser = false;
    /**
     * 是否需要重新加载数据
     */
    private boolean needsLoad = true;
    /**
     * View是否已经创建好
     */
    private boolean viewCreated = false;

    private void tryLoadData() {
        // Example: setUserVisibleHint(true) arriving before the view exists leaves viewCreated
        // false, so the load waits for onCreateView.
        if (isVisibleToUser && viewCreated && needsLoad) {
            loadData();
            needsLoad = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewCreated = true;
        tryLoadData();
        return rootView;
    }

    protected abstract void loadData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 重新创建的fragment用的是同一个实例，所以将状态重置。
        needsLoad = true;
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onInvisible runs while the flag is still true. On show, the flag is set first so that
        // tryLoadData inside onVisible sees it.
        if (hidden) {
            onInvisible();
            isVisibleToUser = false;
        } else {
            isVisibleToUser = true;
            onVisible();
        }
    }

    /**
     * 当界面可见时调用。
     */
    protected void onVisible() {
        tryLoadData();
    }

    /**
     * 当界面不可见时调用。
     */
    protected void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of using the parameter.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }
}
