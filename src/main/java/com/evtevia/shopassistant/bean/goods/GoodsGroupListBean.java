/*
 * Models the goods/group/list reply as a list of groups, each with an id and a name. Each group is
 * Parcelable: it writes id and then name, and reads them back in that same order.
 */
package com.evtevia.shopassistant.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of goods/group/list: the shop's goods groups.
 */
public class GoodsGroupListBean extends BaseResponse {
    public List<ListBean> list;

    /** One group; passed to the group picker as a Parcelable list. */
    public static class ListBean implements Parcelable {
        public String id;
        public String name;

        public ListBean() {
        }

        /**
         * Must read in the order writeToParcel writes, id before name, or the two values come back
         * swapped.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable needs this static CREATOR to rebuild single entries and arrays of them.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
