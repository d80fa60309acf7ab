/*
 * Gives every screen a shared startup and teardown. onCreate sets the layout, the optional title
 * bar, portrait orientation and a dark-font status bar, then binds ButterKnife and calls the
 * subclass hooks findViews, initView and initData in that order. It also registers a connectivity
 * broadcast receiver and subscribes to EventBus, so NetworkChangeEvent posts add or remove a
 * no-network banner window below the title bar; onResume re-checks connectivity the same way.
 * onDestroy undoes the bindings, the EventBus registration, the banner and the receiver.
 */
package com.evtevia.shopassistant.base;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.receiver.net.NetChangedReceiver;
import com.evtevia.shopassistant.receiver.net.NetworkChangeEvent;
import com.evtevia.shopassistant.utils.PromptManager;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有继承于此的子类，请在AndroidManifest.xml内注册
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected ImmersionBar immersionBar;
    /**
     * These three stay null unless getTitleText returns non-null, because initTitleBar looks them
     * up only in that case; setWhiteTitleStyle relies on them being set.
     */
    protected TextView titleView, rightTitleView;
    protected ImageView backButton;

    protected EventBus eventBus;
    /**
     * 上下文
     */
    protected AppCompatActivity mActivity;
    /***
     * 网络没有连接的时候顶部Toast显示的视图
     */
    private View noNetworkView;

    /***
     * 视图布局参数
     */
    private LayoutParams layoutParams;
    /***
     * 窗体处理者
     */
    private WindowManager windowManager;
    /***
     * 是否使用无网络提示
     */
    private boolean isNetworkViewEnabled = true;
    /***
     * 注解Framework处理器
     */
    private Unbinder unbinder;

    private NetChangedReceiver netChangedReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除默认背景
        getWindow().setBackgroundDrawable(null);
        //上下文赋值
        mActivity = this;
        //如果子类布局id为0则不使用统一的布局文件
        if (getLayoutId() != 0) {
            //统一设置布局
            setContentView(getLayoutId());
        } else {
            //初始化无需布局的layout
            initEmptyLayout();
        }
        // Must run after setContentView, because it looks up the title views in that layout. A
        // subclass that returns a title needs a layout containing comm_title, comm_title_back,
        // comm_title_right_text and title.
        initTitleBar();

        // 设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.3f);
        immersionBar.init();

        //注解初始化
        unbinder = ButterKnife.bind(this);
        //初始化View
        findViews();
        //初始化视图
        initView(savedInstanceState);
        //初始化数据操作
        initData();
        //注册无网络变化广播
        registerNetReceiver();
        //初始化EventBus
        eventBus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, and the check prevents that.
        // Registration comes last, after registerNetReceiver, so any event already finds
        // noNetworkView and its layout params in place.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (eventBus != null) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }
        // The banner is removed only if it has a parent, because WindowManager.removeView throws
        // for a view that is not attached.
        if (noNetworkView != null && noNetworkView.getParent() != null) {
            windowManager.removeView(noNetworkView);
        }
        if (netChangedReceiver != null) {
            // Clearing the field after unregistering means a second pass skips this step instead
            // of unregistering again, which would throw IllegalArgumentException.
            unregisterReceiver(netChangedReceiver);
            netChangedReceiver = null;
        }
        PromptManager.dismissConfirmDialog();
        PromptManager.dismissLoadingDialog();
    }

    /**
     * 布局id为0时的初始化
     */

    protected void initEmptyLayout() {

    }

    /**
     * 获取布局
     */
    protected abstract int getLayoutId();

    /**
     * findViewById
     */
    protected abstract void findViews();

    /**
     * 初始化视图
     */
    protected void initView(Bundle savedInstanceState) {

    }

    /***
     * 标题显示
     */
    protected String getTitleText() {
        // Returning null, the default, skips title bar setup entirely; any non-null string, even
        // "", turns it on.
        return null;
    }

    /***
     * 标题栏初始化完成后回调
     */
    protected void onTitleBarReady(View rootView) {

    }

    /***
     * 初始化数据
     */
    protected abstract void initData() throws NullPointerException;

    /**
     * 按状态栏高度设置顶部内边距
     */
    public void setTitlePadding(View rootView) {
        // Shifts the given view down by the status bar height, as initTitleBar does for the title
        // container, so its content starts below the status bar.
        rootView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
    }


    protected void initTitleBar() {
        String title = getTitleText();
        if (title != null) {
            titleView = (TextView) findViewById(R.id.comm_title);
            titleView.setText(title);
            backButton = (ImageView) findViewById(R.id.comm_title_back);
            backButton.setOnClickListener(this::onBackClick);
            rightTitleView = (TextView) findViewById(R.id.comm_title_right_text);
            View viewContainer = findViewById(R.id.title);
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            onTitleBarReady(viewContainer);
        }
    }

    /***
     * 注册网络监听广播
     */
    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        netChangedReceiver = new NetChangedReceiver();
        registerReceiver(netChangedReceiver, filter);
        // The banner view is created together with the receiver, so noNetworkView exists whenever
        // updateNoNetworkView runs from onResume or from an event.
        initNoNetworkView();
    }

    /***
     * 初始化无网络提示视图
     */
    protected void initNoNetworkView() {
        noNetworkView = getLayoutInflater().inflate(R.layout.view_no_network, null);
        TextView tv_no_net = noNetworkView.findViewById(R.id.tv_no_net);
        tv_no_net.setOnClickListener(v -> NetworkUtils.openWirelessSettings());
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The banner is its own TYPE_APPLICATION window, full width and wrap-content high.
        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL leaves key focus with the activity and
        // passes touches outside the banner to the windows behind it.
        layoutParams = new android.view.WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        // The y offset moves the top-gravity window down by the title bar height, so the banner
        // sits just under the title bar instead of over it.
        layoutParams.y = (int) getResources().getDimension(R.dimen.comm_title_height);
    }

    /***
     * 更新无网络View状态
     *
     * @param isConnected 网络是否已连接
     */
    private void updateNoNetworkView(boolean isConnected) {
        // The parent checks make add and remove idempotent: a repeated disconnected state does not
        // add the view twice, and a connected state with no banner showing does nothing.
        if (isNetworkViewEnabled()) {
            if (isConnected) {
                if (noNetworkView != null && noNetworkView.getParent() != null) {
                    windowManager.removeView(noNetworkView);
                }
            } else if (noNetworkView.getParent() == null) {
                windowManager.addView(noNetworkView, layoutParams);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangeEvent event) {
        updateNoNetworkView(event.isConnected());
    }

    /**
     * 设置无网络状态View是否可用
     *
     * @return 默认可用
     */
    private boolean isNetworkViewEnabled() {
        return isNetworkViewEnabled;
    }

    private void onBackClick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * fragment回退销毁
     */
    protected void back() {
        // If fragments are on the back stack, the top one is popped; only an empty stack reaches
        // the default back handling, which leaves the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            FragmentUtils.pop(getSupportFragmentManager());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (KeyboardUtils.isSoftInputVisible(this)) KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks connectivity on each resume, so the banner matches the network state whenever
        // the screen returns, not only when an event arrives.
        updateNoNetworkView(NetworkUtils.isConnected());
    }

    @Override
    protected void onStop() {
        super.onStop();
        PromptManager.dismissLoadingDialog();
    }

    /*********白色标题栏*********/
    protected void setWhiteTitleStyle() {
        // Requires the title bar that initTitleBar sets up, since backButton and titleView are
        // otherwise null, and the layout must contain view_title_line.
        View rootView = findViewById(R.id.title);
        View v = findViewById(R.id.view_title_line);
        rootView.setBackgroundResource(R.color.transparent);
        backButton.setImageResource(R.mipmap.back_w);
        titleView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        v.setVisibility(View.GONE);

    }
}
