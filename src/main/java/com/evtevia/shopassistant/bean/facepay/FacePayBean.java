package com.evtevia.shopassistant.bean.facepay;

import com.easy.module.net.BaseResponse;

/**
 * Reply of facepay helper/init: the shop's face-to-face pay QR codes.
 */
public class FacePayBean extends BaseResponse {
    public FacePayCodeBean codes;
}
