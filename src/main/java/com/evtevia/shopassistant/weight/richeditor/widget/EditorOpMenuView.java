/*
 * Builds one row of text buttons in a fixed order: image, the materials toggle, then one button
 * per materials entry (video, text). Only the entry buttons are kept in materialViews, so
 * setExpanded can show or hide them as a group; the row starts collapsed. The image button calls
 * OnActionImageClick. Each entry passes its MaterialsMenuBean to the materials listener and then
 * focuses the editor given by setRichEditor. The row inserts nothing itself; the listeners decide
 * what to do.
 */
package com.evtevia.shopassistant.weight.richeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevia.shopassistant.weight.richeditor.RichEditor;
import com.evtevia.shopassistant.weight.richeditor.bean.MaterialsMenuBean;
import com.evtevia.shopassistant.weight.richeditor.interfaces.OnMaterialsItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tool row under the rich editor: "图片" asks for an image, "素材" opens or closes the materials
 * entries (video, text), which are handed to the materials listener.
 */
public class EditorOpMenuView extends LinearLayout {

    public interface OnActionImageClick {
        void onActionImageClick();
    }

    /**
     * Holds only the entry buttons; the image and toggle buttons are always visible.
     */
    private final List<View> materialViews = new ArrayList<>();
    private RichEditor richEditor;
    private OnActionImageClick actionImageClick;
    private OnMaterialsItemClickListener materialsItemClickListener;
    /**
     * Mirrors the entries' visibility; the toggle button flips it.
     */
    private boolean expanded;

    public EditorOpMenuView(Context context) {
        this(context, null);
    }

    public EditorOpMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addButton("图片", v -> {
            if (actionImageClick != null) actionImageClick.onActionImageClick();
        });
        addButton("素材", v -> setExpanded(!expanded));
        MaterialsMenuBean[] materials = {
                new MaterialsMenuBean(MaterialsMenuBean.Type.MATERIALS_VIDEO, "视频"),
                new MaterialsMenuBean(MaterialsMenuBean.Type.MATERIALS_TXT, "文本")};
        for (MaterialsMenuBean item : materials) {
            // Each lambda captures its own item, so each button reports its own entry.
            materialViews.add(addButton(item.getName(), v -> {
                if (materialsItemClickListener != null) materialsItemClickListener.onMaterialsItemClick(item);
                // Focus moves after the listener has run. Without setRichEditor, this step is
                // skipped.
                if (richEditor != null) richEditor.requestFocus();
            }));
        }
        // Starts collapsed, so only the image and toggle buttons show.
        setExpanded(false);
    }

    private View addButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        // 12dp converted to pixels with the screen density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
        return button;
    }

    /**
     * Can also be called from outside; because the flag is updated here, the next toggle tap stays
     * consistent.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (View view : materialViews) {
            view.setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    public void setRichEditor(RichEditor richEditor) {
        this.richEditor = richEditor;
    }

    public void setOnActionImageClick(OnActionImageClick listener) {
        actionImageClick = listener;
    }

    public void setOnMaterialsItemClickListener(OnMaterialsItemClickListener listener) {
        materialsItemClickListener = listener;
    }
}
