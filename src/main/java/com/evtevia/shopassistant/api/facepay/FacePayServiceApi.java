/*
 * Sends face-pay helper requests through RxUtils, each returning an Observable of the parsed bean.
 * One GET with no parameters loads the helper's initial data, and two POSTs act on a single code
 * chosen by its id.
 */
package com.evtevia.shopassistant.api.facepay;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.facepay.FacePayBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FacePayServiceApi {
    /**
     * deleteCode and resetCode both send one id field and read the reply as a plain BaseResponse.
     * They differ only in the endpoint they post to.
     */
    public static Observable<BaseResponse> deleteCode(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/facepay/manage/code/delete", BaseResponse.class, params);
    }

    public static Observable<FacePayBean> getFacePayInit() {
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/apps/facepay/manage/helper/init", FacePayBean.class);
    }

    public static Observable<BaseResponse> resetCode(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/facepay/manage/code/reset", BaseResponse.class, params);
    }
}
