/*
 * Lets the user pick one of five params types for a goods item and returns the result on EventBus.
 * initAdapter decodes the incoming bean, keeps a copy in originalBean, and shows one radio row per
 * type, tracking the picked type in paramsType. Fixed, fill and custom rows open the detail editor
 * through their update link, and its result comes back as a posted GoodsParamsEditBean. The upload
 * row picks a gallery image, uploads it and stores the returned path in the bean. Save checks that
 * a row is checked, then posts the bean and finishes.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.listener.OnUploadListener;
import com.evtevia.shopassistant.Config;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.UploadFileBean;
import com.evtevia.shopassistant.bean.goods.GoodsBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsEditBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsTypeBean;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsParamsEditActivity extends BaseListActivity {

    /**
     * Only passed on to the detail editor; this screen does not read them.
     */
    private List<GoodsTemplateBean.GoodsParamsTemplateBean> templates;

    /**
     * The bean this screen returns; a bean posted by the detail editor replaces it.
     */
    private GoodsParamsEditBean paramsEditBean;
    private GoodsParamsEditBean originalBean;
    /**
     * The type checked on screen. It starts as the bean's type and can differ from the bean's
     * params_type until save or a detail result.
     */
    private String paramsType;
    /**
     * Handed back to the picker so it opens with the last choice already selected.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private String imagePath;

    /**
     * Read from the "canEdit" extra. False hides save and the update links, and disables the radio
     * buttons.
     */
    private boolean canEdit=true;
    /**
     * Save needs one checked radio button among the rows on screen. Only types "1" and "4" are written
     * into the bean here. The other types take their type from the bean the detail screen sends back.
     */
    private void onSaveClicked(View view) {
        // Only rows currently attached to the RecyclerView are looked at, so this counts visible
        // radio buttons.
        int count = recyclerView.getChildCount();
        boolean hasChecked=false;
        for (int i = 0; i < count; i++) {
            View childView = recyclerView.getChildAt(i);
            IconRadioButton button = childView.findViewById(R.id.button);
            if (button.isChecked()) {
                hasChecked=true;
            }

        }
        if(!hasChecked){
            PromptManager.showToast("请选择参数类型");
            return;
        }


        if ("1".equals(paramsType) || "4".equals(paramsType)) {
            paramsEditBean.setParams_type(paramsType);
        }

        EventBus.getDefault().post(paramsEditBean);
        finish();
    }

    /**
     * The bean travels as Gson JSON under "data". Gson writes a null bean as the text "null",
     * which initAdapter handles.
     */
    public static void start(Context context, GoodsParamsEditBean paramsBean, List<GoodsTemplateBean.GoodsParamsTemplateBean> templates,boolean canEdit) {
        Intent intent = new Intent(context, GoodsParamsEditActivity.class);

        if(paramsBean!=null){
            intent.putExtra("data", new Gson().toJson(paramsBean));
        }else{
            intent.putExtra("data","");
        }

        intent.putExtra("data", new Gson().toJson(paramsBean));
        intent.putParcelableArrayListExtra("templates", (ArrayList) templates);
        intent.putExtra("canEdit",canEdit);
        context.startActivity(intent);
    }

    /**
     * Uploads the file at imagePath with type=image. On success the response JSON is parsed into
     * UploadFileBean and its path becomes params_img; the type is set to "1" only at save, when
     * the upload row is checked. On error a toast is shown and the bean is left unchanged.
     */
    private void uploadImage() {
        PromptManager.showLoading(mActivity);

        Map<String, String> params = new HashMap<>();

        params.put("type", "image");

        String url = "https://shop.example/utility/attachment/upload";
        File file = new File(imagePath);
        RxUtils.uploadFile(url, params, file, new OnUploadListener() {
            @Override
            public void onError() {
                PromptManager.dismissLoading();
                PromptManager.showErrorToast("上传失败");
            }

            @Override
            public void onProgress(float v, long l) {

            }

            @Override
            public void onSuccess(String s) {
                PromptManager.dismissLoading();
                Gson gson = new Gson();
                UploadFileBean uploadFileBean = gson.fromJson(s, UploadFileBean.class);

                paramsEditBean.setParams_img(uploadFileBean.getData().getPath());
            }

            @Override
            public void onStart() {
                PromptManager.showLoading(mActivity);
            }
        });
    }

    /**
     * Opens the picker for one image, with camera, free crop and compression. The result comes
     * back to onActivityResult under request code 1.
     */
    void openGallery(View view) {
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
                .selectionMedia(selectedMedia)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(1);
    }

    /**
     * Takes a posted GoodsParamsEditBean, such as the one save posts in
     * GoodsParamsDetailEditActivity. Both fields then refer to the same received object, and
     * paramsType keeps its value.
     */
    @Subscribe
    public void handleParamsEditEvent(GoodsParamsEditBean paramsEditBean) {
        this.paramsEditBean = paramsEditBean;
        this.originalBean = paramsEditBean;
    }

    /**
     * Save is offered only when the screen is editable.
     */
    @Override
    protected void findViews() {
        super.findViews();
        Intent intent = getIntent();
        canEdit=intent.getBooleanExtra("canEdit",true);
        templates = intent.getParcelableArrayListExtra("templates");

        addDefaultDivider();
        disableRefresh();
        if(canEdit){
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("保存");
            rightTitleView.setOnClickListener(v -> onSaveClicked(v));
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected String getTitleText() {
        return "参数设置";
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the one openGallery uses.
            if (requestCode == 1) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty or missing selection leaves the previous image and path untouched.
                if (selectList == null || selectList.size() <= 0) return;

                selectedMedia = selectList;

                // The compressed file is the one that is shown and uploaded.
                String path = selectList.get(0).getCompressPath();
                //更新列表中的图片
                int count = recyclerView.getChildCount();

                // Every attached row's iv_params_img is given the picked picture.
                for (int i = 0; i < count; i++) {
                    View view = recyclerView.getChildAt(i);
                    ImageView imageView = view.findViewById(R.id.iv_params_img);
                    ImageLoader.getInstance().createOptions(path).loadImage(imageView);
                }

                // Set before uploadImage, which reads it to build the file.
                imagePath = path;

                uploadImage();
            }
        }
    }

    @Override
    protected void initAdapter() {
        Intent intent = getIntent();
        // A missing extra falls back to an empty bean, so later calls on paramsEditBean always
        // have an object.
        if (intent.getStringExtra("data")!=null) {
            paramsEditBean = new Gson().fromJson(intent.getStringExtra("data"), GoodsParamsEditBean.class);

        }else{
            paramsEditBean =new GoodsParamsEditBean();
        }
        // Decoding the text "null" gives null, and this check catches it.
        if (paramsEditBean == null) {
            paramsEditBean =new GoodsParamsEditBean();
        }
        // The five params fields are copied into a GoodsBean, so originalBean is built from the
        // incoming values through GoodsParamsEditBean's GoodsBean constructor.
        GoodsBean goodsBean=new GoodsBean();
        goodsBean.params =paramsEditBean.getParams();
        goodsBean.params_type=paramsEditBean.getParams_type();
        goodsBean.params_id =paramsEditBean.getParams_id();
        goodsBean.params_img =paramsEditBean.getParams_img();
        goodsBean.params_value_id=paramsEditBean.getParams_value_id();
        originalBean= new GoodsParamsEditBean(goodsBean);


        paramsType = paramsEditBean.getParams_type();

        List<GoodsParamsTypeBean> types = new ArrayList<>();


        // Rows appear in this order. Each id is the params_type code compared elsewhere, such as
        // "3" for custom.
        types.add(new GoodsParamsTypeBean("4", "不启用"));
        types.add(new GoodsParamsTypeBean("2", "填充式模版"));
        types.add(new GoodsParamsTypeBean("0", "固定模版"));
        types.add(new GoodsParamsTypeBean("3", "自定义"));
        types.add(new GoodsParamsTypeBean("1", "上传图片"));

        adapter = new BaseQuickAdapter<GoodsParamsTypeBean, BaseViewHolder>(R.layout.item_goodsedit_params_type, types) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsParamsTypeBean item) {
                IconRadioButton button = helper.getView(R.id.button);

                // The stored path is appended to Config.ApiConfig.apiHost to load it. The
                // thumbnail loads only on the upload row and only when a path exists.
                if ("1".equals(item.id) && paramsEditBean.getParams_img().length()>0) {
                    ImageView imageView = helper.getView(R.id.iv_params_img);
                    ImageLoader.getInstance().createOptions(Config.ApiConfig.apiHost + paramsEditBean.getParams_img()).loadImage(imageView);
                }

                // The image container shows only on the upload row, and only while the bean's type
                // is "1".
                helper.setGone(R.id.rl_params_img, "1".equals(item.id) && paramsEditBean.getParams_type().equals(item.id));

                // Fixed, fill and custom types have a detail editor. When read-only, their link
                // and arrow are hidden and no click is wired.
                if (("2".equals(item.id)) || ("0".equals(item.id)) || ("3".equals(item.id))) {
                    TextView textView = helper.getView(R.id.update);
                    helper.setVisible(R.id.arrow, true);
                    helper.setVisible(R.id.update, true);
                    if(canEdit){
                        textView.setOnClickListener(v -> onUpdateClick(item, v));
                    }else{
                        textView.setVisibility(View.GONE);
                        helper.setVisible(R.id.arrow, false);
                    }
                } else {
                    helper.setVisible(R.id.arrow, false);
                    helper.setVisible(R.id.update, false);
                }

                button.setText(item.title);
                // The checked state follows the bean's type, not paramsType.
                button.setChecked(item.id.equals(paramsEditBean.getParams_type()));
                if(canEdit){
                    // Editable rows wire both the radio button and the image tap; read-only rows
                    // only disable the radio button.
                    button.setOnCheckChangeListener(checked ->
                            applySelection(item, button, helper, checked)
                    );
                    ImageView imageView = helper.getView(R.id.iv_params_img);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openGallery(view);
                        }
                    });
                }else{
                    button.setEnabled(false);
                }

            }

            // Tapping the update link of the checked type opens the editor. It passes the bean's
            // existing data when the bean already has that type, and otherwise an empty bean
            // carrying only the type. On any other row the tap only selects that row. Example:
            // with bean type "0", the user checks "3" and taps its update link; paramsType "3"
            // differs from "0", so an empty type-"3" bean is sent.
            private void onUpdateClick(GoodsParamsTypeBean item, View view) {
                if (item.id.equals(paramsType)) {
                    if(paramsEditBean.getParams_type().equals(paramsType)) {
                        GoodsParamsDetailEditActivity.start(mContext, paramsEditBean, templates,canEdit);
                    }else{
                        GoodsParamsEditBean newParamsEditBean= new GoodsParamsEditBean();
                        newParamsEditBean.setParams_type(item.id);
                        GoodsParamsDetailEditActivity.start(mContext, newParamsEditBean, templates,canEdit);
                    }

                } else {
                    int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childView = recyclerView.getChildAt(i);
                        IconRadioButton btn = childView.findViewById(R.id.button);
                        // The child index i is used as the adapter position to read that row's
                        // type.
                        GoodsParamsTypeBean pBean = (GoodsParamsTypeBean) adapter.getItem(i);
                        if (pBean.id.equals(item.id)) {
                            paramsType = item.id;
                            btn.setChecked(true);
                        } else {
                            btn.setChecked(false);
                        }
                    }
                }
            }

            // Makes the buttons act as one radio group: checking a row unchecks every attached
            // row, records the row's id in paramsType and checks it again. The image container is
            // then shown only when this is the upload row and it is the selected type.
            private void applySelection(GoodsParamsTypeBean item, IconRadioButton button, BaseViewHolder helper, boolean checked) {
                if (checked) {
                    int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childView = recyclerView.getChildAt(i);
                        IconRadioButton btn = childView.findViewById(R.id.button);
                        btn.setChecked(false);
                    }
                    paramsType = item.id;
                    button.setChecked(true);

                }
                helper.setGone(R.id.rl_params_img, ("1".equals(item.id) && paramsType.equals(item.id)));
            }
        };
    }

}
