/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * a plain input bar. One row holds the text field, a "+" button and a send button; the "+"
 * opens the shop's extension menu (picture, QR code, coupon, transfer, quick reply, end); a
 * bottom row holds an album button. There is no emoji panel and no voice recording. */
package cn.jiguang.imui.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.jiguang.imui.chatinput.listener.OnExtensionListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;

public class ChatInputView extends LinearLayout {

    private final EditText inputView;
    private final LinearLayout menuLayout;
    private final LinearLayout bottomMenu;
    private final Button albumButton;
    private OnMenuClickListener menuClickListener;
    private OnExtensionListener extensionListener;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        menuLayout = new LinearLayout(context);
        LinearLayout inputRow = new LinearLayout(context);
        inputView = new EditText(context);
        inputView.setHint("输入消息");
        inputRow.addView(inputView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addButton(inputRow, "+", v -> {
            if (menuClickListener == null || menuClickListener.switchToExtension()) {
                menuLayout.setVisibility(menuLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addButton(inputRow, "发送", v -> {
            if (menuClickListener != null && menuClickListener.onSendTextMessage(inputView.getText())) {
                inputView.setText("");
            }
        });
        addView(inputRow);

        addButton(menuLayout, "图片", v -> onExtension(0));
        addButton(menuLayout, "二维码", v -> onExtension(1));
        addButton(menuLayout, "优惠券", v -> onExtension(2));
        addButton(menuLayout, "转接", v -> onExtension(3));
        addButton(menuLayout, "快捷回复", v -> onExtension(4));
        addButton(menuLayout, "结束", v -> onExtension(5));
        HorizontalScrollView menuScroll = new HorizontalScrollView(context);
        menuScroll.addView(menuLayout);
        addView(menuScroll);
        menuLayout.setVisibility(GONE);

        bottomMenu = new LinearLayout(context);
        albumButton = addButton(bottomMenu, "相册", v -> {
            if (menuClickListener != null) {
                menuClickListener.selectImg();
            }
        });
        addView(bottomMenu);
    }

    private Button addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    private void onExtension(int which) {
        dismissMenuLayout();
        if (extensionListener == null) {
            return;
        }
        switch (which) {
            case 0: extensionListener.selectPic(); break;
            case 1: extensionListener.showQrCode(); break;
            case 2: extensionListener.showCoupon(); break;
            case 3: extensionListener.transfer(); break;
            case 4: extensionListener.quickReply(); break;
            default: extensionListener.stop(); break;
        }
    }

    public EditText getInputView() {
        return inputView;
    }

    /** The album button of the bottom row. */
    public View getSelectAlbumBtn() {
        return albumButton;
    }

    /** VISIBLE while the extension menu is open, GONE otherwise. */
    public int getMenuState() {
        return menuLayout.getVisibility();
    }

    public void dismissMenuLayout() {
        menuLayout.setVisibility(GONE);
    }

    public void setShowBottomMenu(boolean show) {
        bottomMenu.setVisibility(show ? VISIBLE : GONE);
    }

    /** The stand-in has no hold-to-talk button, so there is nothing to hide. */
    public void hideVoiceHold() {
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnExtensionListener(OnExtensionListener listener) {
        extensionListener = listener;
    }

    /** Nothing is recorded in the stand-in, so the listener is never called. */
    public void setRecordVoiceListener(RecordVoiceListener listener) {
    }
}
