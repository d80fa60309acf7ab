/*
 * Shows the card-key libraries passed in by start and lets the user pick at most one, then posts
 * the pick as a CardEvent on the default EventBus and closes. initAdapter reads the intent extras
 * and seeds selectedCard from the incoming cardId. Each bound row's check listener rewrites
 * selectedCard, and the save button set up in findViews reads it. When canEdit is false the save
 * button is not set up and rows are disabled, so the list can only be viewed.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.event.CardEvent;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({"unchecked", "SpellCheckingInspection"})
public class GoodsCardEditActivity extends BaseListActivity {

  // Defaults to editable when the caller left out the extra. Rows read it on every bind.
  private boolean canEdit = true;

  // Null means nothing is picked. When seeded from the intent it holds only an id, so title stays
  // null until a row is tapped.
  private CardEvent selectedCard;
  // Copied into the posted event as goodsTitle; it is null when the screen was opened through
  // startWithoutTitle.
  private String title;

  @Override
  protected void findViews() {
    super.findViews();
    addDefaultDivider();
    disableRefresh();
    canEdit = getIntent().getBooleanExtra("canEdit", true);
    if (canEdit) {
      rightTitleView.setVisibility(View.VISIBLE);
      rightTitleView.setText("保存");
      rightTitleView.setOnClickListener(v -> saveCard(v));
    }
  }

  // Posts the same CardEvent instance this screen built, after attaching the goods title, so
  // subscribers receive that object.
  private void saveCard(View view) {
    if (selectedCard == null) {
      PromptManager.showErrorToast("请选择卡密");
      return;
    }
    selectedCard.goodsTitle = title;
    EventBus.getDefault().post(selectedCard);
    finish();
  }

  @Override
  protected String getTitleText() {
    return "选择卡密库";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_commonlist;
  }

  @Override
  protected void initAdapter() {
    Intent intent = getIntent();
    String cardId = intent.getStringExtra("cardId");
    title = intent.getStringExtra("title");
    // Preselects the card passed in, if any. Saving without touching the list keeps that id; with
    // none passed, selectedCard stays null and saving is refused.
    if (cardId != null) {
      selectedCard = new CardEvent();
      selectedCard.id = cardId;
    }
    ArrayList<GoodsTemplateBean.VirtualListBean> cards = intent.getParcelableArrayListExtra("card_list");
    adapter = new BaseQuickAdapter<GoodsTemplateBean.VirtualListBean, BaseViewHolder>(R.layout.item_goods_card, cards) {
      @Override
      protected void convert(BaseViewHolder helper, GoodsTemplateBean.VirtualListBean item) {
        IconRadioButton cardView = helper.getView(R.id.card_item);
        TextView cartCate = helper.getView(R.id.cart_cate);
        TextView cardStock = helper.getView(R.id.card_stock);
        cardStock.setText(getString(R.string.card_goods_stock, item.stock));
        String cateName = item.cate_name;
        if (!TextUtils.isEmpty(cateName)) {
          cartCate.setText(cateName);
          cartCate.setVisibility(View.VISIBLE);
        } else {
          cartCate.setVisibility(View.GONE);
        }
        cardView.setText(item.name);
        // Checked state is set on each bind because row views are recycled and may carry another
        // item's state.
        if (selectedCard != null)
          cardView.setChecked(item.id.equals(selectedCard.id));
        if (canEdit)
          cardView.setOnCheckChangeListener(isChecked -> {
            item.isChecked = isChecked;
            if (isChecked) {
              // only one card can be selected: uncheck every visible item first
              int childCount = recyclerView.getChildCount();
              for (int i = 0; i < childCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                IconRadioButton button = itemView.findViewById(R.id.card_item);
                button.setChecked(false);
              }
              // Reuses an existing event, so a preselected id is overwritten by the tapped row's
              // id and name.
              if (selectedCard == null) selectedCard = new CardEvent();
              selectedCard.id = item.id;
              selectedCard.title = item.name;
              // Re-checks this row, because the loop above unchecked it along with every other
              // visible row.
              cardView.setChecked(true);
            } else {
              // Unchecking the picked row clears the selection, so saving then shows the error
              // toast.
              selectedCard = null;
            }
          });
        else
          cardView.setEnabled(false);
      }

    };
  }

  @Override
  protected boolean hasLoadMore() {
    return false;
  }

  // list is cast to ArrayList, so passing another List type throws ClassCastException. With
  // canEdit false the list opens for viewing only.
  public static void start(Context context, List<GoodsTemplateBean.VirtualListBean> list, String cardId, String title, boolean canEdit) {
    Intent intent = new Intent(context, GoodsCardEditActivity.class);
    intent.putParcelableArrayListExtra("card_list", (ArrayList<? extends Parcelable>) list);
    intent.putExtra("cardId", cardId);
    intent.putExtra("title", title);
    intent.putExtra("canEdit", canEdit);
    context.startActivity(intent);
  }

  // Same as start with a null title, so the posted event's goodsTitle is null.
  public static void startWithoutTitle(Context context, List<GoodsTemplateBean.VirtualListBean> list, String cardId, boolean canEdit) {
    start(context, list, cardId, null, canEdit);
  }
}
