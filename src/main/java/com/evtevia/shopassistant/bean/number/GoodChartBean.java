package com.evtevia.shopassistant.bean.number;

import com.easy.module.net.BaseResponse;

import java.util.Map;

/**
 * Reply of statistics/goods/chart: raw chart data (a "graph" object keyed by date).
 */
public class GoodChartBean extends BaseResponse {
    public Map<String, Object> data;
}
