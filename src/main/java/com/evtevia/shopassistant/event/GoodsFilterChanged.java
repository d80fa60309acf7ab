package com.evtevia.shopassistant.event;

/**
 * Posted when the goods category filter changed; the ids are in SpManager "goods_cate_ids".
 */
public class GoodsFilterChanged {
}
