/*
 * Models the customer/list reply as two lists that Gson fills: agents in list and merchant shops
 * in merch_list. Only the merchant entries implement Parcelable. They write and read their four
 * strings in one fixed order, so a list of them can be put into a Parcel.
 */
package com.evtevia.shopassistant.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of customer/list: the agents a session can be transferred to, and the merchants.
 */
public class CustomerListBean extends BaseResponse {
    public List<ListBean> list;
    public List<MerchListBean> merch_list;

    /** One agent. */
    public static class ListBean {
        public String uid;
        public String shop_id;
        public String nickname;
        public String group_name;
        /** "1" online, "2" busy */
        public String work_status;
        public String chat_online;
        public String access;
    }

    /** One merchant shop; passed between screens as a Parcelable list. */
    public static class MerchListBean implements Parcelable {
        public String shop_id;
        public String name;
        public String desc;
        public String logo;

        /**
         * Gson can use this no-argument constructor to build entries from JSON.
         */
        public MerchListBean() {
        }

        /**
         * Reads in the exact order that writeToParcel writes: shop_id, name, desc, logo. A field
         * added to one method must be added to the other at the same position.
         */
        protected MerchListBean(Parcel in) {
            shop_id = in.readString();
            name = in.readString();
            desc = in.readString();
            logo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shop_id);
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(logo);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the entry holds no file descriptors.
            return 0;
        }

        public static final Creator<MerchListBean> CREATOR = new Creator<MerchListBean>() {
            @Override
            public MerchListBean createFromParcel(Parcel in) {
                return new MerchListBean(in);
            }

            @Override
            public MerchListBean[] newArray(int size) {
                return new MerchListBean[size];
            }
        };
    }
}
