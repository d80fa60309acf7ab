/*
 * Shows picked media as a grid of thumbnails. While fewer than maxSelectNum images are held, one
 * extra tile follows them and starts adding more. getItemCount and getItemViewType decide whether
 * a position is an image or the add tile, and onBindViewHolder fills each kind. The ViewHolder
 * wires the delete button, which removes from mediaList and posts the change notifications itself.
 * Callers replace or extend mediaList through setMediaList, which does not notify, so they must
 * call a notify method afterwards for the grid to update.
 */
package com.evtevia.shopassistant.weight.imageselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.utils.PermissionHelper;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择适配器
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    //最大可选择数量
    private int maxSelectNum = 5;

    // 一次性可选择数
    private int onceMaxSelectNum = 5;

    //添加按钮点击事件
    private onAddPicClickListener addPicListener;

    //选中图片列表
    private List<LocalMedia> mediaList = new ArrayList<>();

    private LayoutInflater inflater;

    // 是否使用小尺寸图片
    private boolean miniImage = false;

    private Context context;
    /**
     * 点击添加图片跳转
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 条目监听事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * 删除监听事件
     */
    public interface OnDeleteImageListener {
        void onDelete(int position);
    }

    /**
     * When null, image tiles get no click handler; it is checked at bind time, so it only reaches
     * tiles bound after it is set.
     */
    protected OnItemClickListener itemClickListener;
    private OnDeleteImageListener onDeleteListener;

    //默认可以选择且可以删除
    private boolean canSelect = true;
    private boolean canDelete = true;

    /**
     * The add listener is called without a null check, so it must be non-null whenever the add
     * tile is clickable.
     */
    public GridImageAdapter(Context context, onAddPicClickListener listener, boolean miniImage) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        addPicListener = listener;
        this.miniImage = miniImage;
    }

    /**
     * The add tile sits one past the last image; when the list is full, getItemCount leaves that
     * slot out, so it is never bound.
     */
    private boolean isAddPosition(int position) {
        return position == mediaList.size();
    }

    private void onAddPicClick(View v) {
        PermissionHelper.requestCamera(null);
        addPicListener.onAddPicClick();
    }

    /**
     * Reads the holder's current adapter position rather than the bind-time one, so the value
     * reflects any removals since the tile was bound.
     */
    private void onItemClick(GridImageAdapter.ViewHolder holder, View v) {
        int adapterPosition = holder.getAdapterPosition();
        itemClickListener.onItemClick(adapterPosition, v);
    }


    /**
     * 是否可以点击添加图片
     */
    public boolean isCanSelect() {
        return canSelect;
    }


    /**
     * 内部计算图片数量
     */
    @Override
    public int getItemCount() {
        // With a limit of 5, three images give 4 items, the last being the add tile, while five
        // images give 5 items and no add tile.
        if (mediaList.size() < maxSelectNum)
            return mediaList.size() + 1;
        else
            return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the add tile and 2 an image; both inflate the same layout, so the type only
        // steers onBindViewHolder.
        return isAddPosition(position) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(GridImageAdapter.ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);

        if (itemViewType == 1) {

            holder.imageView.setImageResource(R.mipmap.icon_upimage_add);

            //在上传的时候需要限制
            if (isCanSelect()) {
                holder.imageView.setOnClickListener(v -> onAddPicClick(v));
            }

            holder.deleteView.setVisibility(View.INVISIBLE);

            holder.currentNumText.setVisibility(View.VISIBLE);

            // Here getItemCount() - 1 equals the number of images, so three images with a per-pick
            // limit of 5 show "3/5".
            holder.currentNumText.setText(String.format(Locale.CHINA, "%d/%d", getItemCount() - 1, onceMaxSelectNum));
        } else {

            holder.currentNumText.setVisibility(View.GONE);

            // 是否可删除
            holder.deleteView.setVisibility(canDelete ? View.VISIBLE : View.INVISIBLE);

            // Type 2 guarantees position is below mediaList.size().
            LocalMedia media = mediaList.get(position);

            int mimeType = media.getMimeType();

            String path = "";
            // Compressed output wins over a crop: a cut and compressed item loads its compress
            // path, a cut-only item its cut path, and anything else its original path.
            if (media.isCut() && !media.isCompressed()) {
                //裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                //压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                //原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());

            String pictureType = media.getPictureType();
            PictureMimeType.isPictureType(pictureType);
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            // Audio items get a fixed placeholder instead of going through Glide.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {

                // ALL caches both the source and the transformed result on disk; the placeholder
                // color shows until the load completes.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_fa)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.imageView);
            }

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
            }

        }
    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        return new GridImageAdapter.ViewHolder(view);
    }

    /**
     * 设置是否显示删除按钮
     *
     * @param canDelete
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * 设置是否可以添加图片
     *
     * @param canSelect
     */
    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }


    /**
     * 已有图片时追加，否则替换为传入的列表
     *
     * @param list
     */
    public void setMediaList(List<LocalMedia> list) {
        // Appends when items already exist; otherwise it keeps the passed list object itself, so
        // later changes to it by either side are shared. Nothing is notified here.
        if (mediaList != null && mediaList.size() > 0) {
            mediaList.addAll(list);
        } else {
            this.mediaList = list;
        }
    }

    /**
     * 最大可选择图片数量
     *
     * @param maxSelectNum
     */
    public void setMaxSelectNum(int maxSelectNum) {
        // Passing 0 leaves the per-pick limit as it was.
        setSelectLimits(maxSelectNum, 0);
    }

    /**
     * 图片选择数量限制
     *
     * @param maxSelectNum     最大张数限制
     * @param onceMaxSelectNum 一次最大限制
     */
    public void setSelectLimits(int maxSelectNum, int onceMaxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        // Zero or negative per-pick values are ignored, and the old one is kept.
        if (onceMaxSelectNum > 0) {
            this.onceMaxSelectNum = onceMaxSelectNum;
        }
    }

    /**
     * 删除图片事件
     *
     * @param onDeleteImageListener
     */
    public void setOnDeleteImageListener(OnDeleteImageListener onDeleteImageListener) {
        this.onDeleteListener = onDeleteImageListener;
    }

    /**
     * 绑定条目点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        LinearLayout deleteView;
        TextView currentNumText;

        public ViewHolder(View view) {
            super(view);
            currentNumText = view.findViewById(R.id.tv_current_num);
            imageView = view.findViewById(R.id.fiv);
            deleteView = view.findViewById(R.id.ll_del);

            // Mini mode shrinks the image to 70dp square and pulls the delete button out past its
            // top-right corner with negative margins.
            if (miniImage) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(70);
                layoutParams.width = ConvertUtils.dp2px(70);

                //调整删除按钮位置
                RelativeLayout.LayoutParams delLp = (RelativeLayout.LayoutParams) deleteView.getLayoutParams();
                delLp.topMargin = -ConvertUtils.dp2px(6);
                delLp.rightMargin = -ConvertUtils.dp2px(8);
            }

            // canDelete is read only here, when the holder is built; later changes alter the
            // button's visibility in onBindViewHolder, but not whether this listener is attached.
            if (canDelete) {
                deleteView.setOnClickListener(v -> onDeleteClick(v));
            }
        }

        private void onDeleteClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an item, for example during a
            // pending removal, so the click is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener is told before removal, so it can still look up the item at this
            // position.
            if (onDeleteListener != null) {
                onDeleteListener.onDelete(position);
            }
            mediaList.remove(position);
            notifyItemRemoved(position);
            // At the limit there was no add tile; it comes back at the end once one image is gone.
            if (mediaList.size() == maxSelectNum - 1) {
                notifyItemInserted(mediaList.size());
            }
            // Rebinds from the removed slot onward, so later tiles and the add tile's counter show
            // their new positions and count.
            notifyItemRangeChanged(position, getItemCount());
        }
    }

}
