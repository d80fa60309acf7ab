/*
 * Runs the screen that creates a shop goods item or edits an existing one, then saves it through
 * GoodsServiceApi. launchEditor passes the goods id and a review flag as extras. findViews and
 * getTitleText read them, and initData loads an add or edit template; bindTemplate then stores the
 * template's lists, sets the audit panels and save button, and calls fillDetails to fill the form.
 * Form rows open sub-editor screens whose results return as EventBus events to the @Subscribe
 * methods, while picked images and videos return through onActivityResult and are uploaded at
 * once. Spec and option data are shared with the SKU editors through SpManager, which is cleared
 * after a successful save and on back. saveGoods runs validateForm, then submitGoods builds a flat
 * "data[...]" parameter map and posts it.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.easy.module.customerview.form.FormLayout;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.easy.module.net.listener.OnUploadListener;
import com.easy.module.utils.GsonUtil;
import com.evtevia.shopassistant.Config;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.UploadFileBean;
import com.evtevia.shopassistant.bean.goods.GoodsBean;
import com.evtevia.shopassistant.bean.goods.GoodsCategorySelectEvent;
import com.evtevia.shopassistant.bean.goods.GoodsParamsEditBean;
import com.evtevia.shopassistant.bean.goods.GoodsStatusBean;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.bean.goods.OptionsBean;
import com.evtevia.shopassistant.bean.goods.SpecsBean;
import com.evtevia.shopassistant.event.CardEvent;
import com.evtevia.shopassistant.event.EditEvent;
import com.evtevia.shopassistant.event.GoodsFormEvent;
import com.evtevia.shopassistant.event.SkuEvent;
import com.evtevia.shopassistant.module.common.EditActivity;
import com.evtevia.shopassistant.module.common.RichEditActivity;
import com.evtevia.shopassistant.module.goods.GoodsAuditDetailActivity;
import com.evtevia.shopassistant.utils.CommentUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.imageselect.GridImageAdapter;
import com.evtevia.shopassistant.weight.imageselect.ImageSelectRecyclerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsEditActivity extends BaseActivity {
    @BindView(R.id.goodsedit_autoclose)
    FormLayout formLayoutGoodsAutoClose;
    @BindView(R.id.goodsedit_autosend)
    FormLayout formLayoutGoodsAutoSend;
    @BindView(R.id.goodsedit_autosend_content)
    FormLayout formLayoutGoodsAutoSendContent;
    @BindView(R.id.goodsedit_category)
    FormLayout formLayoutGoodsCategory;
    @BindView(R.id.goodsedit_goodsdispatch)
    FormLayout formLayoutGoodsDispatch;
    @BindView(R.id.goodsedit_content)
    FormLayout formLayoutGoodsContent;
    @BindView(R.id.goodsedit_goodscard)
    FormLayout formLayoutGoodsCard;
    @BindView(R.id.goodsedit_memberdiscount)
    FormLayout formLayoutGoodsMemberDiscount;
    @BindView(R.id.goodsedit_original_price)
    FormLayout formLayoutGoodsOriginalPrice;
    @BindView(R.id.goodsedit_price)
    FormLayout formLayoutGoodsPrice;
    @BindView(R.id.goodsedit_sale)
    FormLayout formLayoutGoodsSale;
    @BindView(R.id.goodsedit_showdispatch)
    FormLayout formLayoutGoodsShowDispatch;
    @BindView(R.id.goodsedit_goodssn)
    FormLayout formLayoutGoodsSn;
    @BindView(R.id.goodsedit_stock)
    FormLayout formLayoutGoodsStock;
    @BindView(R.id.goodsedit_showsales)
    FormLayout formLayoutGoodsShowSale;
    @BindView(R.id.goodsedit_showstock)
    FormLayout formLayoutGoodsShowStock;
    @BindView(R.id.goodsedit_status)
    FormLayout formLayoutGoodsStatus;
    @BindView(R.id.goodsedit_subtitle)
    FormLayout formLayoutGoodsSubTitle;
    @BindView(R.id.goodsedit_title)
    FormLayout formLayoutGoodsTitle;
    @BindView(R.id.goodsedit_type)
    FormLayout formLayoutGoodsType;
    @BindView(R.id.goodsedit_form)
    FormLayout formLayoutGoodsForm;
    @BindView(R.id.goodsedit_sku)
    FormLayout formLayoutGoodsSku;
    @BindView(R.id.goodsedit_sku_detail)
    FormLayout formLayoutGoodsSkuDetail;
    @BindView(R.id.goodsedit_autoclose_time)
    FormLayout formLayoutGoodsAutoCloseTime;
    @BindView(R.id.goodsedit_params)
    FormLayout formLayoutGoodsParams;

    /**
     * Goods type code. It is loaded from the template goods, or set from the type dialog as list
     * position plus one. fillDetails labels "1", "2", "3", "7", "8" and "9", and many rows and
     * request fields depend on it.
     */
    String goodsType;
    @BindView(R.id.goodsedit_goodsWriteoffType)
    FormLayout goodsedit_goodsWriteoffType;
    @BindView(R.id.goodsedit_writeoffTimes)
    FormLayout goodsedit_writeoffTimes;
    @BindView(R.id.goodsedit_writeoffType)
    FormLayout goodsedit_writeoffType;
    @BindView(R.id.goodsedit_validTime)
    FormLayout goodsedit_validTime;
    @BindView(R.id.goodsedit_booking_type)
    FormLayout goodsedit_booking_type;
    @BindView(R.id.goodsedit_booking_price)
    FormLayout goodsedit_booking_price;
    @BindView(R.id.goodsedit_booking_date)
    FormLayout goodsedit_booking_date;
    /**
     * Compressed local path of the main image last picked; uploadThumb sends this file.
     */
    String thumbLocalPath;
    String videoLocalPath;
    /**
     * Last picker result for the main image, handed back to the picker through selectionMedia so
     * the previous pick shows as selected.
     */
    private List<LocalMedia> thumbMedia = new ArrayList<>();
    String goodsTitle;
    String goodsSubTitle;
    /**
     * Status code sent as data[goods][status]. New goods start at "1", and fillDetails or
     * onStatusOk replace it; "3" also makes submitGoods send putawayTime.
     */
    String goodsStatus = "1";
    /**
     * Scheduled listing time from the status editor's other field. submitGoods sends it with ":00"
     * appended, only when the status is "3".
     */
    String putawayTime;
    String zeroFlag = "0";
    /**
     * "1" or "0", recomputed from the auto-close switch in validateForm and sent as
     * auto_warehouse.
     */
    String autoClose = "0";
    /**
     * Off-shelf time, either loaded from auto_warehouse_time or written by the picker in
     * dateFormat's "yyyy-MM-dd HH:mm" pattern. It is sent only when autoClose is "1".
     */
    String autoCloseTime;
    String stock;
    /**
     * Card library id for type "3" goods, set by onCardOk or from the loaded goods. submitGoods
     * replaces it with "0" for multi-spec goods.
     */
    String virtualCardId;
    /**
     * Chosen form id. onFormOk may set it empty, and submitGoods then sends "0".
     */
    String formId;
    String virtualSales;
    /**
     * Hide flags are the inverse of the "show" switches: a switch that is on gives "0" and one
     * that is off gives "1".
     */
    private String salesHide;
    private String stockHide;
    String autoDelivery;
    String autoDeliveryContent;
    String categoryIds;
    /**
     * "1" means multi-spec and "0" single-spec. It selects the price, stock and spec branches in
     * validateForm, buildSkuParams and submitGoods.
     */
    String hasOption = "0";
    String price;
    String originalPrice;
    /**
     * Delivery template id. The value "-1" stands for the unified fee case, where dispatchPrice is
     * sent instead. bindTemplate presets the template marked is_default "1", and fillDetails or
     * onDispatchOk may replace it.
     */
    String dispatchId;
    String dispatchPrice = "0";
    private String memberDiscount;
    private String dispatchHide;
    /**
     * Server path of the main image, from an upload or the loaded goods. validateForm refuses to
     * save while it is empty.
     */
    String thumbUrl;
    String videoThumbLocalPath;
    String videoThumbUrl;
    String videoUrl;
    /**
     * Rich text detail body. Its row shows only whether it is empty ("未添加") or filled ("已添加").
     */
    private String contentHtml;
    String goodsCode;
    @BindView(R.id.iv_goodsedit_thumb)
    ImageView formLayoutGoodsThumb;
    @BindView(R.id.tv_thumb)
    TextView tvThumbInfo;
    @BindView(R.id.iv_goodsedit_video_thumb)
    ImageView formLayoutGoodsVideoThumb;
    @BindView(R.id.tv_video_thumb)
    TextView tvVideoThumbInfo;
    @BindView(R.id.iv_goodsedit_video)
    ImageView formLayoutGoodsVideo;
    @BindView(R.id.tv_video)
    TextView tvVideoInfo;
    @BindView(R.id.imageadd_banner)
    ImageSelectRecyclerView formLayoutImageBanner;
    /**
     * Parameter settings sent with the goods. fillDetails creates it on both of its paths and
     * onParamsOk replaces it, so submitGoods can read it once the template has loaded.
     */
    private GoodsParamsEditBean paramsBean;
    /**
     * Flat form parameters for the save request, with keys such as "data[goods][title]" or
     * "data[specs][0][items][1][id]". It is cleared at the start of every submitGoods.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * True when the loaded goods has activity_goods "1". fillDetails then locks the price and spec
     * rows, and the flag is passed on to the SKU detail editor.
     */
    private boolean activityGoods = false;
    /**
     * Read from the "isFromCheck" extra. When true, the media pickers are disabled, fields are
     * made read-only, and each sub-editor is opened with its editable argument false.
     */
    private boolean fromCheck = false;
    /**
     * Sum of option stocks computed in buildSkuParams. It is reported after saving when the stock
     * field is empty.
     */
    private int totalStock;
    private float minOptionPrice;// 未填写单价时使用的价格，取第一个非零的规格价格

    /**
     * Server paths of the carousel images, in the order their uploads succeeded. Together with the
     * grid's selection limit it is capped at 10 by refreshBannerLimit. fillDetails replaces the
     * list with the loaded goods' thumbs.
     */
    private List<String> bannerThumbs = new ArrayList<>();
    private List<GoodsTemplateBean.VirtualListBean> virtualList;
    private List<GoodsTemplateBean.CateListBean> cateList;
    private List<GoodsTemplateBean.DispatchListBean> dispatchList;
    private List<GoodsTemplateBean.FormListBean> formList;

    /**
     * When 1, the type dialog offers a third, card-code entry.
     */
    private int isSupportVirtual;
    @BindView(R.id.ll_is_merch)
    LinearLayout llIsMerch;
    @BindView(R.id.ll_audit_0)
    LinearLayout llAudit0;
    @BindView(R.id.ll_audit_1)
    LinearLayout llAudit1;
    @BindView(R.id.ll_audit_2)
    LinearLayout llAudit2;
    @BindView(R.id.ll_audit_btns)
    LinearLayout llAuditBtns;

    /**
     * check_goods from the template. With a merchant account, 1 means a new goods item is
     * submitted for review behind a confirm dialog.
     */
    private int checkGoods = 0;
    private GoodsBean goodsBean;
    private GoodsTemplateBean goodsTemplate;
    /**
     * audit_status of the loaded goods. In edit mode "0" shows the pending panel with audit
     * buttons, and "2" shows the refusal reason.
     */
    private String auditStatus = "0";
    private String goodsId;
    private boolean isEditMode = false;
    /**
     * Read once when the activity object is built, not refreshed later.
     */
    private boolean isMerchant = SpManager.isMerchant();
    /**
     * Set by bindTemplate for an edited goods item whose audit status is "0". The audit buttons
     * are then shown and the save button's visibility is left unchanged.
     */
    private boolean auditPending = false;

    @BindView(R.id.tv_audit_time)
    TextView tvAuditTime;
    @BindView(R.id.tv_audit_refuse_reason)
    TextView tvAuditRefuseContent;
    @BindView(R.id.tv_merch_name)
    TextView tvMerchName;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private boolean submitting = false;
    /**
     * Created in findViews; showOffShelfPicker both parses and formats with it, so it must exist
     * before the picker opens.
     */
    private SimpleDateFormat dateFormat;
    private List<LocalMedia> videoThumbMedia = new ArrayList<>();
    private List<LocalMedia> videoMedia = new ArrayList<>();

    /**
     * Connects each form row to its handler. It must run after findViews has read fromCheck: in
     * review mode the three media views get no click listener and are disabled, and the banner
     * grid can neither add nor delete. The other rows still open their editors, which receive
     * !fromCheck and so open read-only.
     */
    private void bindClickListeners() {
        formLayoutGoodsAutoCloseTime.setOnFormClickListener(view -> onAutoCloseTimeClick(view));
        formLayoutGoodsType.setOnFormClickListener(view -> onTypeClick(view));
        formLayoutGoodsTitle.setOnFormClickListener(view -> onTitleClick(view));
        formLayoutGoodsSubTitle.setOnFormClickListener(view -> onSubTitleClick(view));
        formLayoutGoodsAutoSendContent.setOnFormClickListener(view -> onAutoSendClick(view));
        formLayoutGoodsSn.setOnFormClickListener(view -> onSnClick(view));
        formLayoutGoodsStatus.setOnFormClickListener(view -> onStatusClick(view));
        formLayoutGoodsForm.setOnFormClickListener(view -> onFormClick(view));
        formLayoutGoodsCard.setOnFormClickListener(view -> onCardClick(view));
        if (!fromCheck) {
            formLayoutGoodsThumb.setOnClickListener(this::onThumbClick);
            formLayoutGoodsVideoThumb.setOnClickListener(this::onVideoThumbClick);
            formLayoutGoodsVideo.setOnClickListener(this::onVideoClick);
        } else {
            formLayoutGoodsThumb.setEnabled(false);
            formLayoutImageBanner.setCanSelect(false);
            formLayoutImageBanner.setCanDelete(false);
            formLayoutGoodsVideoThumb.setEnabled(false);
            formLayoutGoodsVideo.setEnabled(false);
        }
        formLayoutGoodsSku.setOnFormClickListener(view -> onSkuClick(view));
        formLayoutGoodsSkuDetail.setOnFormClickListener(view -> onSkuDetailClick(view));
        formLayoutGoodsCategory.setOnFormClickListener(view -> onCategoryClick(view));
        formLayoutGoodsDispatch.setOnFormClickListener(view -> onDispatchClick(view));
        formLayoutGoodsContent.setOnFormClickListener(view -> onContentClick(view));
        formLayoutGoodsParams.setOnFormClickListener(view -> onParamsClick(view));
    }

    /**
     * Opens a date-time picker whose starting point is the current autoCloseTime, or now when none
     * is set. If the stored text does not parse, the exception is printed and no start date is
     * set. A confirmed date is formatted back to "yyyy-MM-dd HH:mm" and written both to
     * autoCloseTime and the row, which validateForm later checks.
     */
    private void showOffShelfPicker() {
        DatePickDialog dialog = new DatePickDialog(mActivity);
        dialog.setYearLimt(10);
        dialog.setTitle("请选择下架时间");
        dialog.setType(DateType.TYPE_ALL);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        try {
            if (!TextUtils.isEmpty(autoCloseTime)) {
                Date date = dateFormat.parse(autoCloseTime);
                dialog.setStartDate(date);
            } else {
                dialog.setStartDate(new Date());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                autoCloseTime = dateFormat.format(date);
                formLayoutGoodsAutoCloseTime.setDescText(autoCloseTime);
            }
        });
        dialog.show();
    }

    /**
     * Opens the editor in add mode: the null id makes TextUtils.isEmpty(goodsId) true everywhere
     * it is tested.
     */
    public static void startNew(Context context) {
        launchEditor(context, null, false);
    }

    public static void startWithId(Context context, String id) {
        launchEditor(context, id, false);
    }

    /**
     * Shared launcher. The id extra selects add or edit mode, and isFromCheck selects review mode,
     * in which the screen is mostly read-only.
     */
    public static void launchEditor(Context context, String id, boolean fromCheck) {
        Intent intent = new Intent(context, GoodsEditActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isFromCheck", fromCheck);
        context.startActivity(intent);
    }

    /**
     * Uploads each newly picked carousel image separately, using its compressed path. Every
     * success parses the path from the JSON response, appends it to bannerThumbs and lowers the
     * remaining picker limit. uploadedCount is reset for the batch, and loading is hidden once the
     * count of successes equals the batch size; a failure hides loading and shows an error
     * instead. For example, with three images, loading is hidden by the third success.
     */
    private void uploadBanner(List<LocalMedia> thumbMedia) {
        uploadedCount = 0;
        Map<String, String> params = new HashMap<>();
        params.put("type", "image");
        for (int i = 0; i < thumbMedia.size(); i++) {
            String localPath = thumbMedia.get(i).getCompressPath();
            // The callbacks refer to the thumbMedia parameter, the new batch, not the field of the
            // same name.
            RxUtils.uploadFile("https://shop.example/utility/attachment/upload", params, new File(localPath),
                    new OnUploadListener() {
                @Override
                public void onError() {
                    PromptManager.hideLoading();
                    PromptManager.showError("商品图片上传失败");
                }

                @Override
                public void onSuccess(String responseString) {
                    Gson gson = new Gson();
                    UploadFileBean bean = gson.fromJson(responseString, UploadFileBean.class);
                    String data = bean.getData().getPath();
                    bannerThumbs.add(data);
                    refreshBannerLimit();
                    uploadedCount++;
                    if (uploadedCount == thumbMedia.size()) {
                        PromptManager.hideLoading();
                    }
                }

                @Override
                public void onProgress(float percent, long speed) {

                }

                @Override
                public void onStart() {
                    PromptManager.showLoading(mActivity);
                }
            });
        }
    }

    /**
     * Uploads the picked main image. On success thumbUrl becomes the returned server path; on
     * failure thumbUrl keeps its earlier value, which validateForm then checks.
     */
    private void uploadThumb() {
        PromptManager.showLoading(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("type", "image");
        RxUtils.uploadFile("https://shop.example/utility/attachment/upload", params, new File(thumbLocalPath),
                new OnUploadListener() {
            @Override
            public void onError() {
                PromptManager.hideLoading();
                PromptManager.showError("商品主图上传失败");
            }

            @Override
            public void onSuccess(String responseString) {
                PromptManager.hideLoading();
                Gson gson = new Gson();
                UploadFileBean bean = gson.fromJson(responseString, UploadFileBean.class);
                thumbUrl = bean.getData().getPath();
            }

            @Override
            public void onProgress(float percent, long speed) {

            }

            @Override
            public void onStart() {
                PromptManager.showLoading(mActivity);
            }
        });
    }

    /**
     * Uploads the picked video file with type "video"; a success stores the returned server path
     * in videoUrl for submitGoods.
     */
    private void uploadVideo() {
        PromptManager.showLoading(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("type", "video");
        RxUtils.uploadFile("https://shop.example/utility/attachment/upload", params, new File(videoLocalPath),
                new OnUploadListener() {
            @Override
            public void onError() {
                PromptManager.hideLoading();
                PromptManager.showError("视频封面图上传失败");
            }

            @Override
            public void onSuccess(String responseString) {
                PromptManager.hideLoading();
                Gson gson = new Gson();
                UploadFileBean bean = gson.fromJson(responseString, UploadFileBean.class);
                videoUrl = bean.getData().getPath();
            }

            @Override
            public void onProgress(float percent, long speed) {

            }

            @Override
            public void onStart() {
                PromptManager.showLoading(mActivity);
            }
        });
    }

    /**
     * Uploads the picked video cover image; a success stores the returned path in videoThumbUrl.
     */
    private void uploadVideoThumb() {
        PromptManager.showLoading(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("type", "image");
        RxUtils.uploadFile("https://shop.example/utility/attachment/upload", params, new File(videoThumbLocalPath),
                new OnUploadListener() {
            @Override
            public void onError() {
                PromptManager.hideLoading();
                PromptManager.showError("视频封面图上传失败");
            }

            @Override
            public void onSuccess(String responseString) {
                PromptManager.hideLoading();
                Gson gson = new Gson();
                UploadFileBean bean = gson.fromJson(responseString, UploadFileBean.class);
                videoThumbUrl = bean.getData().getPath();
            }

            @Override
            public void onProgress(float percent, long speed) {

            }

            @Override
            public void onStart() {
                PromptManager.showLoading(mActivity);
            }
        });
    }

    /**
     * Checks the form in a fixed order and stops at the first problem, showing a prompt and
     * clearing submitting so saveGoods can run again. Along the way it copies price, original
     * price, stock and virtual sales from their rows into fields. Only after every check passes
     * does it turn the switches into the "1"/"0" flags that submitGoods sends.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(goodsType)) {
            submitting = false;
            PromptManager.showInfo("请选择商品类型");
            return false;
        }
        if (TextUtils.isEmpty(goodsTitle)) {
            submitting = false;
            PromptManager.showInfo("请填写商品名称");
            return false;
        }
        // Price is read even in multi-spec mode, where its row is hidden, but it is checked only
        // for single-spec goods.
        price = formLayoutGoodsPrice.getDescText();
        if (!"1".equals(hasOption)) {
            if (TextUtils.isEmpty(price) || !MyStringUtils.isNumeric(price)) {
                submitting = false;
                PromptManager.showInfo("请填写售卖价格");
                return false;
            }
        }
        // An empty original price is normalised to "" so submitGoods leaves original_price out.
        originalPrice = formLayoutGoodsOriginalPrice.getDescText();
        if (!TextUtils.isEmpty(originalPrice)) {
            if (!MyStringUtils.isNumeric(originalPrice)) {
                submitting = false;
                PromptManager.showInfo("请填写正确的划线价格");
                return false;
            }
        } else {
            originalPrice = "";
        }

        // Single-spec card-code goods need a card library id before saving. Multi-spec ones pick a
        // card per option.
        if ("3".equals(goodsType) && !"1".equals(hasOption) && TextUtils.isEmpty(virtualCardId)) {
            submitting = false;
            PromptManager.showInfo("请选择卡密库");
            return false;
        }

        // Card-code goods (type "3") skip the stock check, and multi-spec goods of other types may
        // leave stock empty, because options carry their own stock.
        stock = formLayoutGoodsStock.getDescText();
        if (!"3".equals(goodsType)) {
            if (TextUtils.isEmpty(stock) || !MyStringUtils.isNumeric(stock)) {
                if (!"1".equals(hasOption)) {
                    submitting = false;
                    PromptManager.showInfo("请填写正确的库存数量");
                    return false;
                }
            }
        }

        virtualSales = formLayoutGoodsSale.getDescText();
        if (!MyStringUtils.isNumeric(virtualSales)) {
            submitting = false;
            PromptManager.showInfo("请填写正确的销量");
            return false;
        }

        // The main image must have finished uploading: the check uses the server path, not the
        // local pick.
        if (TextUtils.isEmpty(thumbUrl)) {
            submitting = false;
            PromptManager.showInfo("请上传商品主图");
            return false;
        }

        // At least one carousel image must have uploaded successfully.
        if (bannerThumbs.size() <= 0) {
            submitting = false;
            PromptManager.showInfo("请上传商品轮播图");
            return false;
        }

        // This reads the time row's text, not autoCloseTime, so the row must show a chosen time
        // whenever the switch is on.
        if (formLayoutGoodsAutoClose.getSwitchSelected()) {
            if (TextUtils.isEmpty(formLayoutGoodsAutoCloseTime.getDescText())) {
                submitting = false;
                PromptManager.showInfo("请选择下架时间");
                return false;
            }
        }
        autoClose = formLayoutGoodsAutoClose.getSwitchSelected() ? "1" : "0";
        autoDelivery = formLayoutGoodsAutoSend.getSwitchSelected() ? "1" : "0";
        // The show switches are inverted into hide flags: "show sales" on gives sales_hide "0".
        salesHide = formLayoutGoodsShowSale.getSwitchSelected() ? "0" : "1";
        stockHide = formLayoutGoodsShowStock.getSwitchSelected() ? "0" : "1";
        dispatchHide = formLayoutGoodsShowDispatch.getSwitchSelected() ? "0" : "1";
        memberDiscount = formLayoutGoodsMemberDiscount.getSwitchSelected() ? "1" : "0";

        return true;
    }

    /**
     * Applies a loaded template. It records the goods, review setting and audit status; chooses
     * which audit panel and save label to show; stores the option, category, delivery and form
     * lists; and pushes spec data into SpManager for the SKU editors. fillDetails comes last
     * because it looks names up in the lists stored here.
     */
    private void bindTemplate(GoodsTemplateBean bean) {
        this.goodsBean = bean.goods;
        checkGoods = bean.check_goods;
        auditStatus = goodsBean.audit_status;
        // Edit mode depends only on having an id, so a template without goods data still counts as
        // new when the id is empty.
        isEditMode = !TextUtils.isEmpty(goodsId);
        // A merchant adding goods that need review sees the merchant notice panel. Otherwise, in
        // edit mode, at most one panel is shown: pending ("0", with audit time), refused ("2",
        // with reason), or the merchant name when one exists.
        if (isMerchant && bean.check_goods == 1 && !isEditMode) {
            llIsMerch.setVisibility(View.VISIBLE);
        } else {
            if (isEditMode && "0".equals(goodsBean.audit_status)) {
                auditPending = true;
                llAudit0.setVisibility(View.VISIBLE);
                // The audit time comes from merch when present and otherwise from
                // merch_goods_audit; buildAuditIntent uses the same fallback.
                GoodsTemplateBean.GoodsMerch merch = bean.merch;
                if (merch != null) {
                    tvAuditTime.setText(merch.audit_time);
                } else {
                    tvAuditTime.setText(bean.merch_goods_audit.audit_time);
                }
            } else if (isEditMode && "2".equals(goodsBean.audit_status)) {
                // 审核不通过
                llAudit2.setVisibility(View.VISIBLE);
                tvAuditRefuseContent.setText(bean.merch_goods_audit.refuse_reason);
            } else if (isEditMode && bean.merch != null && !TextUtils.isEmpty(bean.merch.name)) {
                // 代售
                llAudit1.setVisibility(View.VISIBLE);
                tvMerchName.setText(bean.merch.name);
            }
        }

        // While an audit is pending, the audit buttons are shown and the save button's visibility
        // is not set here.
        if (auditPending) {
            llAuditBtns.setVisibility(View.VISIBLE);
        } else {
            if (!isEditMode) {
                if (isMerchant && bean.check_goods == 1) {
                    tvSave.setText("提交审核");
                } else {
                    tvSave.setText("保存");
                }
            } else {
                // Types "8" and "9" get a disabled label and grey background; saveGoods also
                // returns at once for them.
                if ("8".equals(goodsBean.type) || "9".equals(goodsBean.type)) {
                    tvSave.setText("该商品暂不支持在APP编辑");
                    tvSave.setBackground(getResources().getDrawable(R.drawable.selector_disabled_gray_max));
                } else {
                    if (isMerchant && "0".equals(goodsBean.audit_status)) {
                        tvSave.setText("重新提交审核");
                    } else {
                        tvSave.setText("保存");
                    }
                }
            }
            tvSave.setVisibility(View.VISIBLE);
        }

        goodsType = this.goodsBean.type;
        this.isSupportVirtual = bean.is_support_virtual;
        this.virtualList = bean.virtual_list;
        // An empty has_option keeps the default "0" (single-spec).
        if (!TextUtils.isEmpty(this.goodsBean.has_option)) {
            hasOption = this.goodsBean.has_option;
        }
        // Multi-spec goods hide the single price, stock and code rows, because each option carries
        // its own.
        if ("1".equals(hasOption)) {
            formLayoutGoodsSku.setDescText("多规格");
            formLayoutGoodsSkuDetail.setVisibility(View.VISIBLE);
            formLayoutGoodsPrice.setVisibility(View.GONE);
            formLayoutGoodsStock.setVisibility(View.GONE);
            formLayoutGoodsSn.setVisibility(View.GONE);

            List<SpecsBean> specs = bean.specs;
            if (specs != null && specs.size() > 0) {
                // Specs are stored as JSON in SpManager only when the template has some, so data
                // left from an earlier session would stay; back and a successful save clear it.
                String skuString = GsonUtil.toJson(specs, false);
                SpManager.setGoodsSku(skuString);
            }

            List<OptionsBean> options = bean.options;
            if (options != null && options.size() > 0) {
                // For card-code goods, each option gets the display name of its card library by
                // matching virtual_card_id against virtualList ids; the first match wins.
                if ("3".equals(goodsType)) {
                    for (OptionsBean option : options) {
                        String cardId = option.virtual_card_id;
                        for (GoodsTemplateBean.VirtualListBean vBean : virtualList) {
                            if (cardId.equals(vBean.id)) {
                                option.cardName = vBean.name;
                                break;
                            }
                        }
                    }
                }

                SpManager.setSkuDetail(options);
            }
        } else {
            formLayoutGoodsSku.setDescText("单规格");
            formLayoutGoodsSkuDetail.setVisibility(View.GONE);
        }

        cateList = bean.cate_list;
        formList = bean.form_list;
        dispatchList = bean.dispatch_list;
        // Presets delivery to the first template marked is_default "1". For edited goods
        // fillDetails runs next and replaces it with the saved delivery.
        if (dispatchList != null && dispatchList.size() > 0) {
            for (GoodsTemplateBean.DispatchListBean bl : dispatchList) {
                if ("1".equals(bl.is_default)) {
                    dispatchId = bl.id;
                    formLayoutGoodsDispatch.setDescText(bl.name);
                    break;
                }
            }
        }
        fillDetails(goodsBean);
    }

    /**
     * Adds has_option and, for multi-spec goods, the spec tree and option rows read from
     * SpManager. An empty spec list, or a spec with no items, shows a prompt, clears submitting
     * and returns early, which submitGoods detects through submitting. It also computes totalStock
     * and minOptionPrice for the summary posted after saving.
     */
    private void buildSkuParams() {
        requestParams.put("data[goods][has_option]", hasOption);
        if ("1".equals(hasOption)) {
            List<SpecsBean> specs = SpManager.getGoodsSkuList();
            if (specs.size() == 0) {
                PromptManager.showInfo("请编辑规格类型");
                submitting = false;
                return;
            }
            // 组装specs
            for (int i = 0; i < specs.size(); i++) {
                SpecsBean specsBean = specs.get(i);
                String title = specsBean.title;
                // Specs are indexed by list position, giving keys such as data[specs][0][title]
                // for the first spec.
                requestParams.put(String.format(Locale.CHINA, "data[specs][%d][title]", i), title);
                requestParams.put(String.format(Locale.CHINA, "data[specs][%d][goods_id]", i), goodsId);

                String specId = specsBean.id;
                // A spec without an id gets "new_spec_" plus CommentUtils.randomDigits(13), and
                // its items are sent with that same spec_id so the server can link them.
                if (TextUtils.isEmpty(specId)) {
                    specId = "new_spec_" + CommentUtils.randomDigits(13);
                }
                requestParams.put(String.format(Locale.CHINA, "data[specs][%d][id]", i), specId);

                List<SpecsBean> items = specsBean.items;
                if (items.size() == 0) {
                    PromptManager.showInfo("请编辑多规格信息");
                    submitting = false;
                    return;
                }
                // 遍历items
                for (int j = 0; j < items.size(); j++) {
                    SpecsBean itemBean = items.get(j);
                    requestParams.put(String.format(Locale.CHINA, "data[specs][%d][items][%d][title]", i, j), itemBean.title);
                    requestParams.put(String.format(Locale.CHINA, "data[specs][%d][items][%d][goods_id]", i, j), goodsId);
                    requestParams.put(String.format(Locale.CHINA, "data[specs][%d][items][%d][spec_id]", i, j), specId);
                    // Each item's display_order is its position within its spec: 0, 1, 2 and so
                    // on.
                    requestParams.put(String.format(Locale.CHINA, "data[specs][%d][items][%d][display_order]", i, j), String.valueOf(j));
                    requestParams.put(String.format(Locale.CHINA, "data[specs][%d][items][%d][shop_id]", i, j), SpManager.getShopId());

                    String specItemId = itemBean.id;
                    // A new item id is written back into the item object as well as being sent.
                    if (TextUtils.isEmpty(specItemId)) {
                        specItemId = "new_spec_item_" + CommentUtils.randomDigits(6);
                        itemBean.id = specItemId;
                    }
                    requestParams.put(String.format(Locale.CHINA, "data[specs][%d][items][%d][id]", i, j), specItemId);
                }
            }

            List<OptionsBean> detailList = SpManager.getSkuDetail();
            totalStock = 0;
            minOptionPrice = 0;
            for (int k = 0; k < detailList.size(); k++) {
                OptionsBean optionsBean = detailList.get(k);

                String pDetail = optionsBean.price;
                // Example: with option prices "0", "12.5" and "9", the first parses to 0 and
                // leaves the value at 0, the second sets it to 12.5, and the third is ignored.
                if (minOptionPrice == 0) {
                    minOptionPrice = MyStringUtils.parseFloatOrZero(pDetail);
                }
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][price]", k), pDetail);

                String sDetail = optionsBean.stock;
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][stock]", k), sDetail);
                // Weight and stock warning are always sent as "0" for options.
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][weight]", k), "0");
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][virtual_card_id]", k), optionsBean.virtual_card_id);
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][stock_warning]", k), "0");
                String snDetail = optionsBean.sn;
                // An option without a code is sent with goods_code "0".
                if (TextUtils.isEmpty(snDetail)) {
                    snDetail = "0";
                }
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][goods_code]", k), snDetail);
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][title]", k), optionsBean.title);

                String id = optionsBean.id;
                if (TextUtils.isEmpty(id)) {
                    id = "new_spec_" + CommentUtils.randomDigits(6);
                }
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][id]", k), id);

                // Example: option stocks "5" and "3" give totalStock 8.
                totalStock += MyStringUtils.parseIntOrZero(sDetail);

                String optionSpecs = optionsBean.specs;
                // When an option has no specs string, mySpectId is sent in its place.
                if (TextUtils.isEmpty(optionSpecs)) {
                    optionSpecs = optionsBean.mySpectId;
                }
                requestParams.put(String.format(Locale.CHINA, "data[options][%d][specs]", k), optionSpecs);
            }
        }
    }

    /**
     * Builds and posts the save request. Goods fields are added first; buildSkuParams then runs,
     * and an early abort from it ends the save. Type-specific, status, media, id and parameter
     * fields follow. Empty optional values such as the subtitle, categories, original price and
     * code are left out. A response with error 0 clears the SpManager spec data, posts a GoodsBean
     * summary on EventBus and closes the screen; other results clear submitting so the user can
     * retry.
     */
    private void submitGoods() {
        requestParams.clear();
        // Multi-spec goods keep their card ids per option, so the goods-level id is replaced with
        // "0".
        if ("1".equals(hasOption)) {
            virtualCardId = "0";
        }

        if ("3".equals(goodsType)) {
            requestParams.put("data[goods][virtual_card_id]", virtualCardId);
        }

        requestParams.put("data[goods][title]", goodsTitle);
        requestParams.put("data[goods][type]", goodsType);
        if (!TextUtils.isEmpty(goodsSubTitle)) {
            requestParams.put("data[goods][sub_title]", goodsSubTitle);
        }
        if (!TextUtils.isEmpty(categoryIds)) {
            requestParams.put("data[goods][category_ids]", categoryIds);
        }
        requestParams.put("data[goods][auto_delivery]", autoDelivery);
        if ("1".equals(autoDelivery)) {
            requestParams.put("data[goods][auto_delivery_content]", autoDeliveryContent);
        }
        requestParams.put("data[goods][auto_warehouse]", autoClose);
        if ("1".equals(autoClose)) {
            requestParams.put("data[goods][auto_warehouse_time]", autoCloseTime);
        }
        buildSkuParams();
        // buildSkuParams clears submitting when the spec data is incomplete; stop here without
        // sending.
        if (!submitting) {
            return;
        }
        if ("0".equals(hasOption)) {
            requestParams.put("data[goods][price]", price);
        }
        if (!TextUtils.isEmpty(originalPrice)) {
            requestParams.put("data[goods][original_price]", originalPrice);
        }
        // Stock is sent in every case except multi-spec card-code goods. For example, type "1"
        // multi-spec still sends the stock field, possibly empty.
        if (!"3".equals(goodsType) || !"1".equals(hasOption)) {
            requestParams.put("data[goods][stock]", stock);
        }
        requestParams.put("data[goods][virtual_sales]", virtualSales);
        if (TextUtils.isEmpty(formId)) {
            formId = "0";
        }
        requestParams.put("data[goods][form_id]", formId);
        requestParams.put("data[goods][sales_hide]", salesHide);
        requestParams.put("data[goods][stock_hide]", stockHide);
        String goodsCode = formLayoutGoodsSn.getDescText();
        if (!TextUtils.isEmpty(goodsCode)) {
            requestParams.put("data[goods][goods_code]", goodsCode);
        }
        // Delivery fields apply only to type "1". dispatchId "-1" sends dispatch_type "1" with the
        // unified price; any other id sends dispatch_type "0" with that template id.
        if ("1".equals(goodsType)) {
            if ("-1".equals(dispatchId)) {
                requestParams.put("data[goods][dispatch_type]", "1");
                requestParams.put("data[goods][dispatch_price]", dispatchPrice);
            } else {
                requestParams.put("data[goods][dispatch_type]", "0");
                requestParams.put("data[goods][dispatch_id]", dispatchId);
            }
            requestParams.put("data[goods][dispatch_hide]", dispatchHide);
        }
        requestParams.put("data[goods][is_discount]", memberDiscount);
        if ("3".equals(goodsStatus)) {
            requestParams.put("data[goods][putaway_time]", putawayTime + ":00");
        }
        // For type "7", the write-off count is read from its row, while the other write-off and
        // validity settings are sent back unchanged from the loaded goodsBean.
        if ("7".equals(goodsType)) {
            requestParams.put("data[goods][writeoff_times]", goodsedit_writeoffTimes.getDescText());

            if (goodsBean != null) {
                requestParams.put("data[goods][writeoff_type]", String.valueOf(goodsBean.writeoff_type));
                requestParams.put("data[goods][goods_writeoff_type]", goodsBean.goods_writeoff_type);
                requestParams.put("data[goods][valid_type]", goodsBean.valid_type);
                requestParams.put("data[goods][valid_time]", goodsBean.valid_time);
                requestParams.put("data[goods][valid_days]", goodsBean.valid_days);
            }
        }

        requestParams.put("data[goods][status]", goodsStatus);
        // Carousel images are sent as data[goods][thumbs][0], [1] and so on, in bannerThumbs
        // order.
        for (int x = 0; x < bannerThumbs.size(); x++) {
            requestParams.put(String.format(Locale.CHINA, "data[goods][thumbs][%d]", x), bannerThumbs.get(x));
        }
        requestParams.put("data[goods][thumb]", thumbUrl);
        requestParams.put("data[goods][video]", videoUrl);
        requestParams.put("data[goods][video_thumb]", videoThumbUrl);
        requestParams.put("data[goods][content]", contentHtml);

        // goods_id is sent only when editing; without it the save creates new goods.
        if (!TextUtils.isEmpty(goodsId)) {
            requestParams.put("goods_id", goodsId);
        }

        requestParams.put("data[goods][params_type]", paramsBean.getParams_type());
        requestParams.put("data[goods][params_id]", paramsBean.getParams_id());
        requestParams.put("data[goods][params_img]", paramsBean.getParams_img());
        requestParams.put("data[goods][params_value_id]", paramsBean.getParams_value_id());
        // params type is sent both at goods level and inside the params group.
        requestParams.put("data[goods][params][type]", paramsBean.getParams_type());

        // Parameter rows are sent twice: as indexed name/value pairs and as a single JSON array in
        // params_value.
        for (int i = 0; i < paramsBean.getParams().text.size(); i++) {
            requestParams.put("data[goods][params][text][" + i + "][param_name]", paramsBean.getParams().text.get(i).param_name);
            requestParams.put("data[goods][params][text][" + i + "][param_value]", paramsBean.getParams().text.get(i).param_value);
        }
        requestParams.put("data[goods][params][template_id]", paramsBean.getParams().template_id);
        requestParams.put("data[goods][params_value]", new Gson().toJson(paramsBean.getParams().text));
        GoodsServiceApi.saveGoods(requestParams)
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void showErrorMessage(BaseResponse ne) {
                        super.showErrorMessage(ne);
                        submitting = false;
                    }

                    @Override
                    public void onSuccess(BaseResponse bean) {
                        PromptManager.hideLoading();
                        if (bean.error == 0) {
                            PromptManager.showSuccess("保存成功");
                            // The shared spec data is cleared only after a successful save, so a
                            // failed save keeps the user's spec edits.
                            SpManager.clearSkuDetail();
                            SpManager.clearGoodsSku();
                            GoodsBean bean1 = new GoodsBean();
                            bean1.id = goodsId;
                            bean1.title = goodsTitle;
                            // For multi-spec goods the stock field may be empty, so the summary
                            // uses totalStock; likewise the price falls back to minOptionPrice.
                            if (TextUtils.isEmpty(stock)) {
                                bean1.stock = String.valueOf(totalStock);
                            } else {
                                bean1.stock = stock;
                            }
                            if (TextUtils.isEmpty(price)) {
                                bean1.price = String.valueOf(minOptionPrice);
                            } else {
                                bean1.price = price;
                            }
                            EventBus.getDefault().post(bean1);
                            finish();
                        } else {
                            submitting = false;
                            PromptManager.hideLoading();
                            PromptManager.showError("保存失败");
                        }
                    }
                });
    }

    /**
     * Applies a pick from the type dialog: list position 0, 1 or 2 becomes type "1", "2" or "3".
     * Delivery rows are shown only for "1". Type "3" swaps the stock and code rows for the card
     * row. Type "2" shows the auto-delivery rows and, for new goods only, turns auto-delivery on.
     */
    private void onGoodsTypeSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        formLayoutGoodsType.setDescText(text.toString());
        goodsType = String.valueOf(position + 1);
        if ("1".equals(goodsType)) {
            // 实体商品
            formLayoutGoodsDispatch.setVisibility(View.VISIBLE);
            formLayoutGoodsShowDispatch.setVisibility(View.VISIBLE);
        } else {
            formLayoutGoodsDispatch.setVisibility(View.GONE);
            formLayoutGoodsShowDispatch.setVisibility(View.GONE);
        }

        if ("3".equals(goodsType)) {
            formLayoutGoodsStock.setVisibility(View.GONE);
            formLayoutGoodsCard.setVisibility(View.VISIBLE);
            formLayoutGoodsSn.setVisibility(View.GONE);
        } else {
            formLayoutGoodsSn.setVisibility(View.VISIBLE);
            formLayoutGoodsStock.setVisibility(View.VISIBLE);
            formLayoutGoodsCard.setVisibility(View.GONE);
        }

        if ("2".equals(goodsType)) {
            formLayoutGoodsAutoSend.setVisibility(View.VISIBLE);
            formLayoutGoodsAutoSendContent.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(goodsId)) {
                this.autoDelivery = "1";
                formLayoutGoodsAutoSend.setSwitchSelected(true);
            }
        } else {
            formLayoutGoodsAutoSend.setVisibility(View.GONE);
            formLayoutGoodsAutoSendContent.setVisibility(View.GONE);
        }

    }

    private void onAutoCloseTimeClick(View view) {
        showOffShelfPicker();
    }

    private void onSkuClick(View view) {
        // The SKU editor works on the specs held in SpManager; !fromCheck tells it whether editing
        // is allowed.
        GoodsSkuEditActivity.start(mActivity, !fromCheck);
    }

    private void onSkuDetailClick(View view) {
        List<GoodsTemplateBean.VirtualListBean> rdList = null;
        // The card list is passed only for card-code goods, so option rows of other types are
        // opened with null.
        if ("3".equals(goodsType)) {
            rdList = virtualList;
        }
        GoodsSkuDetailEditActivity.start(mActivity, rdList, activityGoods, !fromCheck);
    }

    private void onCategoryClick(View view) {
        // With no categories in the template, only a prompt is shown.
        if (cateList != null && cateList.size() != 0) {
            GoodsCategoryEditActivity.start(mActivity, cateList, categoryIds);
        } else {
            PromptManager.showInfo("暂无分类");
        }
    }

    private void onDispatchClick(View view) {
        GoodsDispatchEditActivity.start(mActivity, dispatchList, dispatchId, dispatchPrice, !fromCheck);
    }

    private void onContentClick(View view) {
        String title = "商品详情";
        String content = contentHtml;
        RichEditActivity.start(mActivity, title, content, !fromCheck);
    }

    /**
     * Reads params_template from goodsTemplate, which is set only once initData's request
     * succeeds.
     */
    private void onParamsClick(View view) {
        GoodsParamsEditActivity.start(mActivity, paramsBean, goodsTemplate.params_template, !fromCheck);
    }

    /**
     * Builds the type list shown to the user; the third entry exists only when the template
     * reports card-code support. The positions must stay in step with onGoodsTypeSelected's
     * position-plus-one mapping.
     */
    private void onTypeClick(View view) {
        List<String> items = new ArrayList<>();
        items.add("实体商品");
        items.add("虚拟商品");
        if (1 == isSupportVirtual) {
            items.add("电子卡密");
        }
        new MaterialDialog.Builder(mActivity)
                .items(items)
                .title("请选择")
                .itemsCallback((dialog, itemView, position, text) -> onGoodsTypeSelected(dialog, itemView, position, text))
                .show();
    }

    /**
     * onEditOk tells results apart by this same title string ("商品名称"), so the two literals must
     * stay identical; the same holds for the other EditActivity and RichEditActivity titles.
     */
    private void onTitleClick(View view) {
        EditActivity.start(mActivity, "商品名称", goodsTitle, !fromCheck);
    }

    private void onSubTitleClick(View view) {
        EditActivity.start(mActivity, "副标题", goodsSubTitle, !fromCheck);
    }

    private void onAutoSendClick(View view) {
        EditActivity.start(mActivity, "自动发货内容", autoDeliveryContent, !fromCheck);
    }

    private void onSnClick(View view) {
        EditActivity.start(mActivity, "商品编码", goodsCode, !fromCheck);
    }

    private void onStatusClick(View view) {
        GoodsStatusEditActivity.start(mActivity, putawayTime, goodsStatus, !fromCheck);
    }

    private void onFormClick(View view) {
        GoodsFormEditActivity.start(mActivity, formList, formId, !fromCheck);
    }

    private void onCardClick(View view) {
        GoodsCardEditActivity.startWithoutTitle(mActivity, virtualList, virtualCardId, !fromCheck);
    }

    /**
     * Clears the shared spec data on leaving the screen. bindTemplate writes it only when the
     * template has specs, so without this the next editor could read what this one left.
     */
    @Override
    protected void back() {
        super.back();
        SpManager.clearGoodsSku();
        SpManager.clearSkuDetail();
    }

    /**
     * Sets how many more images the grid may pick. For example, 7 uploaded images leave 3.
     */
    private void refreshBannerLimit() {
        int max = 10 - bannerThumbs.size();
        formLayoutImageBanner.setOnceMaxSelectNum(max);
    }

    /**
     * Has two paths. With goods data and an id, it fills every row from the saved goods, applies
     * type-specific visibility, and locks rows in review or activity mode. Otherwise it sets
     * defaults for new goods. In both cases paramsBean is created, which submitGoods relies on.
     */
    private void fillDetails(GoodsBean bean) {
        if (bean != null && !TextUtils.isEmpty(goodsId)) {
            String statusText = "";
            String typeText;
            if ("1".equals(goodsType)) {
                typeText = "实体商品";
            } else if ("2".equals(goodsType)) {
                formLayoutGoodsDispatch.setVisibility(View.GONE);
                formLayoutGoodsShowDispatch.setVisibility(View.GONE);
                formLayoutGoodsAutoSend.setVisibility(View.VISIBLE);
                formLayoutGoodsAutoSendContent.setVisibility(View.VISIBLE);
                typeText = "虚拟商品";
            } else if ("3".equals(goodsType)) {
                formLayoutGoodsSn.setVisibility(View.GONE);
                formLayoutGoodsDispatch.setVisibility(View.GONE);
                formLayoutGoodsShowDispatch.setVisibility(View.GONE);
                if ("0".equals(hasOption)) {
                    formLayoutGoodsCard.setVisibility(View.VISIBLE);
                }
                virtualCardId = bean.virtual_card_id;
                formLayoutGoodsStock.setVisibility(View.GONE);
                // Looks up the card library name for the row; this needs virtualList from
                // bindTemplate.
                for (GoodsTemplateBean.VirtualListBean vBean : virtualList) {
                    if (virtualCardId.equals(vBean.id)) {
                        formLayoutGoodsCard.setDescText(vBean.name);
                        break;
                    }
                }
                typeText = "电子卡密";
            } else if ("9".equals(goodsType)) {
                typeText = "预约商品";
            } else if ("8".equals(goodsType)) {
                typeText = "批发商品";
            } else if ("7".equals(goodsType)) {
                typeText = "计次时商品";
            } else {
                typeText = "";
            }
            formLayoutGoodsType.setDescText(typeText);
            goodsTitle = bean.title;
            formLayoutGoodsTitle.setDescText(goodsTitle);
            goodsSubTitle = bean.sub_title;
            formLayoutGoodsSubTitle.setDescText(goodsSubTitle);

            List<String> categoryIdList = bean.category_ids;
            // Joins category ids with commas and collects titles from both top-level and child
            // categories. Example: ids ["4", "9"] give categoryIds "4,9", with names in cateList
            // order rather than id order.
            if (categoryIdList != null && categoryIdList.size() > 0) {
                StringBuilder ids = new StringBuilder();
                for (String id : categoryIdList) {
                    ids.append(id).append(",");
                }
                categoryIds = ids.deleteCharAt(ids.length() - 1).toString();
                StringBuilder names = new StringBuilder();
                for (GoodsTemplateBean.CateListBean cate : cateList) {
                    if (categoryIdList.contains(cate.id)) {
                        names.append(cate.title).append(",");
                    }
                    List<GoodsTemplateBean.CateListBean.ChildrenBean> children = cate.children;
                    if (children == null) {
                        continue;
                    }
                    for (GoodsTemplateBean.CateListBean.ChildrenBean child : children) {
                        if (categoryIdList.contains(child.id)) {
                            names.append(child.title).append(",");
                        }
                    }
                }
                // Names are shown only when at least one id matched a known category.
                if (names.length() > 0) {
                    String str = names.deleteCharAt(names.length() - 1).toString();
                    formLayoutGoodsCategory.setDescText(str);
                }
            }

            thumbUrl = bean.thumb;
            // Image and video paths from the server are relative and are joined to apiHost for
            // display.
            String baseUrl = Config.ApiConfig.apiHost;
            ImageLoader.getInstance().createOptions(baseUrl + thumbUrl).into(formLayoutGoodsThumb);
            tvThumbInfo.setVisibility(View.VISIBLE);
            videoUrl = bean.video;
            // 取视频第4秒的画面作为预览
            Glide.with(mActivity).setDefaultRequestOptions(new RequestOptions().frame(4000000L).centerCrop()).load(baseUrl + videoUrl)
                    .into(formLayoutGoodsVideo);
            tvVideoInfo.setVisibility(View.VISIBLE);
            videoThumbUrl = bean.video_thumb;
            ImageLoader.getInstance().createOptions(baseUrl + videoThumbUrl).into(formLayoutGoodsVideoThumb);
            tvVideoThumbInfo.setVisibility(View.VISIBLE);
            // The loaded list object becomes bannerThumbs, so later uploads and deletions change
            // that same list.
            bannerThumbs = bean.thumbs;
            formLayoutImageBanner.setNetDatas(bannerThumbs);

            price = bean.price;
            formLayoutGoodsPrice.setDescText(price);
            originalPrice = bean.original_price;
            formLayoutGoodsOriginalPrice.setDescText(originalPrice);
            // Activity goods keep their prices and spec mode; those rows become read-only here,
            // and activityGoods is passed on to the SKU detail editor.
            if ("1".equals(bean.activity_goods)) {
                formLayoutGoodsPrice.makeReadOnly();
                formLayoutGoodsOriginalPrice.makeReadOnly();
                formLayoutGoodsSku.makeReadOnly();
                activityGoods = true;
            }
            if (fromCheck) {
                formLayoutGoodsPrice.makeReadOnly();
                formLayoutGoodsOriginalPrice.makeReadOnly();
            }

            stock = bean.stock;
            formLayoutGoodsStock.setDescText(stock);
            stockHide = bean.stock_hide;
            formLayoutGoodsShowStock.setSwitchSelected("0".equals(stockHide));
            if (fromCheck) {
                formLayoutGoodsStock.makeReadOnly();
                formLayoutGoodsShowStock.setSwitchEnabled(false);
            }

            virtualSales = bean.virtual_sales;
            formLayoutGoodsSale.setDescText(virtualSales);
            salesHide = bean.sales_hide;
            formLayoutGoodsShowSale.setSwitchSelected("0".equals(salesHide));
            if (fromCheck) {
                formLayoutGoodsSale.makeReadOnly();
                formLayoutGoodsShowSale.setSwitchEnabled(false);
            }

            autoDelivery = bean.auto_delivery;
            autoDeliveryContent = bean.auto_delivery_content;
            formLayoutGoodsAutoSend.setSwitchSelected("1".equals(autoDelivery));
            formLayoutGoodsAutoSendContent.setDescText(autoDeliveryContent);

            autoClose = bean.auto_warehouse;
            formLayoutGoodsAutoClose.setSwitchSelected("1".equals(autoClose));
            if ("1".equals(autoClose)) {
                autoCloseTime = bean.auto_warehouse_time;
                formLayoutGoodsAutoCloseTime.setDescText(autoCloseTime);
                formLayoutGoodsAutoCloseTime.setVisibility(View.VISIBLE);
            }
            if (fromCheck) {
                formLayoutGoodsAutoCloseTime.makeReadOnly();
                formLayoutGoodsAutoClose.setSwitchEnabled(false);
            }

            dispatchHide = bean.dispatch_hide;
            formLayoutGoodsShowDispatch.setSwitchSelected("0".equals(dispatchHide));
            // Unified fee goods use the "-1" dispatch id, which submitGoods turns back into
            // dispatch_type "1"; the row shows the label and price, such as "统一运费 ¥10".
            if ("1".equals(bean.dispatch_type)) {
                // 统一运费
                dispatchId = "-1";
                dispatchPrice = bean.dispatch_price;
                formLayoutGoodsDispatch.setDescText("统一运费 ¥" + dispatchPrice);
            } else {
                dispatchId = bean.dispatch_id;
                if (!TextUtils.isEmpty(dispatchId)) {
                    // A saved dispatch id that matches no template leaves the default label that
                    // bindTemplate chose.
                    for (GoodsTemplateBean.DispatchListBean dispatch : dispatchList) {
                        if (dispatchId.equals(dispatch.id)) {
                            formLayoutGoodsDispatch.setDescText(dispatch.name);
                            break;
                        }
                    }
                }
            }
            if (fromCheck) {
                formLayoutGoodsShowDispatch.setSwitchEnabled(false);
            }

            formId = bean.form_id;
            if (!TextUtils.isEmpty(formId) && formList != null) {
                for (GoodsTemplateBean.FormListBean form : formList) {
                    if (formId.equals(form.id)) {
                        formLayoutGoodsForm.setDescText(form.name);
                        break;
                    }
                }
            }

            goodsCode = bean.goods_code;
            formLayoutGoodsSn.setDescText(goodsCode);
            memberDiscount = bean.is_discount;
            formLayoutGoodsMemberDiscount.setSwitchSelected("1".equals(memberDiscount));
            if (fromCheck) {
                formLayoutGoodsMemberDiscount.setSwitchEnabled(false);
            }

            String status = bean.status;
            goodsStatus = status;
            putawayTime = bean.putaway_time;
            // Status codes "0" to "3" map to labels; any other value leaves the row blank while
            // goodsStatus still holds it.
            switch (status) {
                case "0":
                    statusText = "放置仓库";
                    break;
                case "1":
                    statusText = "上架售卖";
                    break;
                case "2":
                    statusText = "上架隐藏";
                    break;
                case "3":
                    statusText = "定时上架";
                    break;
                default:
                    break;
            }
            formLayoutGoodsStatus.setDescText(statusText);

            contentHtml = bean.content;
            formLayoutGoodsContent.setDescText(MyStringUtils.isEmpty(contentHtml) ? "未添加" : "已添加");
            paramsBean = new GoodsParamsEditBean(bean);
            // params_type "4" is shown as disabled ("不启用"); any other type as enabled.
            formLayoutGoodsParams.setDescText("4".equals(paramsBean.getParams_type()) ? "不启用" : "启用");

            if ("7".equals(bean.type)) {
                // The write-off count row appears only for single-spec goods with writeoff_type 1,
                // the case in which submitGoods reads it back.
                if ("0".equals(bean.has_option) && bean.writeoff_type == 1) {
                    goodsedit_writeoffTimes.setVisibility(View.VISIBLE);
                    goodsedit_writeoffTimes.setDescText(String.valueOf(bean.writeoff_times));
                }
                goodsedit_writeoffType.setDescText(bean.writeoff_type == 0 ? "按订单核销" : "按商品核销次数");
                goodsedit_writeoffType.setVisibility(View.VISIBLE);
                goodsedit_goodsWriteoffType.setDescText("0".equals(bean.goods_writeoff_type) ? "单卡模式" : "多卡模式");
                goodsedit_goodsWriteoffType.setVisibility(View.VISIBLE);
                // valid_type "0" shows the fixed valid time; otherwise the text is built from
                // valid_days, so "30" gives "付款成功后30天有效".
                String validText = "0".equals(bean.valid_type) ? bean.valid_time
                        : "付款成功后" + bean.valid_days + "天有效";
                goodsedit_validTime.setDescText(validText);
                goodsedit_validTime.setVisibility(View.VISIBLE);
            }

            // Booking goods (type "9") show a read-only text summary built from booking_info, with
            // lines separated by "\r\n". Price type "0" shows the single unified values; other
            // types show min-max ranges, labelled per day when price type is "1" and booking type
            // is "0", and per time slot otherwise.
            if ("9".equals(bean.type)) {
                goodsedit_booking_type.setDescText("1".equals(bean.booking_info.booking_type)
                        ? "按天预约" : "按时间段预约");
                goodsedit_booking_type.setVisibility(View.VISIBLE);
                String priceTypeText;
                if ("0".equals(bean.booking_info.booking_price_type)) {
                    priceTypeText = "统一售价";
                } else if ("1".equals(bean.booking_info.booking_price_type)
                        && "0".equals(bean.booking_info.booking_type)) {
                    priceTypeText = "按天设置";
                } else {
                    priceTypeText = "按时间段设置";
                }
                String priceText;
                if ("0".equals(bean.booking_info.booking_price_type)) {
                    priceText = priceTypeText + "\r\n售价：" + bean.booking_info.unifed_price
                            + "\r\n划线价：" + bean.booking_info.unifed_under_price;
                } else {
                    priceText = priceTypeText + "\r\n售价：" + bean.booking_info.min_price + "-"
                            + bean.booking_info.max_price
                            + "\r\n划线价：" + bean.booking_info.min_under_price + "-"
                            + bean.booking_info.max_under_price;
                }
                String bookingText = "0".equals(bean.booking_info.booking_price_type)
                        ? priceText + "\r\n可预约数量：" + bean.booking_info.unifed_booking_max_buy
                        : priceText + "\r\n可预约数量：" + bean.booking_info.min_bkmax_buy + "-"
                        + bean.booking_info.max_bkmax_buy;
                goodsedit_booking_price.setDescText(bookingText);
                goodsedit_booking_price.setVisibility(View.VISIBLE);
                goodsedit_booking_date.setDescText("请到PC端查看");
                goodsedit_booking_date.setVisibility(View.VISIBLE);
            }
            return;
        }
        // 新增商品的默认开关
        stockHide = "1";
        formLayoutGoodsShowStock.setSwitchSelected(true);
        salesHide = "1";
        formLayoutGoodsShowSale.setSwitchSelected(true);
        dispatchHide = "1";
        formLayoutGoodsShowDispatch.setSwitchSelected(true);
        formLayoutGoodsShowDispatch.setVisibility(View.VISIBLE);
        memberDiscount = "1";
        formLayoutGoodsMemberDiscount.setSwitchSelected(true);
        paramsBean = new GoodsParamsEditBean();
    }

    /**
     * Both audit buttons open the audit detail screen with request code 11; a RESULT_OK there
     * closes this editor in onActivityResult.
     */
    @OnClick(R.id.tv_audit_cancel)
    void handleAuditCancel(View view) {
        startActivityForResult(buildAuditIntent(true), 11);
    }

    @OnClick(R.id.tv_audit_ok)
    void handleAuditOk(View view) {
        startActivityForResult(buildAuditIntent(false), 11);
    }

    @Override
    protected String getTitleText() {
        // Reads the id extra itself; an empty id gives the add title.
        this.goodsId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(goodsId)) {
            return "添加商品";
        } else {
            return "商品编辑";
        }
    }

    @Override
    protected void initData() throws NullPointerException {
        // A new item loads the add template, and an id loads that goods' edit template. On success
        // the template is kept for later use by onParamsClick and buildAuditIntent, then applied.
        PromptManager.showLoading(mActivity);
        (TextUtils.isEmpty(goodsId) ? GoodsServiceApi.getAddGoodsTemplate() :
                GoodsServiceApi.getEditGoodsTemplate(goodsId))
                .subscribe(new SimpleNetObserver<GoodsTemplateBean>() {
                    @Override
                    public void onSuccess(GoodsTemplateBean bean) {
                        PromptManager.hideLoading();
                        goodsTemplate = bean;
                        bindTemplate(bean);
                    }
                });
    }

    @Override
    protected void findViews() {
        // The off-shelf time row is shown only while the auto-close switch is on.
        formLayoutGoodsAutoClose.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                formLayoutGoodsAutoCloseTime.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        // goodsId and fromCheck must be set before bindClickListeners, which branches on
        // fromCheck.
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("id");
        fromCheck = intent.getBooleanExtra("isFromCheck", false);
        // An edited goods item cannot change type, because the type row is made read-only.
        if (!TextUtils.isEmpty(goodsId)) {
            formLayoutGoodsTitle.setBigSize(true);
            formLayoutGoodsType.makeReadOnly();
        }
        bindClickListeners();

        // Removes the deleted image's path at the same position, keeping bannerThumbs aligned with
        // the grid, and raises the pick limit again.
        formLayoutImageBanner.setOnDeleteListener(new GridImageAdapter.OnDeleteImageListener() {
            @Override
            public void onDelete(int position) {
                if (bannerThumbs.size() > 0) {
                    bannerThumbs.remove(position);
                    refreshBannerLimit();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves the current media and fields
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // New carousel picks are shown in the grid at once and uploaded; bannerThumbs
                // grows only as each upload succeeds.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        formLayoutImageBanner.setNewDatas(result);
                        uploadBanner(result);
                    }
                    break;
                // Request 1 is the main image, 2 the video cover and 3 the video, matching the
                // forResult codes in the click handlers. Images use the compressed path; the video
                // uses its original path.
                case 1:
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        thumbMedia = result;
                        LocalMedia localMedia = thumbMedia.get(0);
                        String localPath = localMedia.getCompressPath();
                        ImageLoader.getInstance().createOptions(localPath).into(formLayoutGoodsThumb);
                        tvThumbInfo.setVisibility(View.VISIBLE);
                        thumbLocalPath = localPath;
                        uploadThumb();
                    }
                    break;
                case 2:
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        videoThumbMedia = result;
                        LocalMedia localMedia = videoThumbMedia.get(0);
                        String localPath = localMedia.getCompressPath();
                        ImageLoader.getInstance().createOptions(localPath).into(formLayoutGoodsVideoThumb);
                        tvVideoThumbInfo.setVisibility(View.VISIBLE);
                        videoThumbLocalPath = localPath;
                        uploadVideoThumb();
                    }
                    break;
                case 3:
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        videoMedia = result;
                        LocalMedia localMedia = videoMedia.get(0);
                        String localPath = localMedia.getPath();
                        // Extracts a frame from the local video as the preview image before
                        // uploading; a failure while releasing the retriever is only printed.
                        MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
                        media.setDataSource(videoMedia.get(0).getPath());
                        Bitmap bitmap = media.getFrameAtTime(4, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        formLayoutGoodsVideo.setImageBitmap(bitmap);
                        tvVideoInfo.setVisibility(View.VISIBLE);
                        videoLocalPath = localPath;
                        uploadVideo();
                    }
                    break;
                // Result of the audit screen started by the audit buttons.
                case 11:
                    // 审核
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Successful uploads in the current carousel batch; uploadBanner resets it and compares it
     * with the batch size.
     */
    private int uploadedCount = 0;

    /**
     * Result from the card library editor: stores the chosen id and shows its title.
     */
    @Subscribe
    public void onCardOk(CardEvent event) {
        if (event != null) {
            virtualCardId = event.id;
            formLayoutGoodsCard.setDescText(event.title);
        }
    }

    /**
     * Category editor result. The LinkedHashSet keeps selection order, so {("4", "A"), ("9", "B")}
     * gives categoryIds "4,9" and the row text "A,B". An empty or null set keeps the previous
     * choice.
     */
    @Subscribe
    public void onCategoryOk(LinkedHashSet<GoodsCategorySelectEvent> goodsCategorySelectEvents) {
        if (goodsCategorySelectEvents != null && goodsCategorySelectEvents.size() > 0) {
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (GoodsCategorySelectEvent e : goodsCategorySelectEvents) {
                ids.append(e.id).append(",");
                names.append(e.name).append(",");
            }
            categoryIds = ids.deleteCharAt(ids.length() - 1).toString();
            String str = names.deleteCharAt(names.length() - 1).toString();
            formLayoutGoodsCategory.setDescText(str);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsedit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivery result, carried in a single GoodsCategorySelectEvent; EventBus keeps it apart from
     * category results, which arrive as a LinkedHashSet. For id "-1" the name holds "label,price",
     * so "统一运费,10" sets dispatchPrice to "10" and shows "统一运费 ¥10".
     */
    @Subscribe
    public void onDispatchOk(GoodsCategorySelectEvent goodsCategorySelectEvent) {
        if (goodsCategorySelectEvent != null) {
            dispatchId = goodsCategorySelectEvent.id;
            String dispatchString = goodsCategorySelectEvent.name;
            if (!"-1".equals(dispatchId)) {
                formLayoutGoodsDispatch.setDescText(dispatchString);
            } else {
                String[] diss = dispatchString.split(",");
                dispatchPrice = diss[1];
                formLayoutGoodsDispatch.setDescText(diss[0] + " ¥" + diss[1]);
            }
        }
    }

    @Subscribe
    public void onEditOk(EditEvent event) {
        // Results from the shared text editors are routed by their title string; a title matching
        // none of these is ignored.
        String title = event.title;
        if ("商品名称".equals(title)) {
            goodsTitle = event.content;
            formLayoutGoodsTitle.setDescText(goodsTitle);
            // The title row switches to its larger text style once a name is set, as findViews
            // does in edit mode.
            formLayoutGoodsTitle.setBigSize(true);
        } else if ("副标题".equals(title)) {
            goodsSubTitle = event.content;
            formLayoutGoodsSubTitle.setDescText(goodsSubTitle);
        } else if ("商品编码".equals(title)) {
            goodsCode = event.content;
            formLayoutGoodsSn.setDescText(goodsCode);
        } else if ("自动发货内容".equals(title)) {
            autoDeliveryContent = event.content;
            formLayoutGoodsAutoSendContent.setDescText(autoDeliveryContent);
        } else if ("商品详情".equals(title)) {
            contentHtml = event.content;
            formLayoutGoodsContent.setDescText(MyStringUtils.isEmpty(contentHtml) ? "未添加" : "已添加");
        }
    }

    @Subscribe
    public void onFormOk(GoodsFormEvent formEvent) {
        // An empty form id clears the row and restores its hint; submitGoods later sends it as
        // "0".
        if (formEvent != null) {
            formId = formEvent.id;
            if (TextUtils.isEmpty(formId)) {
                formLayoutGoodsForm.setDescHint("请选择表单");
                formLayoutGoodsForm.setDescText("");
            } else {
                String title = formEvent.title;
                formLayoutGoodsForm.setDescText(title);
            }
        }
    }

    @Subscribe
    public void onParamsOk(GoodsParamsEditBean paramsEditBean) {
        // Replaces the parameter settings and shows "4" as disabled ("不启用"), any other type as
        // enabled.
        if (paramsEditBean != null) {
            this.paramsBean = paramsEditBean;
            formLayoutGoodsParams.setDescText("4".equals(this.paramsBean.getParams_type()) ? "不启用" : "启用");
        }
    }

    /**
     * Multi-spec mode hides the price, stock, card and code rows. Single-spec mode brings back the
     * stock and code rows, or for card codes (type "3") the card row.
     */
    @Subscribe
    public void onSkuOk(SkuEvent skuEvent) {
        if (skuEvent.hasOption) {
            hasOption = "1";
            formLayoutGoodsSku.setDescText("多规格");
            formLayoutGoodsSkuDetail.setVisibility(View.VISIBLE);
            formLayoutGoodsPrice.setVisibility(View.GONE);
            formLayoutGoodsStock.setVisibility(View.GONE);
            formLayoutGoodsCard.setVisibility(View.GONE);
            formLayoutGoodsSn.setVisibility(View.GONE);
        } else {
            hasOption = "0";
            formLayoutGoodsSku.setDescText("单规格");
            formLayoutGoodsSkuDetail.setVisibility(View.GONE);
            formLayoutGoodsPrice.setVisibility(View.VISIBLE);
            if (!"3".equals(goodsType)) {
                formLayoutGoodsStock.setVisibility(View.VISIBLE);
                formLayoutGoodsSn.setVisibility(View.VISIBLE);
            } else {
                formLayoutGoodsCard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Status result. The id becomes goodsStatus and other becomes putawayTime; for scheduled
     * status "3" the row shows the title followed by the time.
     */
    @Subscribe
    public void onStatusOk(GoodsStatusBean goodsStatusBean) {
        if (goodsStatusBean != null) {
            goodsStatus = goodsStatusBean.id;
            putawayTime = goodsStatusBean.other;
            if ("3".equals(goodsStatus)) {
                formLayoutGoodsStatus.setDescText(goodsStatusBean.title + " " + goodsStatusBean.other);
            } else {
                formLayoutGoodsStatus.setDescText(goodsStatusBean.title);
            }
        }
    }

    /**
     * Save entry point. Types "8" and "9" are ignored, matching their disabled label.
     */
    @OnClick(R.id.tv_save)
    void saveGoods() {
        if ("8".equals(goodsType) || "9".equals(goodsType)) {
            return;
        }
        // The submitting flag blocks repeated taps while a save is in flight. It is cleared on
        // validation failure (of the specs too), on dialog cancel, on a server error and on a
        // non-zero error code, so the user can try again.
        if (submitting) {
            return;
        }
        submitting = true;
        // Saves directly for non-merchants, or when review is off and the audit status is not "0".
        // Otherwise the form is validated and a confirm dialog asks before submitting. Example: a
        // merchant with checkGoods 1 always gets the dialog; with checkGoods 0 and audit status
        // "1" the save is direct.
        if (!isMerchant || (checkGoods != 1 && !"0".equals(auditStatus))) {
            if (!validateForm()) {
                return;
            }
            submitGoods();
        } else {
            if (!validateForm()) {
                return;
            }
            String title = "提示";
            String content;
            if (!isEditMode) {
                content = "您确定提交当前商品的审核申请吗？";
            } else {
                content = "您确定重新提交当前商品的审核申请吗？";
            }
            PromptManager.showConfirmDialogWithSubtitle(mActivity, title, content, new PromptManager.OnPromptDialogListener() {
                @Override
                public void onConfirm() {
                    submitGoods();
                }

                @Override
                public void onCancel() {
                    submitting = false;
                }
            });
        }
    }

    /**
     * Builds the audit detail request from the loaded goods and template. isRefuse separates the
     * two buttons, and the goods title is sent as both title and name.
     */
    private Intent buildAuditIntent(boolean isRefuse) {
        Intent it = new Intent(mActivity, GoodsAuditDetailActivity.class);
        it.putExtra("isRefuse", isRefuse);
        it.putExtra("thumb", goodsBean.thumb);
        it.putExtra("price", goodsBean.price);
        it.putExtra("audit_time", goodsTemplate.merch != null ? goodsTemplate.merch.audit_time
                : goodsTemplate.merch_goods_audit.audit_time);
        it.putExtra("title", goodsBean.title);
        it.putExtra("name", goodsBean.title);
        it.putExtra("id", goodsBean.id);
        return it;
    }

    /**
     * Opens a single-image picker with camera, crop and compression, preselecting the previous
     * pick; the result returns as request 1.
     */
    void onThumbClick(View view) {
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_ylink_style)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .circleDimmedLayer(false)
                .showCropGrid(true)
                .showCropFrame(true)
                .compress(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .openClickSound(false)
                .selectionMedia(thumbMedia)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(1);
    }

    /**
     * Same picker set-up for the video cover image, returning as request 2.
     */
    void onVideoThumbClick(View view) {
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_ylink_style)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .circleDimmedLayer(false)
                .showCropGrid(true)
                .showCropFrame(true)
                .compress(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .openClickSound(false)
                .selectionMedia(videoThumbMedia)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(2);
    }

    /**
     * Opens a single-video picker preselecting the previous video; the result returns as request
     * 3, where its frame and upload are handled.
     */
    void onVideoClick(View view) {
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_ylink_style)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .circleDimmedLayer(false)
                .showCropGrid(true)
                .showCropFrame(true)
                .compress(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .openClickSound(false)
                .selectionMedia(videoMedia)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(3);
    }
}
