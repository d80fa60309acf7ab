/*
 * Holds a member profile from a response and lets the profile, its commission record and its tags
 * pass through Android Parcels. Each Parcelable pairs writeToParcel with a protected Parcel
 * constructor. That constructor must read the same fields in the same order and with the same
 * types, because a Parcel stores values by position only. A new field has to go into both places
 * at the same position. DataBean nests one CommissionBean and a list of TagsBean, and each class
 * exposes a CREATOR that the framework uses to rebuild it.
 */
package com.evtevia.shopassistant.bean.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MemberInfoBean extends BaseResponse {


    public DataBean data;


    public static class DataBean implements Parcelable {

        public String id;
        public String nickname;
        public String realname;
        public String mobile;
        public String avatar;
        public String birthday;
        public String create_time;
        public String is_black;
        public String balance;
        public String credit;
        public String followed;
        public String remark;
        public String default_address;
        public String level_name;
        public String level_id;
        /**
         * A primitive, so it is 0 when the response omits it. It is parceled with writeInt, not as
         * a string.
         */
        public int coupon_count;
        public CommissionBean commission;
        public String come_from;
        public String come_from_text;
        public String inviter;
        public int inviter_id;
        public int invitee_num;
        public String openid;
        public String mobile_verified;

        /**
         * True only when mobile_verified is exactly "1". Null, "0" or any other text counts as
         * unverified.
         */
        public boolean isVerified(){
            return "1".equals(mobile_verified);
        }

        public List<TagsBean> tags;

        /**
         * Every field is a String, and both the writer and the reader below walk them in
         * declaration order.
         */
        public static class CommissionBean implements Parcelable {

            public String not_auto_update;
            public String agent_id;
            public String become_time;
            public String commission_child;
            public String commission_pay;
            public String level_id;
            public String shop_id;
            public String apply_time;
            public String commission_total;
            public String first_pass;
            public String status;
            public String child_time;
            public String commission_order;
            public String is_black;
            public String member_id;
            public String level_name;
            public String open_level;
            public String wait_recorded;
            public String level1_num;
            public String level1_agent_num;
            public String level2_num;
            public String level2_agent_num;
            public String level3_num;
            public String level3_agent_num;
            public String agent_nickname;

            /**
             * Declaring the Parcel constructor removes the implicit default constructor, so this
             * one keeps new CommissionBean() possible.
             */
            public CommissionBean() {
            }

            /**
             * Reads the 25 strings in exactly the order writeToParcel writes them. Swapping two
             * lines would not fail; it would put values into the wrong fields.
             */
            protected CommissionBean(Parcel in) {
                not_auto_update = in.readString();
                agent_id = in.readString();
                become_time = in.readString();
                commission_child = in.readString();
                commission_pay = in.readString();
                level_id = in.readString();
                shop_id = in.readString();
                apply_time = in.readString();
                commission_total = in.readString();
                first_pass = in.readString();
                status = in.readString();
                child_time = in.readString();
                commission_order = in.readString();
                is_black = in.readString();
                member_id = in.readString();
                level_name = in.readString();
                open_level = in.readString();
                wait_recorded = in.readString();
                level1_num = in.readString();
                level1_agent_num = in.readString();
                level2_num = in.readString();
                level2_agent_num = in.readString();
                level3_num = in.readString();
                level3_agent_num = in.readString();
                agent_nickname = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(not_auto_update);
                dest.writeString(agent_id);
                dest.writeString(become_time);
                dest.writeString(commission_child);
                dest.writeString(commission_pay);
                dest.writeString(level_id);
                dest.writeString(shop_id);
                dest.writeString(apply_time);
                dest.writeString(commission_total);
                dest.writeString(first_pass);
                dest.writeString(status);
                dest.writeString(child_time);
                dest.writeString(commission_order);
                dest.writeString(is_black);
                dest.writeString(member_id);
                dest.writeString(level_name);
                dest.writeString(open_level);
                dest.writeString(wait_recorded);
                dest.writeString(level1_num);
                dest.writeString(level1_agent_num);
                dest.writeString(level2_num);
                dest.writeString(level2_agent_num);
                dest.writeString(level3_num);
                dest.writeString(level3_agent_num);
                dest.writeString(agent_nickname);
            }

            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this exact static field name when rebuilding the object, for
             * example when DataBean calls readParcelable.
             */
            public static final Parcelable.Creator<CommissionBean> CREATOR = new Parcelable.Creator<CommissionBean>() {
                @Override
                public CommissionBean createFromParcel(Parcel source) {
                    return new CommissionBean(source);
                }

                @Override
                public CommissionBean[] newArray(int size) {
                    return new CommissionBean[size];
                }
            };

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in an order that differs from the declarations, starting with id and then
         * come_from. The Parcel constructor mirrors this sequence, so the two must change
         * together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.come_from);
            dest.writeString(this.nickname);
            dest.writeString(this.realname);
            dest.writeString(this.mobile);
            dest.writeString(this.mobile_verified);
            dest.writeString(this.openid);
            dest.writeString(this.level_id);
            dest.writeString(this.avatar);
            dest.writeString(this.birthday);
            dest.writeString(this.create_time);
            dest.writeString(this.is_black);
            dest.writeString(this.balance);
            dest.writeString(this.credit);
            dest.writeString(this.followed);
            dest.writeString(this.remark);
            dest.writeString(this.default_address);
            dest.writeString(this.level_name);
            dest.writeInt(this.coupon_count);
            // writeParcelable records the class name ahead of the contents, so the reader can find
            // CommissionBean's CREATOR.
            dest.writeParcelable(this.commission, flags);
            dest.writeString(this.come_from_text);
            dest.writeString(this.inviter);
            dest.writeInt(this.inviter_id);
            dest.writeInt(this.invitee_num);
            // writeList writes each TagsBean together with its class, and the read side resolves
            // that class through TagsBean's class loader.
            dest.writeList(this.tags);
        }

        /**
         * Kept because declaring the Parcel constructor removes the implicit default constructor.
         */
        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.come_from = in.readString();
            this.nickname = in.readString();
            this.realname = in.readString();
            this.mobile = in.readString();
            this.mobile_verified = in.readString();
            this.openid = in.readString();
            this.level_id = in.readString();
            this.avatar = in.readString();
            this.birthday = in.readString();
            this.create_time = in.readString();
            this.is_black = in.readString();
            this.balance = in.readString();
            this.credit = in.readString();
            this.followed = in.readString();
            this.remark = in.readString();
            this.default_address = in.readString();
            this.level_name = in.readString();
            this.coupon_count = in.readInt();
            // Passes a loader that knows CommissionBean, which is used to resolve the class name
            // that writeParcelable stored.
            this.commission = in.readParcelable(DataBean.CommissionBean.class.getClassLoader());
            this.come_from_text = in.readString();
            this.inviter = in.readString();
            this.inviter_id = in.readInt();
            this.invitee_num = in.readInt();
            // A fresh list is needed because readList appends into an existing list instead of
            // creating one. As a result, tags is non-null after unparceling.
            this.tags = new ArrayList<TagsBean>();
            in.readList(this.tags, TagsBean.class.getClassLoader());
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Two strings, parceled first id and then name. The Parcel constructor reads them back in
         * the same order.
         */
        public static class TagsBean implements Parcelable {
            /**
             * id : 1
             * name : 天蝎座
             */

            public String id;
            public String name;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
            }

            public TagsBean() {
            }

            protected TagsBean(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
            }

            public static final Parcelable.Creator<TagsBean> CREATOR = new Parcelable.Creator<TagsBean>() {
                @Override
                public TagsBean createFromParcel(Parcel source) {
                    return new TagsBean(source);
                }

                @Override
                public TagsBean[] newArray(int size) {
                    return new TagsBean[size];
                }
            };
        }

    }


}
