/*
 * A rich-text (HTML) editor opened through start with a title, HTML content and an editable flag.
 * Before loading, each image src is made absolute with MediaUtils. On save, the attachment root is
 * stripped back off and an EditEvent with the title and the HTML is posted on EventBus before the
 * screen closes. In edit mode, a save button, a formatting menu shown only while the editor has
 * focus, and a gallery picker are wired up. Picked images are uploaded one request per file and
 * inserted as each upload succeeds. With editing off, the menu is hidden and input is disabled.
 */
package com.evtevia.shopassistant.module.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.easy.module.net.listener.OnUploadListener;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.UploadFileBean;
import com.evtevia.shopassistant.event.EditEvent;
import com.evtevia.shopassistant.utils.MediaUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.richeditor.RichEditor;
import com.evtevia.shopassistant.weight.richeditor.bean.MaterialsMenuBean;
import com.evtevia.shopassistant.weight.richeditor.interfaces.OnEditorFocusListener;
import com.evtevia.shopassistant.weight.richeditor.interfaces.OnMaterialsItemClickListener;
import com.evtevia.shopassistant.weight.richeditor.interfaces.OnTextChangeListener;
import com.evtevia.shopassistant.weight.richeditor.widget.EditorOpMenuView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class RichEditActivity extends BaseActivity {
    @BindView(R.id.editor)
    RichEditor editor;

    @BindView(R.id.editor_op_menu_view)
    EditorOpMenuView editorMenu;

    private String title;
    private String content;

    /**
     * Defaults to editable; findViews overwrites it from the extra, using the same default.
     */
    private boolean canEdit = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_richedit;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        canEdit = intent.getBooleanExtra("canEdit", true);

        titleView.setText(title);

        // The save button and every editor and menu listener are attached only on this branch; the
        // read-only branch only shows the content.
        if (canEdit) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("保存");
            rightTitleView.setOnClickListener(view -> onSaveClick(view));

            editor.setPlaceholder("开始输入...");
            editor.setEditorFontSize(16);
            editor.setPadding(10, 10, 10, 10);
            editor.setBackgroundColor(getResources().getColor(R.color.white));
            editor.setOnEditorFocusListener(new OnEditorFocusListener() {
                @Override
                public void onFocusChange(boolean hasFocus) {
                    // The menu collapses on every focus change before it is shown or hidden.
                    editorMenu.setExpanded(false);
                    editorMenu.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            });
            editor.setOnTextChangeListener(new OnTextChangeListener() {
                @Override
                public void onTextChange(String text) {

                }
            });

            editorMenu.setRichEditor(editor);
            editorMenu.setOnMaterialsItemClickListener(new OnMaterialsItemClickListener() {
                @Override
                public void onMaterialsItemClick(MaterialsMenuBean info) {
                    // Each material type inserts fixed content set here, and a type with no case
                    // inserts nothing.
                    switch (info.getType()) {
                        case MATERIALS_IMAGE:
                            editor.insertImage("", "");
                            break;
                        case MATERIALS_VIDEO:
                            editor.insertVideo("视频封面地址", 123L, "视频名字", 32L);
                            break;
                        case MATERIALS_TXT:
                            editor.insertText("新增文本内容");
                            break;
                    }
                }
            });
            editorMenu.setOnActionImageClick(new EditorOpMenuView.OnActionImageClick() {
                @Override
                public void onActionImageClick() {
                    // Picks exactly one image, with a camera option and compression. The result
                    // returns to onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_ylink_style)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .enableCrop(false)
                            .compress(true)
                            .cropCompressQuality(80)
                            .glideOverride(160, 160)
                            .freeStyleCropEnabled(true)
                            .openClickSound(false)
                            .previewEggs(false)
                            .minimumCompressSize(100)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        } else {
            editorMenu.setVisibility(View.GONE);
            editor.setEdit(false);
            editor.setInputEnabled(false);
        }

        // The conversion runs in both modes, so images resolve even when the content is read-only;
        // null or empty content loads as "".
        String abContent = toAbsoluteImageUrls(content);
        editor.setHtml(abContent);
    }

    private void onSaveClick(View v) {
        editor.getHtml();
        // The posted HTML carries URLs with the attachment root removed, reversing the conversion
        // made when the content was loaded.
        String html = toRelativeImageUrls(editor.getHtml());
        EventBus.getDefault().post(new EditEvent(title, html));
        finish();
    }

    /**
     * The outer pattern finds img tags. A single match can span several tags on one line, and the
     * inner loop then handles every src inside it. The inner pattern takes the src value up to a
     * quote, a '>' or whitespace, so `<img src="a/b.jpg">` yields "a/b.jpg". The matcher keeps
     * scanning the original string even after content is reassigned. String.replace rewrites every
     * occurrence at once, so the done set skips a URL seen before; converting it again would
     * prefix its already absolute form.
     */
    private String toAbsoluteImageUrls(String content) {
        if (MyStringUtils.isEmpty(content)) return "";
        String imgRegex = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        Pattern pImg = Pattern.compile(imgRegex, Pattern.CASE_INSENSITIVE);
        Matcher mImg = pImg.matcher(content);
        Set<String> done = new HashSet<>();
        while (mImg.find()) {
            String img = mImg.group();
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img); // 匹配src
            while (m.find()) {
                String url = m.group(1);
                if (!done.add(url)) continue;
                content = content.replace(m.group(1), MediaUtils.toAbsoluteUrl(url));
            }
        }
        return content;
    }

    /**
     * Scans the same way as toAbsoluteImageUrls but needs no done set: after a URL's first
     * replacement its original text is gone, so a repeated URL replaces nothing.
     */
    private String toRelativeImageUrls(String content) {
        if (MyStringUtils.isEmpty(content)) return "";
        String imgRegex = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        Pattern pImg = Pattern.compile(imgRegex, Pattern.CASE_INSENSITIVE);
        Matcher mImg = pImg.matcher(content);
        while (mImg.find()) {
            String img = mImg.group();
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img); // 匹配src
            while (m.find()) {
                String url = m.group(1);
                //移除图片的域名
                String rUrl = url.replace(SpManager.getAttachmentRoot() + "//", "");
                rUrl = rUrl.replace(SpManager.getAttachmentRoot() + "/", "");
                // The bare root goes last. With root R, "R/img/a.jpg" is already "img/a.jpg" after
                // the steps above, while doing this step first would leave "/img/a.jpg".
                rUrl = rUrl.replace(SpManager.getAttachmentRoot(), "");
                content = content.replace(m.group(1), rUrl);
            }
        }
        return content;
    }

    public static void start(Context ctx, String title, String content, boolean canEdit) {
        Intent intent = new Intent(ctx, RichEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("canEdit", canEdit);
        ctx.startActivity(intent);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent imageStart) {
        super.onActivityResult(reqCode, resCode, imageStart);
        if (resCode == RESULT_OK) {
            switch (reqCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    PromptManager.showLoading(mActivity);

                    // The count lives in an array so the anonymous listeners can increment it.
                    // Loading closes once finished uploads reach the number of picked files.
                    final int[] count = {0};
                    List<LocalMedia> results = PictureSelector.obtainMultipleResult(imageStart);
                    if (results != null && results.size() > 0) {
                        for (LocalMedia media : results) {
                            // The compressed path is used because the picker was opened with
                            // compression on.
                            String path = media.getCompressPath();

                            // Each upload gets its own parameter map marking the file as an image.
                            Map<String, String> params = new HashMap<>();
                            params.put("type", "image");

                            // One request per picked file. Every callback, successful or not, adds
                            // one to the shared counter.
                            RxUtils.uploadFile("https://shop.example/utility/attachment/mobile/upload", params, new File(path), new OnUploadListener() {

                                @Override
                                public void onSuccess(String data) {
                                    count[0]++;
                                    // The response JSON is parsed into UploadFileBean. The
                                    // inserted URL is whatever the server returned, and the root
                                    // is stripped from it later on save.
                                    UploadFileBean bean = new Gson().fromJson(data, UploadFileBean.class);
                                    // The image is inserted only when error is 0 and data is
                                    // present. The loading dismissal runs for every response.
                                    if (bean.error == 0 && bean.getData() != null) {
                                        String url = bean.getData().getUrl();
                                        editor.insertImage(url, "");
                                    }
                                    if (count[0] >= results.size()) {
                                        PromptManager.dismissLoading();
                                    }
                                }

                                @Override
                                public void onProgress(float progress, long targetSize) {

                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError() {
                                    // Failures count toward the total as well, so the loading
                                    // indicator still closes when some uploads fail, after one
                                    // toast per failure.
                                    count[0]++;
                                    PromptManager.showErrorToast("上传失败");
                                    if (count[0] >= results.size()) {
                                        PromptManager.dismissLoading();
                                    }
                                }
                            });
                        }

                    }
                    break;
            }
        }
    }
}
