package com.evtevia.shopassistant.bean.member;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of member/level/simple-list: the member levels to choose from.
 */
public class MemberLevelSimpleListBean extends BaseResponse {
    public List<MemberLevelSimpleBean> list;

    public static class MemberLevelSimpleBean {
        public String id;
        public String name;
    }
}
