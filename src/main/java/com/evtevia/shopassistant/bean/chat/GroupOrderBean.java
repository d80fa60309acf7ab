/*
 * Holds the parsed result of one order request: a response wrapper carries a DataBean with an id,
 * a link, a share card, remaining counts, refund and success flags, the goods and the list of
 * joined members. Every nested bean is a plain holder with getters and setters and no logic, so
 * values are read back exactly as they were set. DataBean and all its nested types implement
 * Serializable so a DataBean can travel whole through Java serialization, and ShareBean is also
 * Parcelable so it can go into an Android Bundle or Intent alone. No method here checks or
 * converts values, and most flags and amounts stay as strings.
 */
package com.evtevia.shopassistant.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Adds a single data payload to BaseResponse; data stays null until setData is called, so callers
 * must null-check getData() before reading nested fields.
 */
public class GroupOrderBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Java serialization of a DataBean only succeeds if every object reachable from its fields is
     * serializable too, which is why ShareBean, GoodsBean and JoinMemberBean all implement
     * Serializable; the List stored in join_member must also be a serializable implementation.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String url;
        /**
         * groups_num is a String, unlike the int counters below, so any arithmetic on it needs a
         * parse by the caller.
         */
        private String groups_num;
        private ShareBean share_info;
        /**
         * surplus_num and surplus_time are primitive ints, so a bean whose setters were never
         * called reports 0 for them rather than null.
         */
        private int surplus_num;
        private int surplus_time;
        private String is_refund;
        private GoodsBean goods;
        private String success;

        public GoodsBean getGoods() {
            return goods;
        }

        public String getGroups_num() {
            return groups_num;
        }

        public String getId() {
            return id;
        }

        public String getIs_refund() {
            return is_refund;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this bean;
         * it is null when setJoin_member was never called.
         */
        public List<JoinMemberBean> getJoin_member() {
            return join_member;
        }

        public ShareBean getShare_info() {
            return share_info;
        }

        public String getSuccess() {
            return success;
        }

        public int getSurplus_num() {
            return surplus_num;
        }

        public int getSurplus_time() {
            return surplus_time;
        }

        public String getUrl() {
            return url;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public void setGroups_num(String groups_num) {
            this.groups_num = groups_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_refund(String is_refund) {
            this.is_refund = is_refund;
        }

        public void setJoin_member(List<JoinMemberBean> join_member) {
            this.join_member = join_member;
        }

        public void setShare_info(ShareBean share_info) {
            this.share_info = share_info;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public void setSurplus_num(int surplus_num) {
            this.surplus_num = surplus_num;
        }

        public void setSurplus_time(int surplus_time) {
            this.surplus_time = surplus_time;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Each entry is a JoinMemberBean, which is Serializable so the list contents survive
         * DataBean serialization.
         */
        private List<JoinMemberBean> join_member;

        /**
         * All member fields, including the money amount and the head flag, are Strings; callers
         * parse head_money or compare is_head themselves, since nothing here converts them.
         */
        public static class JoinMemberBean implements Serializable {
            private String member_id;
            private String avatar;
            private String nickname;
            private String head_money;
            private String is_head;
            private String create_time;

            public String getAvatar() {
                return avatar;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getHead_money() {
                return head_money;
            }

            public String getIs_head() {
                return is_head;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setHead_money(String head_money) {
                this.head_money = head_money;
            }

            public void setIs_head(String is_head) {
                this.is_head = is_head;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * Share data is Parcelable so it can be put into a Bundle or Intent on its own, and
         * Serializable so it travels with DataBean.
         */
        public static class ShareBean implements Parcelable, Serializable {

            private String title;
            private String image_url;
            private String desc;
            private String link;

            public String getDesc() {
                return desc;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getLink() {
                return link;
            }

            public String getTitle() {
                return title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns 0 because the parcel holds only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order title, image_url, desc, link must match the read order in
                // ShareBean(Parcel) exactly; changing the order or adding a field on one side only
                // shifts every later string into the wrong field.
                dest.writeString(this.title);
                dest.writeString(this.image_url);
                dest.writeString(this.desc);
                dest.writeString(this.link);
            }

            public ShareBean() {
            }

            /**
             * Reads the four strings in the order writeToParcel wrote them; readString gives back
             * null for a string written as null, so null fields round-trip.
             */
            protected ShareBean(Parcel in) {
                this.title = in.readString();
                this.image_url = in.readString();
                this.desc = in.readString();
                this.link = in.readString();
            }

            /**
             * Android finds this public static CREATOR field by name when unparcelling a
             * ShareBean, so its name and type must stay as they are; createFromParcel simply
             * delegates to the Parcel constructor.
             */
            public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
                @Override
                public ShareBean createFromParcel(Parcel source) {
                    return new ShareBean(source);
                }

                @Override
                public ShareBean[] newArray(int size) {
                    return new ShareBean[size];
                }
            };
        }

        /**
         * Goods details as received: flags, limits and money amounts are Strings, stock is an int
         * that defaults to 0, and the two price fields are lists of Float.
         */
        public static class GoodsBean implements Serializable {

            private String id;
            private String title;
            private String thumb;
            private String has_option;
            private String heads_type;
            private String heads_money;
            private String heads_discount;
            private String is_discount;
            private String purchase_limit;
            private String is_single;
            private String team_end_time;
            private int stock;
            private String groups_num;
            /**
             * Both are lists of boxed Float values, so callers must handle a null or empty list
             * and null elements before unboxing; get(0) on an empty list throws
             * IndexOutOfBoundsException.
             */
            private List<Float> groups_price;
            private List<Float> price;

            public String getGroups_num() {
                return groups_num;
            }

            /**
             * Returns the live list, so sorting or editing it changes the bean.
             */
            public List<Float> getGroups_price() {
                return groups_price;
            }

            public String getHas_option() {
                return has_option;
            }

            public String getHeads_discount() {
                return heads_discount;
            }

            public String getHeads_money() {
                return heads_money;
            }

            public String getHeads_type() {
                return heads_type;
            }

            public String getId() {
                return id;
            }

            public String getIs_discount() {
                return is_discount;
            }

            public String getIs_single() {
                return is_single;
            }

            public List<Float> getPrice() {
                return price;
            }

            public String getPurchase_limit() {
                return purchase_limit;
            }

            public int getStock() {
                return stock;
            }

            public String getTeam_end_time() {
                return team_end_time;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public void setGroups_num(String groups_num) {
                this.groups_num = groups_num;
            }

            public void setGroups_price(List<Float> groups_price) {
                this.groups_price = groups_price;
            }

            public void setHas_option(String has_option) {
                this.has_option = has_option;
            }

            public void setHeads_discount(String heads_discount) {
                this.heads_discount = heads_discount;
            }

            public void setHeads_money(String heads_money) {
                this.heads_money = heads_money;
            }

            public void setHeads_type(String heads_type) {
                this.heads_type = heads_type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_discount(String is_discount) {
                this.is_discount = is_discount;
            }

            public void setIs_single(String is_single) {
                this.is_single = is_single;
            }

            public void setPrice(List<Float> price) {
                this.price = price;
            }

            public void setPurchase_limit(String purchase_limit) {
                this.purchase_limit = purchase_limit;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public void setTeam_end_time(String team_end_time) {
                this.team_end_time = team_end_time;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
