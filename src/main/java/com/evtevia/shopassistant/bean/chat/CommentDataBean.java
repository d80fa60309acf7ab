/*
 * Holds one product review: the reviewer and goods details, the admin reply, a follow-up review
 * and the reply to that follow-up. Everything sits in private fields behind plain getters and
 * setters. Every value is a String or a List of String, including flags such as is_top and the
 * check states, so no parsing or validation happens here. Lists are never copied: setters keep the
 * caller's list, and getters hand back that same object.
 */
package com.evtevia.shopassistant.bean.chat;

import java.util.List;

public class CommentDataBean {

    private String reply_content; // 管理回复内容
    private List<String> reply_images; // 管理回复图片
    private String reply_time; // 管理回复时间
    private String id; // 评论id
    private String order_goods_id; // 订单商品id
    private String create_time; // 创建时间
    private String member_id; // 会员id
    private String nickname; // 昵称
    private String goods_title; // 商品标题
    private String thumb; // 商品缩略图

    private String option_title; // 选项标题
    private String avatar; // 头像
    private String level; // 评论等级
    private String content; // 评论内容
    private List<String> images;// 评论图片

    private String append_content;//追评内容
    private List<String> append_images;// 追评图片
    private String append_reply_content;// 追评回复内容
    private List<String>  append_reply_images;// 追评回复图片
    private String append_reply_time;// 追评回复时间



    private String member_level_name;// 会员等级名称
    private String is_top;// 是否置顶

    private String append_time;// 追评时间

    private String checked;//主评审核状态

    private String append_checked;// 追评审核状态



    /**
     * Leaves every field null.
     */
    public CommentDataBean() {
    }

    /**
     * Sets only nickname; every other field stays null.
     */
    public CommentDataBean(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Getters return the stored value with no default, so an unset field comes back null.
     */
    public String getAppend_checked() {
        return append_checked;
    }

    public String getAppend_content() {
        return append_content;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<String> getAppend_images() {
        return append_images;
    }

    public String getAppend_reply_content() {
        return append_reply_content;
    }

    public List<String>  getAppend_reply_images() {
        return append_reply_images;
    }

    public String getAppend_reply_time() {
        return append_reply_time;
    }

    public String getAppend_time() {
        return append_time;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Kept as text; any comparison against a state value is done by the caller.
     */
    public String getChecked() {
        return checked;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Kept as text, like the check states.
     */
    public String getIs_top() {
        return is_top;
    }

    public String getLevel() {
        return level;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_level_name() {
        return member_level_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOption_title() {
        return option_title;
    }

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public List<String> getReply_images() {
        return reply_images;
    }

    public String getReply_time() {
        return reply_time;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Setters overwrite without checks and accept null for every field.
     */
    public void setAppend_checked(String append_checked) {
        this.append_checked = append_checked;
    }

    public void setAppend_content(String append_content) {
        this.append_content = append_content;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through
     * getAppend_images.
     */
    public void setAppend_images(List<String> append_images) {
        this.append_images = append_images;
    }

    public void setAppend_reply_content(String append_reply_content) {
        this.append_reply_content = append_reply_content;
    }

    public void setAppend_reply_images(List<String> append_reply_images) {
        this.append_reply_images = append_reply_images;
    }

    public void setAppend_reply_time(String append_reply_time) {
        this.append_reply_time = append_reply_time;
    }

    public void setAppend_time(String append_time) {
        this.append_time = append_time;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMember_level_name(String member_level_name) {
        this.member_level_name = member_level_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOption_title(String option_title) {
        this.option_title = option_title;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setReply_images(List<String> reply_images) {
        this.reply_images = reply_images;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
