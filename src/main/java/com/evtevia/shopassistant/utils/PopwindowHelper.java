/*
 * Builds and immediately shows popups for callers: bottom popups that span the screen width, and
 * one BasePopup placed at an anchor view. showBottomListPopWindow inflates a list layout and
 * passes it to buildFocusablePopWindow. That method and buildHeightPopWindow both dim the
 * background to 0.7 alpha and show the window at the bottom of the target view's window. They
 * return the live window so the caller can dismiss it later.
 */
package com.evtevia.shopassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.weight.CustomPopWindow;
import com.evtevia.shopassistant.R;
import com.flyco.dialog.widget.popup.base.BasePopup;

import java.util.List;

/**
 * 弹框工具类
 */
public class PopwindowHelper {
    /**
     * Each row shows one string of data as given. A tap goes only to the caller's listener and
     * does not close the popup, so the caller closes it through the returned window; the cancel
     * row dismisses it.
     */
    public static CustomPopWindow showBottomListPopWindow(Activity activity, View view, List<String> data, BaseQuickAdapter.OnItemClickListener listener) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_bottom_list, null);
        CustomPopWindow popuWindow= buildFocusablePopWindow(activity, popView, view, true);
        RecyclerView rvList = popView.findViewById(R.id.rv_list);

        BaseQuickAdapter<String, BaseViewHolder> mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_list, data) {
            @Override
            protected void convert(final BaseViewHolder helper, final String item) {
                helper.setText(R.id.tv_text, item);
            }
        };
        mAdapter.setOnItemClickListener(listener);


        rvList.setAdapter(mAdapter);
        // The lambda captures the window built above, so the cancel row always closes this popup
        // and no other.
        popView.findViewById(R.id.tv_cancel).setOnClickListener(v -> popuWindow.dismiss());
        return popuWindow;
    }

    /**
     * Unlike the focusable variant, the height is fixed at popHeight pixels, and a touch outside
     * the popup dismisses it.
     */
    public static CustomPopWindow buildHeightPopWindow(Context context, View contentView, final View targetView, int popHeight) {
        return new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .size(ScreenUtils.getScreenWidth(), popHeight) //显示大小
                .setAnimationStyle(R.style.PopupAnimation)//设置style
                .create()
                .showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the first varargs value is read, and an omitted value means focusable:
     * buildFocusablePopWindow(c, v, t) gives true, and (c, v, t, false, true) gives false. The
     * height wraps the content.
     */
    public static CustomPopWindow buildFocusablePopWindow(Context context, View contentView, final View targetView, boolean... focusable) {
        boolean focusable2 = true;
        if(focusable!=null && focusable.length>0) focusable2 = focusable[0];
        return new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .setFocusable(focusable2)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .size(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT) //显示大小
                .setAnimationStyle(R.style.PopupAnimation)//设置style
                .create()
                .showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * popView becomes the popup body. The show listener is set before show() so it is in place for
     * the first show. The popup sits at the anchor with TOP gravity and zero offset, with no show
     * or dismiss animation.
     */
    public static BasePopup showBasePopup(Context context, View popView, final View targetView, DialogInterface.OnShowListener onshowListener){
        BasePopup basePopup = new BasePopup(context) {
            @Override
            public View onCreateView() {
                return popView;
            }

            @Override
            public void setUiBeforShow() {

            }
        };
        basePopup.setOnShowListener(onshowListener);
        basePopup.anchorView(targetView).offset(0.0f, 0.0f).gravity(Gravity.TOP)
                .showAnim(null)
                .dismissAnim(null)
                .dimEnabled(true)
                .dimEnabled(false);
        basePopup.show();
        return basePopup;
    }

}
