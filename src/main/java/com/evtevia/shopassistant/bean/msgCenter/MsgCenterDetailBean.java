/*
 * Holds one message-center entry as a response: id, title, body, creation time and a
 * string-to-string data map. Other code reads them only through getters.
 */
package com.evtevia.shopassistant.bean.msgCenter;

import com.easy.module.net.BaseResponse;

import java.util.Map;

public class MsgCenterDetailBean extends BaseResponse {


    /**
     * id : 935
     * data : {"feedback":"0","event":"Minishopchangerelation","type":"open_form_by_id","id":"1496"}
     * title : 恭喜您！成功绑定分销商代理
     * create_time : 1575506880
     */

    private int id;
    /**
     * Unlike the other fields, this one is package-private, so code in the same package can also
     * assign it directly.
     */
    Map<String, String> data;
    private String title;
    private String create_time;
    private String body;


    public int getId() {
        return id;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBody() {
        return body;
    }



}
