/*
 * Response model for chat room initialisation: channel, member, settings and origin data. The
 * nested beans implement Parcelable so they can travel inside a Parcel. Each one writes its fields
 * in a fixed order and reads them back in that same order through a protected Parcel constructor,
 * with a CREATOR the framework uses to rebuild instances. SettingsBean nests ShopBean as a
 * Parcelable, and FromDataBean also carries order data from JSON.
 */
package com.evtevia.shopassistant.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * 获取 聊天室初始化
 */
public class ChatInitBean extends BaseResponse {

    public String channel;
    public MemberBean member;
    public SettingsBean settings;
    public String from;
    public FromDataBean fromData;

    /**
     * member 信息
     */
    public static class MemberBean  implements Parcelable {

        public String id;
        public String shop_id;
        public String avatar;
        public String nickname;
        public String realname;
        public String openid;
        public String unionid;
        public String openid_wxapp;

        /**
         * Keeps the bean constructible without a Parcel, for example by Gson.
         */
        public MemberBean() {
        }


        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.shop_id);
            dest.writeString(this.avatar);
            dest.writeString(this.nickname);
            dest.writeString(this.realname);
            dest.writeString(this.openid);
            dest.writeString(this.unionid);
            dest.writeString(this.openid_wxapp);
        }

        /**
         * Reads mirror writeToParcel field for field; any mismatch in order shifts every later
         * value.
         */
        protected MemberBean(Parcel in) {
            this.id = in.readString();
            this.shop_id = in.readString();
            this.avatar = in.readString();
            this.nickname = in.readString();
            this.realname = in.readString();
            this.openid = in.readString();
            this.unionid = in.readString();
            this.openid_wxapp = in.readString();
        }

        /**
         * The static CREATOR the Parcelable framework looks up to rebuild instances and typed
         * arrays.
         */
        public static final Parcelable.Creator<MemberBean> CREATOR = new Parcelable.Creator<MemberBean>() {
            @Override
            public MemberBean createFromParcel(Parcel source) {
                return new MemberBean(source);
            }

            @Override
            public MemberBean[] newArray(int size) {
                return new MemberBean[size];
            }
        };
    }

    /**
     * settings 信息
     */
    public static class SettingsBean  implements Parcelable {

        public ShopBean shop;
        public String input_status;
        public String attachment_root;
        public String choose_customer;


        public SettingsBean() {
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable also records the class name so readParcelable can rebuild shop. A
            // null shop is written as null and read back as null.
            dest.writeParcelable(this.shop, flags);
            dest.writeString(this.input_status);
            dest.writeString(this.attachment_root);
            dest.writeString(this.choose_customer);
        }

        protected SettingsBean(Parcel in) {
            // ShopBean's class loader resolves the class name that writeParcelable stored.
            this.shop = in.readParcelable(ShopBean.class.getClassLoader());
            this.input_status = in.readString();
            this.attachment_root = in.readString();
            this.choose_customer = in.readString();
        }

        public static final Parcelable.Creator<SettingsBean> CREATOR = new Parcelable.Creator<SettingsBean>() {
            @Override
            public SettingsBean createFromParcel(Parcel source) {
                return new SettingsBean(source);
            }

            @Override
            public SettingsBean[] newArray(int size) {
                return new SettingsBean[size];
            }
        };

        /**
         * Three strings, parceled in declaration order.
         */
        public static class ShopBean  implements Parcelable {

            public String name;
            public String logo;
            public String description;

            public ShopBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.logo);
                dest.writeString(this.description);
            }

            protected ShopBean(Parcel in) {
                this.name = in.readString();
                this.logo = in.readString();
                this.description = in.readString();
            }

            public static final Parcelable.Creator<ShopBean> CREATOR = new Parcelable.Creator<ShopBean>() {
                @Override
                public ShopBean createFromParcel(Parcel source) {
                    return new ShopBean(source);
                }

                @Override
                public ShopBean[] newArray(int size) {
                    return new ShopBean[size];
                }
            };
        }
    }

    /**
     *  fromData 订单
     */
    public static class FromDataBean  implements Parcelable {

        public String title;
        public String thumb;
        public String id;
        public String price;
        public String price1;
        public String price2;
        public String status_text;
        public String create_time;
        public String count;
        public String order_no;

        public FromDataOrderBean order;

        // 获取商品列表
        public  List<FromDataOrderGoodsInfoBean> getOrderGoodsInfo() {
            // order must be non-null. The result is the order's own list, not a copy.
            return order.goods_info;
        }
        // 获取商品价格
        public String getPrice(){
            // Example: price1 "12" and price2 "5" give "￥12.5". An empty or null price2 gives
            // "￥12".
            return "￥"+price1+ (TextUtils.isEmpty(price2)?"":("."+price2));
        }

        /**
         * Not Parcelable; id and shop_id are ints here, while the other ids in this file are
         * strings.
         */
        public static class FromDataOrderBean {

                public int id;
                public String parent_shop_id;
                public String create_time;
                public String order_no;
                public String pay_time;
                public String finish_time;
                public String send_time;
                public int shop_id;
                public String member_realname;
                public List<FromDataOrderGoodsInfoBean> goods_info;

        }

        public static class FromDataOrderGoodsInfoBean {

            public String thumb;
            public String price;
            public String title;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.thumb);
            dest.writeString(this.id);
            dest.writeString(this.price);
            dest.writeString(this.price1);
            dest.writeString(this.price2);
            dest.writeString(this.status_text);
            dest.writeString(this.create_time);
            dest.writeString(this.count);
            dest.writeString(this.order_no);
        }

        /**
         * No-argument constructor so the bean can be built without a Parcel, for example by Gson.
         */
        public FromDataBean() {
        }

        protected FromDataBean(Parcel in) {
            this.title = in.readString();
            this.thumb = in.readString();
            this.id = in.readString();
            this.price = in.readString();
            this.price1 = in.readString();
            this.price2 = in.readString();
            this.status_text = in.readString();
            this.create_time = in.readString();
            this.count = in.readString();
            this.order_no = in.readString();
        }

        /**
         * Unqualified Creator resolves because the class implements Parcelable, which declares
         * that nested type.
         */
        public static final Creator<FromDataBean> CREATOR = new Creator<FromDataBean>() {
            @Override
            public FromDataBean createFromParcel(Parcel source) {
                return new FromDataBean(source);
            }

            @Override
            public FromDataBean[] newArray(int size) {
                return new FromDataBean[size];
            }
        };
    }
}
