/*
 * Record-type chooser: each of four tiles opens a record list for one kind of write-off. Three
 * tiles open WriteoffRecordActivity with a type string ("" for self-pickup, "timegoods",
 * "bookingGoods"), and the coupon tile opens its own screen.
 */
package com.evtevia.shopassistant.module.writeoff;

import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.module.writeoff.record.WriteoffCouponRecordActivity;
import com.evtevia.shopassistant.module.writeoff.record.WriteoffRecordActivity;

/**
 * description:核销记录
 */

public class WriteoffTabActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_writeoff_tab;
    }

    @Override
    protected String getTitleText() {
        return "核销记录";
    }

    /**
     * No views to set up; the tiles are wired by click annotations.
     */
    @Override
    protected void findViews() {
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @OnClick(R.id.fl_selffetch)
    void toSelffetch(){
        WriteoffRecordActivity.start(mActivity,"");
    }
    @OnClick(R.id.fl_timegoods)
    void toTimegoods(){
        WriteoffRecordActivity.start(mActivity,"timegoods");
    }
    @OnClick(R.id.fl_booking)
    void toBooking(){
        WriteoffRecordActivity.start(mActivity,"bookingGoods");
    }
    @OnClick(R.id.fl_coupon)
    void toCoupon(){
        ActivityUtils.startActivity(WriteoffCouponRecordActivity.class);
    }
}
