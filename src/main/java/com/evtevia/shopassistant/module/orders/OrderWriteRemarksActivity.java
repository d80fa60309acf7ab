/*
 * Lets the user edit an order remark. start opens the screen with the current text, and findViews
 * fills the field and later shows the keyboard. The confirm button posts the edited text as an
 * OrderRemarksEvent on the default EventBus and closes the screen, so the caller gets the result
 * only through that event.
 */
package com.evtevia.shopassistant.module.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.event.OrderRemarksEvent;
import com.evtevia.shopassistant.weight.EnableButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OrderWriteRemarksActivity extends BaseActivity {

  @BindView(R.id.et_remarks)
  EditText etRemarks;
  @BindView(R.id.tv_confirm)
  EnableButton tvConfirm;

  public static void start(Context context, String remarks) {
    Intent intent = new Intent(context, OrderWriteRemarksActivity.class);
    intent.putExtra("remarks", remarks);
    context.startActivity(intent);
  }

  @Override
  protected void initData() throws NullPointerException {

  }

  @SuppressLint("CheckResult")
  @Override
  protected void findViews() {
    // getStringExtra returns null when the extra is absent, so remark may be null.
    // StringUtils.isEmpty counts null as empty, so in that case the confirm button starts
    // disabled.
    String remark = "";
    if (getIntent() != null) {
      remark = getIntent().getStringExtra("remarks");
    }
    tvConfirm.setEnabled(!StringUtils.isEmpty(remark));
    etRemarks.setText(remark);
    etRemarks.setSelection(etRemarks.getText().length());
    //将EditText传递过去
    tvConfirm.bindEditTexts(etRemarks);
    // show the soft keyboard after a short delay
    Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong ->
        showKeyboard(aLong));

  }

  /**
   * Called by the 500 ms timer started in findViews. The timer runs on an io thread, but observeOn
   * moves delivery to the main thread, where the keyboard request must run. The timer's Disposable
   * is not kept, which is what the CheckResult suppression covers.
   */
  private void showKeyboard(Long aLong) throws Exception {
    KeyboardUtils.showSoftInput(etRemarks);
  }

  /**
   * Posts whatever the field holds, including an empty string, and then finishes the screen.
   */
  @OnClick(R.id.tv_confirm)
  void handleConfirm(View view) {
    String remarks = etRemarks.getText().toString();
    OrderRemarksEvent orderRemarksEvent = new OrderRemarksEvent(remarks);
    EventBus.getDefault().post(orderRemarksEvent);
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_writeremarks;
  }

  @Override
  protected String getTitleText() {
    return "备注";
  }
}
