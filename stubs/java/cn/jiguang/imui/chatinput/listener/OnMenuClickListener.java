/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * the input bar's send and menu buttons. A switchTo* answer of false keeps the menu as it is. */
package cn.jiguang.imui.chatinput.listener;

import cn.jiguang.imui.chatinput.model.FileItem;

import java.util.List;

public interface OnMenuClickListener {
    /** Returns true when the text was taken, so the input field is cleared. */
    boolean onSendTextMessage(CharSequence input);

    void onSendFiles(List<FileItem> list);

    void selectImg();

    boolean switchToMicrophoneMode();

    boolean switchToGalleryMode();

    boolean switchToCameraMode();

    boolean switchToEmojiMode();

    boolean switchToExtension();
}
