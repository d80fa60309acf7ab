/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * an order card in a chat message; every value is ready-to-show text. */
package cn.jiguang.imui.commons.models;

public interface IOrder {
    String getId();

    String getTitle();

    String getImgUrl();

    String getPrice();

    String getOrderCode();

    String getDate();

    String getGoodsNum();

    String getOrderStatusText();
}
