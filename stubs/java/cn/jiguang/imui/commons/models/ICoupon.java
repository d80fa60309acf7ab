/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * a coupon card in a chat message; every value is ready-to-show text. */
package cn.jiguang.imui.commons.models;

public interface ICoupon {
    String getId();

    String getTitle();

    String getAmount();

    String getEnough();

    String getExpireDays();
}
