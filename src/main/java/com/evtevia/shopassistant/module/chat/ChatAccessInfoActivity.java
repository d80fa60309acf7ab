/*
 * Shows a chat visitor's access details and member profile, and lets the agent return the
 * visitor's goods or order to the caller. startForResult passes memberId, sessionId and isEnd.
 * initData fires two independent requests whose results fill the access section through
 * showAccessInfo and the profile through showMemberInfo, in whatever order they arrive.
 * showAccessInfo also stores accessInfo, which sendGoods and sendOrder need before they can return
 * anything.
 */
package com.evtevia.shopassistant.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.chat.ChatAccessInfo;
import com.evtevia.shopassistant.bean.chat.ChatInitBean;
import com.evtevia.shopassistant.bean.chat.MemberInfo;
import com.evtevia.shopassistant.module.member.detail.MemberDetailActivity;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;
import com.evtevia.shopassistant.utils.MyStringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * des: 聊天 访客信息
 */
public class ChatAccessInfoActivity extends BaseActivity {

    @BindView(R.id.txtChannel)
    TextView txtChannel;
    @BindView(R.id.txtSource)
    TextView txtSource;
    @BindView(R.id.linPage)
    LinearLayout linPage;
    @BindView(R.id.txtPage)
    TextView txtPage;
    @BindView(R.id.txtMerch)
    TextView txtMerch;
    @BindView(R.id.txtMerchName)
    TextView txtMerchName;
    /**
     * Filled from the access result's start time.
     */
    @BindView(R.id.txtCreateTime)
    TextView txtAccessTime;//接入时间
    @BindView(R.id.rel_goods)
    RelativeLayout relGoods;

    @BindView(R.id.img_goods)
    ImageView imgGoods;
    @BindView(R.id.txt_goods_title)
    TextView txtGoodsTitle;
    @BindView(R.id.txt_goods_price)
    TextView txtGoodsPrice;

    @BindView(R.id.rel_order)
    RelativeLayout relOrder;
    @BindView(R.id.txt_order_no)
    TextView txtOrderNo;
    @BindView(R.id.txt_send_order)
    TextView txtSendOrder;
    @BindView(R.id.rvOrderGoodsInfo)
    RecyclerView rvOrderGoodsInfo;

    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.txt_user_name)
    TextView txtUserName;
    @BindView(R.id.txt_user_level)
    TextView txtUserLevel;
    @BindView(R.id.txt_user_detail)
    TextView txtUserDetail;
    @BindView(R.id.txt_send_goods)
    TextView txtSendGoods;

    /**
     * Read in initData and reused when opening the member detail screen.
     */
    private String memberId;
    /**
     * Null until the access request succeeds; the send handlers return early while it is null.
     */
    private ChatAccessInfo accessInfo;
    /**
     * Built only for an order-sourced visit; it stays null for every other source.
     */
    private BaseQuickAdapter<ChatInitBean.FromDataBean.FromDataOrderGoodsInfoBean, BaseViewHolder> orderGoodsAdapter;
    private boolean isEnd;

    /**
     * The from argument is stored under the sessionId extra, and results come back to the calling
     * activity with request code 2001.
     */
    public static void startForResult(Activity activity, String memberId,
                                      String from, boolean isEnd) {
        Intent intent = new Intent(activity, ChatAccessInfoActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("sessionId", from);
        intent.putExtra("isEnd", isEnd);
        activity.startActivityForResult(intent, 2001);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_access_info;
    }

    @Override
    protected String getTitleText() {
        return "接入信息";
    }

    @Override
    protected void initData() throws NullPointerException {
        // Both extras may be absent; the requests then go out with null ids.
        memberId = getIntent().getStringExtra("memberId");
        String sessionId = getIntent().getStringExtra("sessionId");

        // The access and member requests are independent, so neither waits for the other and
        // either may finish first.
        ChatServiceApi.getMemberAccess(memberId, sessionId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ChatAccessInfo>() {
                    @Override
                    public void onSuccess(ChatAccessInfo result) {
                        showAccessInfo(result);
                    }
                });

        ChatServiceApi.getMemberInfo(memberId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MemberInfo>() {
                    @Override
                    public void onSuccess(MemberInfo result) {
                        showMemberInfo(result);
                    }
                });
    }

    private void showMemberInfo(MemberInfo result) {
        // Shows the nickname and mobile separated by two spaces; the level name goes to its own
        // view.
        txtUserName.setText(result.getBasic().nickname + "  " + result.getBasic().mobile);
        txtUserLevel.setText(result.getBasic().level_name);

        // The default avatar is shown while the image loads and when it fails.
        ImageLoader.getInstance()
                .createOptions(result.getBasic().avatar)
                .with(mActivity)//指定请求的Activity
                .placeholder(R.mipmap.default_avator)
                .error(R.mipmap.default_avator)
                .into(imgAvatar);//指定目标View
    }

    @Override
    protected void findViews() {
        // When isEnd is true, both send buttons are hidden, so neither sendGoods nor sendOrder can
        // be reached from them. When isEnd is false or the extra is missing, the buttons stay
        // visible.
        isEnd = getIntent().getBooleanExtra("isEnd", false);
        txtSendGoods.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        txtSendOrder.setVisibility(isEnd ? View.GONE : View.VISIBLE);

        txtUserDetail.setOnClickListener(v -> onUserDetailClick(v));
    }


    private void onUserDetailClick(View v) {
        // Uses the memberId read in initData, which has to have run before this click.
        MemberDetailActivity.start(this, memberId);
    }


    private void showAccessInfo(ChatAccessInfo result) {
        // Stored so sendGoods and sendOrder can later return result.getFromData().
        accessInfo = result;
        txtAccessTime.setText(result.getStartTime());
        txtChannel.setText(result.getChannel_text());
        txtSource.setText(result.getFrom_text());

        // The merchant label and name become visible only when a merchant name is present;
        // otherwise they keep the layout's visibility.
        if (result.getMerch() != null) {
            if (result.getMerch() != null && result.getMerch().name != null) {
                txtMerch.setVisibility(View.VISIBLE);
                txtMerchName.setVisibility(View.VISIBLE);
                txtMerchName.setText(result.getMerch().name);
            }
        }
        //商品
        if (result.getFrom().equals("goods") && result.getFromData() != null && result.getFromData().id != null) {
            relGoods.setVisibility(View.VISIBLE);
            txtGoodsTitle.setText(result.getFromData().title);
            txtGoodsPrice.setText(result.getFromData().getPrice());
            ImageLoader.getInstance()
                    .createOptions(result.getFromData().thumb)
                    .with(mActivity)//指定请求的Activity
                    .placeholder(R.mipmap.default_avator)
                    .error(R.mipmap.default_avator)
                    .into(imgGoods);//指定目标View

            // The goods id is kept as the goods card's tag.
            relGoods.setTag(result.getFromData().id);
        } else if (result.getFrom().equals("order") && result.getFromData() != null && result.getFromData().id != null) {
            //订单
            relOrder.setVisibility(View.VISIBLE);
            txtOrderNo.setText(result.getFromData().order_no);

            // Tapping the order number opens OrderDetailActivity for this order id, with -1 as its
            // last argument.
            txtOrderNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.start(mActivity, result.getFromData().id, -1);
                }
            });
            //订单商品列表
            orderGoodsAdapter = new BaseQuickAdapter<ChatInitBean.FromDataBean.FromDataOrderGoodsInfoBean, BaseViewHolder>(
                    R.layout.item_chat_access_order_goods_info, result.getFromData().getOrderGoodsInfo()) {

                // Each row shows a title, a price prefixed by a currency sign, and an image.
                @Override
                protected void convert(BaseViewHolder helper, ChatInitBean.FromDataBean.FromDataOrderGoodsInfoBean item) {
                    helper.setText(R.id.txt_goods_title_order, item.title)
                            .setText(R.id.txt_goods_price_order, "￥" + item.price);

                    ImageView imgGoodWrapper = helper.getView(R.id.img_goods_order);
                    ImageLoader.getInstance()
                            .createOptions(result.getFromData().thumb)
                            .with(mContext)
                            .placeholder(R.mipmap.default_avator)
                            .error(R.mipmap.default_avator)
                            .into(imgGoodWrapper);//指定目标View
                }
            };
            rvOrderGoodsInfo.setEnabled(false);
            rvOrderGoodsInfo.setAdapter(orderGoodsAdapter);
            orderGoodsAdapter.notifyDataSetChanged();
            rvOrderGoodsInfo.setVisibility(View.VISIBLE);

            // The order id is kept as the order card's tag.
            relOrder.setTag(result.getFromData().id);
        } else if (result.getFrom().equals("shop_page") && result.getFromData() != null) {
            //页面
            String title = result.getFromData().title;
            // A missing or empty page title shows as a dash; for example, null becomes "-".
            if (MyStringUtils.isEmpty(title)) {
                title = "-";
            }
            txtPage.setText(title);

            linPage.setVisibility(View.VISIBLE);
        } else {
            // Any other source, including goods or order without a usable id, hides all three
            // sections together.
            linPage.setVisibility(View.GONE);
            relOrder.setVisibility(View.GONE);
            relGoods.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the visitor's fromData under "goods" with RESULT_OK and closes. Does nothing
     * until accessInfo is set.
     */
    @OnClick(R.id.txt_send_goods)
    public void sendGoods(View header) {
        if (accessInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("goods", accessInfo.getFromData());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Mirrors sendGoods but puts fromData under the order key. Both need accessInfo from
     * showAccessInfo, and both end the screen with RESULT_OK.
     */
    @OnClick(R.id.txt_send_order)
    public void sendOrder(View header) {
        if (accessInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("order", accessInfo.getFromData());
        setResult(RESULT_OK, intent);
        finish();

    }


}
