package com.evtevia.shopassistant.event;

/**
 * Sticky: goods audit counts for the notice above the goods list.
 */
public class ShowGoodsCheckEvent {
    public int merch_audit_goods_count;
    public int audit_goods;
    public int audit_refuse_goods;

    public ShowGoodsCheckEvent(int merch_audit_goods_count) {
        this.merch_audit_goods_count = merch_audit_goods_count;
    }

    public ShowGoodsCheckEvent(int audit_goods, int audit_refuse_goods) {
        this.audit_goods = audit_goods;
        this.audit_refuse_goods = audit_refuse_goods;
    }
}
