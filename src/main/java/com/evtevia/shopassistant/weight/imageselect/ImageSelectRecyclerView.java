/*
 * Puts GridImageAdapter in a three-column grid that opens the PictureSelector gallery from the add
 * tile and its full-screen preview from an image tile. The miniImage attribute is read in the
 * constructor and handed to the adapter that init builds. The setters then forward limits and the
 * delete and select flags to that adapter. Picked media are returned to the host Activity, not to
 * this view, and appear once passed to setNewDatas; setNetDatas does the same for server images
 * given as relative paths.
 */
package com.evtevia.shopassistant.weight.imageselect;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.easy.module.weight.recyclerview.FullyGridLayoutManager;
import com.evtevia.shopassistant.Config;
import com.evtevia.shopassistant.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectRecyclerView extends RecyclerView {

    private Context context;

    private Listener listener;

    private GridImageAdapter adapter;

    private int maxSelectNum = 10;

    private int onceMaxSelectNum = 10;

    private List<LocalMedia> selectedMedia = new ArrayList<>();

    private boolean miniImage = false;

    public interface Listener {
        void onAddPicClick();
    }

    public ImageSelectRecyclerView(Context context) {
        this(context, null);
    }

    public ImageSelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSelectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Read before init, so the adapter is built with it; setMiniImage afterwards changes only
        // this field.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ImageSelectRecyclerView);
        miniImage = t.getBoolean(R.styleable.ImageSelectRecyclerView_miniImage, false);
        t.recycle();
        init();
    }

    private void init() {
        // Unclipped children let the delete button, pushed past the tile edge in mini mode, draw
        // fully.
        setClipChildren(false);
        setClipToPadding(false);

        setLayoutManager(new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));

        // Field initializers run before this constructor body, so addPicListener and selectedMedia
        // are already set. The adapter takes the empty selectedMedia as its own list object.
        adapter = new GridImageAdapter(context, addPicListener, miniImage);
        adapter.setMediaList(selectedMedia);
        // Sets both the total and the per-pick limit to 10, which drive the adapter's add-tile
        // check and counter text.
        adapter.setSelectLimits(maxSelectNum, maxSelectNum);
        setAdapter(adapter);

        adapter.setOnItemClickListener((position, v) -> {
            openPreview(position, v);
        });
    }

    /**
     * 预览图片
     *
     * @param position
     * @param v
     */
    private void openPreview(int position, View v) {
        // Reads selectedMedia, not the adapter's current list, and does nothing while it is empty;
        // the context must be an Activity.
        if (selectedMedia.size() > 0) {
            PictureSelector.create((Activity) context)
                    .themeStyle(R.style.picture_ylink_style)
                    .openExternalPreview(position, selectedMedia);
        }
    }

    /**
     * @see GridImageAdapter.onAddPicClickListener
     */
    private GridImageAdapter.onAddPicClickListener addPicListener = this::openGallery;

    /**
     * 打开相册
     * 可视化页面
     */
    private void openGallery() {
        // The per-pick cap is onceMaxSelectNum, and selectedMedia is passed as the current
        // selection; results go to the Activity under CHOOSE_REQUEST.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_ylink_style)
                .maxSelectNum(onceMaxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)//是否压缩
                .cropCompressQuality(80)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)//是否可拖动裁剪框(固定)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .previewEggs(false)//是否可预览蛋
                .minimumCompressSize(100)//小于100kB的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);

        // Notified after the picker has been launched.
        if (listener != null) {
            listener.onAddPicClick();
        }
    }

    public void setCanDelete(boolean canDelete) {
        if (adapter != null) {
            adapter.setCanDelete(canDelete);
        }
    }

    public void setCanSelect(boolean canSelect) {
        if (adapter != null) {
            adapter.setCanSelect(canSelect);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        // Only the total limit changes; the adapter keeps its per-pick value, which feeds its
        // counter text.
        adapter.setMaxSelectNum(maxSelectNum);
    }

    public void setMiniImage(boolean miniImage) {
        this.miniImage = miniImage;
    }

    /**
     * 网络图片
     *
     * @param urls 相对地址，前面拼接接口地址
     */
    public void setNetDatas(List<String> urls) {
        List<LocalMedia> media = new ArrayList<>();
        for (String url : urls) {
            // Each relative path is appended to the API host; the item carries no crop or compress
            // state, so the adapter loads this URL as its original path.
            String imgUrl = Config.ApiConfig.apiHost + url;
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(imgUrl);
            media.add(localMedia);
        }
        adapter.setMediaList(media);
        // setMediaList does not notify, so the whole grid is refreshed here; if images are already
        // shown, these are appended.
        adapter.notifyDataSetChanged();
    }

    /**
     * 本地、新图片
     */
    public void setNewDatas(List<LocalMedia> localMedia) {
        adapter.setMediaList(localMedia);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除时回调
     *
     * @param listener
     */
    public void setOnDeleteListener(GridImageAdapter.OnDeleteImageListener listener) {
        if (adapter != null) {
            adapter.setOnDeleteImageListener(listener);
        }
    }

    public void setOnceMaxSelectNum(int onceMaxSelectNum) {
        // Affects only the gallery's per-pick cap; the adapter's counter keeps the value set in
        // init.
        this.onceMaxSelectNum = onceMaxSelectNum;
    }
}
