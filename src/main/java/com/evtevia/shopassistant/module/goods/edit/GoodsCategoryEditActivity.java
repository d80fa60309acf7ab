/*
 * Presents parent categories, each with a select-all toggle and a tag flow of child categories,
 * and posts the chosen set on the default EventBus when saved. Two collections are kept in step:
 * selectedIds, the ids that show as checked, and selectedEvents, the id and title events that will
 * be posted. Each bind reapplies check state from selectedIds and syncs selectedEvents to match.
 * The select-all listener pushes its state down to every child, and the tag listener pulls the
 * parent's state up from whether all children are checked.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsCategorySelectEvent;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class GoodsCategoryEditActivity extends BaseListActivity {

  /**
   * Insertion-ordered set of what will be posted. Removals build new events instead of using the
   * stored ones, so they match only through GoodsCategorySelectEvent's equality.
   */
  private LinkedHashSet<GoodsCategorySelectEvent> selectedEvents = new LinkedHashSet<>();
  /**
   * Ids shown checked, starting with those preselected by the caller. For example, "3,7" becomes
   * ["3", "7"], and null or empty leaves the list empty. It is read on every bind and kept in step
   * with taps.
   */
  private ArrayList<String> selectedIds = new ArrayList<>();

  @Override
  protected void findViews() {
    super.findViews();
    disableRefresh();
    rightTitleView.setVisibility(View.VISIBLE);
    rightTitleView.setText("保存");
    rightTitleView.setOnClickListener(v -> saveSelection(v));
  }

  /**
   * Posts the set object itself and closes; an empty set keeps the screen open with an error
   * toast.
   */
  private void saveSelection(View v) {
    if (selectedEvents.size() > 0) {
      EventBus.getDefault().post(selectedEvents);
      finish();
    } else {
      PromptManager.showErrorToast("请选择分类");
    }
  }

  @Override
  protected String getTitleText() {
    return "选择分类";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_commonlist;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void initAdapter() {
    Intent intent = getIntent();
    ArrayList<GoodsTemplateBean.CateListBean> categoryList = intent.getParcelableArrayListExtra("category");
    String selected = intent.getStringExtra("selected");
    if (!TextUtils.isEmpty(selected)) {
      String[] ids = selected.split(",");
      // Duplicate ids in the string are kept here; setIdSelected later removes every copy of an id
      // it touches.
      Collections.addAll(selectedIds, ids);
    }
    adapter = new BaseQuickAdapter<GoodsTemplateBean.CateListBean, BaseViewHolder>(R.layout.item_goods_category, categoryList) {
      @Override
      protected void convert(BaseViewHolder helper, final GoodsTemplateBean.CateListBean item) {
        // The first row gets a 12dp top margin and every other row gets 0. The else branch is
        // needed because a recycled first-row view may still carry the margin.
        int position = helper.getAdapterPosition();
        if (position == 0) {
          View root = helper.getView(R.id.category_root);
          RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
          layoutParams.topMargin = ConvertUtils.dp2px(12f);
        } else {
          View root = helper.getView(R.id.category_root);
          ((RecyclerView.LayoutParams) root.getLayoutParams()).topMargin = 0;
        }
        helper.setText(R.id.goodscate_title, item.title);
        List<GoodsTemplateBean.CateListBean.ChildrenBean> children = item.children;
        final TagFlowLayout flowLayout = helper.getView(R.id.flowlayout_category);
        if (children != null && children.size() > 0) {
          flowLayout.setVisibility(View.VISIBLE);
          // A new TagAdapter is set on every bind. Each tag stores its own select event as its
          // view tag, so the listeners read the event back from the view.
          flowLayout.setAdapter(new TagAdapter<GoodsTemplateBean.CateListBean.ChildrenBean>(children) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsTemplateBean.CateListBean.ChildrenBean childrenBean) {
              TextView tagView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.textview_tag, parent, false);
              tagView.setTag(new GoodsCategorySelectEvent(childrenBean.id, childrenBean.title));
              tagView.setText(childrenBean.title);
              return tagView;
            }
          });
          // Relies on the flow children being in the same order as children, so index i pairs each
          // tag with its bean when restoring checked state.
          int childCount = flowLayout.getChildCount();
          for (int i = 0; i < childCount; i++) {
            TagView tagView = (TagView) flowLayout.getChildAt(i);
            GoodsTemplateBean.CateListBean.ChildrenBean childrenBean = children.get(i);
            if (selectedIds.contains(childrenBean.id)) {
              tagView.setChecked(true);
              selectedEvents.add((GoodsCategorySelectEvent) tagView.getTagView().getTag());
            } else {
              tagView.setChecked(false);
              selectedEvents.remove((GoodsCategorySelectEvent) tagView.getTagView().getTag());
            }
          }
        } else {
          flowLayout.setVisibility(View.GONE);
        }
        IconRadioButton selectAll = helper.getView(R.id.category_selectAll);
        // The parent's check also comes from selectedIds. A parent id passed in by the caller
        // therefore shows select-all checked even when none of its child ids were listed.
        if (selectedIds.contains(item.id)) {
          selectedEvents.add(new GoodsCategorySelectEvent(item.id, item.title));
          selectAll.setChecked(true);
        } else {
          selectAll.setChecked(false);
          selectedEvents.remove(new GoodsCategorySelectEvent(item.id, item.title));
        }
        // Pushes the parent's state down. For example, checking select-all on a parent with
        // children a and b adds the parent, a and b to both collections, and unchecking removes
        // all three.
        selectAll.setOnCheckChangeListener(isChecked -> {
          if (isChecked) {
            selectedEvents.add(new GoodsCategorySelectEvent(item.id, item.title));
          } else {
            selectedEvents.remove(new GoodsCategorySelectEvent(item.id, item.title));
          }
          setIdSelected(item.id, isChecked);
          item.isSelectAll = isChecked;
          if (children != null && children.size() > 0) {
            int childCount = flowLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
              TagView tagView = (TagView) flowLayout.getChildAt(i);
              tagView.setChecked(isChecked);
              setIdSelected(children.get(i).id, isChecked);
              if (isChecked) {
                selectedEvents.add((GoodsCategorySelectEvent) tagView.getTagView().getTag());
              } else {
                selectedEvents.remove((GoodsCategorySelectEvent) tagView.getTagView().getTag());
              }
            }
          }
        });
        // Pulls state up from the tags. The position set passed to onSelected is ignored, and each
        // tag's own checked state is read instead.
        if (children != null && children.size() > 0)
          flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
              int childCount = flowLayout.getChildCount();
              int selectedCount = 0;
              for (int i = 0; i < childCount; i++) {
                TagView tagView = (TagView) flowLayout.getChildAt(i);
                setIdSelected(children.get(i).id, tagView.isChecked());
                if (tagView.isChecked()) {
                  selectedCount++;
                  selectedEvents.add((GoodsCategorySelectEvent) tagView.getTagView().getTag());
                } else {
                  selectedEvents.remove((GoodsCategorySelectEvent) tagView.getTagView().getTag());
                }
              }
              // the parent category counts as selected only when all its children are
              setIdSelected(item.id, selectedCount == childCount);
              // Example: with 3 children and 2 checked, 2 != 3, so the parent is unchecked and
              // removed. Checking the third tag gives 3 == 3 and adds the parent back.
              if (selectedCount == childCount) {
                selectAll.setChecked(true);
                selectedEvents.add(new GoodsCategorySelectEvent(item.id, item.title));
              } else {
                selectAll.setChecked(false);
                selectedEvents.remove(new GoodsCategorySelectEvent(item.id, item.title));
              }
            }
          });
      }
    };
  }

  /**
   * Removes every copy of id before adding it back at most once, so repeated calls leave no
   * duplicates and false always clears it. Order in the list shifts, but only contains is ever
   * used on it.
   */
  private void setIdSelected(String id, boolean selected) {
    selectedIds.removeAll(Collections.singleton(id));
    if (selected) {
      selectedIds.add(id);
    }
  }

  @Override
  protected boolean hasLoadMore() {
    return false;
  }

  /**
   * selected may be null or empty for no preselection. list is cast to ArrayList, so passing
   * another List type throws ClassCastException.
   */
  public static void start(Context activity, List<GoodsTemplateBean.CateListBean> list, String selected) {
    Intent intent = new Intent(activity, GoodsCategoryEditActivity.class);
    intent.putParcelableArrayListExtra("category", (ArrayList<? extends Parcelable>) list);
    intent.putExtra("selected", selected);
    activity.startActivity(intent);
  }
}
