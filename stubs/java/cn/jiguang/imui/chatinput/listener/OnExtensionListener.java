/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * the shop's extension menu (the "+" panel) of the input bar. */
package cn.jiguang.imui.chatinput.listener;

public interface OnExtensionListener {
    void selectPic();

    void showQrCode();

    void showCoupon();

    void transfer();

    void quickReply();

    void stop();
}
