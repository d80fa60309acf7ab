/*
 * Sets up fragments the same way for every subclass. onCreateView inflates getLayoutId, binds
 * ButterKnife and builds the optional title bar, then calls initView and initData. The hidden flag
 * is saved in onSaveInstanceState and reapplied in onCreate, so a recreated fragment keeps its
 * earlier visibility. The title's back button pops the host's fragment back stack, or finishes the
 * host when the stack is empty.
 */
package com.evtevia.shopassistant.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.utils.PromptManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 上下文
     */
    protected AppCompatActivity mActivity;
    /**
     * 布局View
     */
    protected View rootView;
    /**
     * 注解Framework处理器
     */
    private Unbinder unbinder;
    protected TextView titleView, rightTitleView;
    protected ImageView backButton;

    protected abstract void initData() throws NullPointerException;

    protected abstract void initView(View rootView);

    /**
     * 标题，返回null时不初始化标题栏
     */

    protected String getTitle() {
        return null;
    }
    /**
     * Non-null text makes the right-hand title view visible and fills it, but it is only checked
     * when getTitle is also non-null.
     */
    protected String getRightTitle() {
        return null;
    }


    /**
     * 获取布局
     */
    protected abstract int getLayoutId();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be an AppCompatActivity; any other host throws
        // ClassCastException here.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only on recreation. The flag written by
        // onSaveInstanceState is reapplied in a new transaction, so the fragment is hidden or
        // shown as before rather than shown by default.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initTitle(rootView);
        //初始化View
        initView(rootView);
        //初始化数据操作
        initData();
        return rootView;
    }


    private void initTitle(View rootView) {
        String title = getTitle();
        if (title != null) {
            titleView = (TextView) rootView.findViewById(R.id.comm_title);
            titleView.setText(title);
            backButton = (ImageView) rootView.findViewById(R.id.comm_title_back);
            backButton.setOnClickListener(this::onBackClick);

            if (getRightTitle()!=null){
                rightTitleView = (TextView) rootView.findViewById(R.id.comm_title_right_text);
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(getRightTitle());
            }

            // rightTitleView is assigned whenever the title bar is built, but it is made visible
            // and given text only when getRightTitle is non-null.
            rightTitleView = (TextView) rootView.findViewById(R.id.comm_title_right_text);

            View viewContainer = rootView.findViewById(R.id.title);
            // Padding is skipped when the layout has no R.id.title container, whereas comm_title
            // and comm_title_back must exist whenever getTitle is non-null.
            if (viewContainer != null) {
                viewContainer.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            }
        }
    }

    private void onBackClick(View v) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // Finishes the host only when its fragment back stack is empty; otherwise the top entry is
        // popped.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            mActivity.finish();
        } else {
            FragmentUtils.pop(fragmentManager);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != unbinder) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * A hook NavChatFragment overrides; nothing here calls it.
     */
    public void lazyLoad() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    public void showLoading() {
        PromptManager.showLoadingDialog(mActivity);
    }

}
