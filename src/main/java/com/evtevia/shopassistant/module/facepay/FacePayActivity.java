/*
 * Shows payment QR codes of up to two kinds, "wap" and "wxapp", one per tab, and lets the user
 * switch tabs, save the code image, open its order records, or reset or delete the code. findViews
 * starts loadData, whose response goes to showFacePayData; that stores codes and the
 * hasWap/hasWxapp flags, picks a tab through selectTab and toggles the empty and content layouts.
 * selectTab and the save, record, reset and delete handlers all read the shared codes, flags and
 * selectedTab, so they rely on a successful load having run first. Delete and reset ask for
 * confirmation, call the server, and reload everything on success.
 */
package com.evtevia.shopassistant.module.facepay;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.facepay.FacePayServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.facepay.FacePayBean;
import com.evtevia.shopassistant.bean.facepay.FacePayCode;
import com.evtevia.shopassistant.bean.facepay.FacePayCodeBean;
import com.evtevia.shopassistant.module.orders.list.OrderCommonListActivity;
import com.evtevia.shopassistant.utils.ImageUtils;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FacePayActivity extends BaseActivity {
    /**
     * Tab heights in dp passed to styleTab: unselected tabs get 42 with a 4 dp top margin, the
     * selected tab 48 with no margin.
     */
    private static final int TAB_STYLE_NORMAL = 42;
    private static final int TAB_STYLE_SELECTED = 48;
    /**
     * One px per dp at this density; dpToPx scales by the screen's density relative to it.
     */
    private static final int BASE_DPI = 160;
    @BindView(R.id.tab_wap)
    TextView tabWap;
    @BindView(R.id.tab_wxapp)
    TextView tabWxapp;
    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.layout_tabs)
    LinearLayout layoutTabs;
    @BindView(R.id.layout_record)
    LinearLayout layoutRecord;
    @BindView(R.id.layout_qrcode)
    LinearLayout layoutQrcode;


    /**
     * Last successful server payload; null until showFacePayData has run, and the tab, save,
     * record, reset and delete handlers all read it.
     */
    private FacePayCodeBean codes;
    /**
     * Boxed flags set together in showFacePayData; a kind counts as present only when its code
     * object exists and its id is non-empty.
     */
    private Boolean hasWap, hasWxapp, hasAnyCode;


    /**
     * Key of the current tab, "wap" or "wxapp"; empty until a tab is chosen, and it keeps its old
     * value when a reload finds no codes.
     */
    private String selectedTab = "";

    /**
     * Multiplies before dividing so integer math keeps precision, then truncates: at 320 dpi, 42
     * dp gives 42*320/160 = 84 px, while at 213 dpi it gives 8946/160 = 55 px.
     */
    private int dpToPx(int dp) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (dp * displayMetrics.densityDpi) / BASE_DPI;
    }

    /**
     * Hands the image url to ImageUtils together with the message it shows when the needed
     * permission is refused.
     */
    void saveQrcode(String url) {
        ImageUtils.saveImage(mActivity, url, "必须允许相关权限才能使用下载收款码");
    }

    /**
     * On a nonzero error code only the message is shown, and every field keeps its earlier state.
     */
    protected void showFacePayData(FacePayBean response) {
        if (response.error != 0) {
            PromptManager.showSuccessToast(response.message);
            return;
        }
        codes = response.codes;
        // For example, a wap code with an empty id and a wxapp code with an id give hasWap false
        // and hasWxapp true, so only the wxapp tab is shown and selected.
        hasWap = (codes.wap != null && codes.wap.id.length() > 0);
        hasWxapp = (codes.wxapp != null && codes.wxapp.id.length() > 0);
        hasAnyCode = hasWxapp || hasWap;
        tabWap.setVisibility(hasWap ? View.VISIBLE : View.GONE);
        tabWxapp.setVisibility(hasWxapp ? View.VISIBLE : View.GONE);
        // wap is chosen when both exist; with neither, no tab is selected and only the empty
        // layout becomes visible below.
        if (hasWap) {
            selectTab("wap");
        } else if (hasWxapp) {
            selectTab("wxapp");
        }
        layoutEmpty.setVisibility(hasAnyCode ? View.GONE : View.VISIBLE);
        layoutTabs.setVisibility(hasAnyCode ? View.VISIBLE : View.GONE);
        layoutRecord.setVisibility(hasAnyCode ? View.VISIBLE : View.GONE);
        layoutQrcode.setVisibility(hasAnyCode ? View.VISIBLE : View.GONE);

        PromptManager.dismissLoadingDialog();
    }

    /**
     * Changes the tab's existing LinearLayout params in place and sets them back so the new height
     * and margin take effect; colour d1 marks the selected tab, d3 the others. The tab must sit
     * directly in a LinearLayout or the cast fails.
     */
    protected void styleTab(TextView tab, int height, int margin, Boolean selected) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
        params.height = dpToPx(height);
        params.topMargin = dpToPx(margin);
        tab.setTextColor(getResources().getColor(selected ? R.color.d1 : R.color.d3));
        tab.setLayoutParams(params);
    }



    @OnClick(R.id.tab_wap)
    void handleChangeH5(TextView view) {
        selectTab("wap");
    }

    @OnClick(R.id.tab_wxapp)
    void handleChangeWxapp(TextView view) {
        selectTab("wxapp");
    }

    /**
     * Only on confirm is the current tab's code deleted on the server; a successful delete calls
     * loadData, so the tabs and layouts reflect whatever codes remain.
     */
    @OnClick(R.id.tv_delete)
    void handleDelete(TextView view) {
        PromptManager.showSimpleConfirmDialog(mActivity, "确定要删除吗?", new PromptManager.OnPromptDialogListener() {

            @Override
            public void onConfirm() {
                PromptManager.dismissConfirmDialog();
                PromptManager.showLoadingDialog(mActivity);
                FacePayCode code = selectedTab == "wap" ? codes.wap : codes.wxapp;
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, where views may be touched.
                FacePayServiceApi.deleteCode(code.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleNetObserver<BaseResponse>() {

                            @Override
                            public void onSuccess(BaseResponse response) {
                                PromptManager.dismissLoadingDialog();
                                if (response.error == 0) {
                                    loadData();
                                } else {
                                    PromptManager.showSuccessToast(response.message);
                                }
                            }

                        });
            }

            @Override
            public void onCancel() {
                PromptManager.dismissConfirmDialog();

            }
        });
    }

    /**
     * Opens the order list for the current tab's code id, so it needs codes loaded and a tab
     * selected.
     */
    @OnClick(R.id.layout_record)
    void handleRecord(LinearLayout layout) {
        FacePayCode code = selectedTab == "wap" ? codes.wap : codes.wxapp;
        OrderCommonListActivity.startForFacepay(mActivity, code.id, "3");
    }

    /**
     * Same confirm, request and reload sequence as handleDelete, but calls resetCode for the
     * current tab's code.
     */
    @OnClick(R.id.tv_reset)
    void handleReset(TextView view) {
        PromptManager.showSimpleConfirmDialog(mActivity, "确定要重置吗?", new PromptManager.OnPromptDialogListener() {

            @Override
            public void onConfirm() {
                PromptManager.dismissConfirmDialog();
                PromptManager.showLoadingDialog(mActivity);

                FacePayCode code = selectedTab == "wap" ? codes.wap : codes.wxapp;
                FacePayServiceApi.resetCode(code.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleNetObserver<BaseResponse>() {

                            @Override
                            public void onSuccess(BaseResponse response) {
                                PromptManager.dismissLoadingDialog();
                                if (response.error == 0) {
                                    loadData();
                                } else {
                                    PromptManager.showSuccessToast(response.message);
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {
                PromptManager.dismissConfirmDialog();

            }
        });
    }

    /**
     * Saves the selected tab's image url; while selectedTab is still empty, nothing happens.
     */
    @OnClick(R.id.tv_save)
    void handleSave(TextView view) {
        if ("wap".equals(selectedTab)) {
            saveQrcode(codes.wap.qrcode);
        } else if ("wxapp".equals(selectedTab)) {
            saveQrcode(codes.wxapp.qrcode);
        }

    }

    /**
     * 设置白色的标题样式并加载收款码
     */
    @Override
    protected void findViews() {
        setWhiteTitleStyle();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_facepay;
    }

    @Override
    protected String getTitleText() {
        return "收款码";
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    /**
     * Recolours the title bar views inherited from BaseActivity: background m, white back icon and
     * title text, with the divider under the title hidden.
     */
    @Override
    protected void setWhiteTitleStyle() {
        View titleLayout = findViewById(R.id.title);
        View view_title_line = findViewById(R.id.view_title_line);
        titleLayout.setBackgroundResource(R.color.m);
        backButton.setImageResource(R.mipmap.back_w);
        titleView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        view_title_line.setVisibility(View.GONE);
    }

    /**
     * Shows a loading dialog and fetches the codes; the response reaches showFacePayData on the
     * main thread, which fills codes and the flags.
     */
    protected void loadData() {
        PromptManager.showLoadingDialog(this);
        FacePayServiceApi.getFacePayInit().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<FacePayBean>() {
                    @Override
                    public void onSuccess(FacePayBean response) {
                        PromptManager.dismissLoadingDialog();
                        showFacePayData(response);
                    }
                });
    }

    /**
     * Restyles the tabs in two passes. First each present tab is reset to the unselected look,
     * with left and right corner backgrounds when both show and a top-corner background when only
     * one does. Then the chosen tab gets the taller size, bold text and an ungrey background, and
     * its code image is loaded into imgQrcode. The flags are unboxed here, so showFacePayData must
     * have set them first; a key other than the two known ones leaves every tab unselected.
     */
    protected void selectTab(String tab) {
        selectedTab = tab;
        if (hasWap && hasWxapp) {
            tabWap.setBackground(getResources().getDrawable(R.drawable.solid_corner_left_top_6px_gray));
            tabWxapp.setBackground(getResources().getDrawable(R.drawable.solid_corner_right_top_6px_gray));
            styleTab(tabWap, TAB_STYLE_NORMAL, 4, false);
            styleTab(tabWxapp, TAB_STYLE_NORMAL, 4, false);
            tabWap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabWxapp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (hasWap) {
            tabWap.setBackground(getResources().getDrawable(R.drawable.solid_corner_top_6px_gray));
            styleTab(tabWap, TAB_STYLE_NORMAL, 4, false);
            tabWap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (hasWxapp) {
            tabWxapp.setBackground(getResources().getDrawable(R.drawable.solid_corner_top_6px_gray));
            styleTab(tabWxapp, TAB_STYLE_NORMAL, 4, false);
            tabWxapp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (tab.equals("wap")) {
            styleTab(tabWap, TAB_STYLE_SELECTED, 0, true);
            tabWap.setBackground(getResources().getDrawable(R.drawable.solid_corner_top_6px));
            tabWap.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageLoader.getInstance().createOptions(codes.wap.qrcode).withContext(mActivity).into(imgQrcode);
        } else if (tab.equals("wxapp")) {
            styleTab(tabWxapp, TAB_STYLE_SELECTED, 0, true);
            tabWxapp.setBackground(getResources().getDrawable(R.drawable.solid_corner_top_6px));
            tabWxapp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageLoader.getInstance().createOptions(codes.wxapp.qrcode).withContext(mActivity).into(imgQrcode);
        }
    }
}
