package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

/**
 * Reply of order/verify/verify-count: orders written off today and in the last 7/14/30 days.
 */
public class WriteoffRecordCountBean extends BaseResponse {
    public String today;
    public String seven;
    public String fourteen;
    public String thirty;
}
