package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

import java.util.Map;

/**
 * Reply of apps/manage/perm/has: which apps (e.g. "timegoods", "booking") the shop has.
 */
public class AppListBean extends BaseResponse {
    public Map<String, Boolean> list;
}
