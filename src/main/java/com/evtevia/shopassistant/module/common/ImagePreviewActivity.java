/*
 * Pages through a list of image URLs full screen. start serializes the URLs into one JSON array
 * extra. findViews parses that extra back into imageUrls, then builds one zoomable PhotoView per
 * page and keeps currentPosition and the "n/total" counter in step with the selected page. The
 * title-bar save button saves the image at currentPosition, and tapping any image closes the
 * screen.
 */
package com.evtevia.shopassistant.module.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.utils.ImageUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ImagePreviewActivity extends BaseActivity {
    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Filled once in findViews, then read by the pager adapter, the page listener and the save
     * handler.
     */
    private List<String> imageUrls;

    private TextView saveButton;

    /**
     * Zero-based index of the shown page; it changes only in onPageSelected.
     */
    private int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void findViews() {
        saveButton = findViewById(R.id.comm_title_right_text);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(v -> onSaveClick(v));

        String url = getIntent().getStringExtra("images");
        // The extra must hold a JSON array, and each element is read as a string.
        JsonArray array = new JsonParser().parse(url).getAsJsonArray();
        int count = array.size();
        imageUrls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            imageUrls.add(array.get(i).getAsString());
        }

        // The counter is seeded here because the page listener reports only changes of page; an
        // empty list shows "1/0".
        tvCount.setText("1/" + imageUrls.size());

        //设置预览图片的间隔
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

        //设置监听器
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                tvCount.setText((i + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // instantiateItem returns the PhotoView itself as the page key, so isViewFromObject can
        // compare by identity and destroyItem can remove that same view.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // CENTER_INSIDE keeps the whole image in view, scaling it down but never up.
                PhotoView photoView = new PhotoView(ImagePreviewActivity.this);
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.getInstance().createOptions(imageUrls.get(position)).into(photoView);

                container.addView(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                return photoView;
            }
        });
        // currentPosition is still 0 at this point, so the pager opens on the first image.
        mPager.setCurrentItem(currentPosition);
    }

    @Override
    protected String getTitleText() {
        return "查看图片";
    }

    /**
     * Uses the index kept by onPageSelected to pick the URL of the visible page.
     */
    private void onSaveClick(View v) {
        ImageUtils.saveImage(mActivity, imageUrls.get(currentPosition));
    }

    /**
     * The JSONArray string written here is read back in findViews with Gson's JsonParser; both use
     * plain JSON.
     */
    public static void start(Context ctx, List<String> urls) {
        Intent intent = new Intent(ctx, ImagePreviewActivity.class);
        JSONArray jsonArray = new JSONArray(urls);
        intent.putExtra("images", jsonArray.toString());
        ctx.startActivity(intent);
    }
}
