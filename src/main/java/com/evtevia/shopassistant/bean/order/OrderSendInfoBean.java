/*
 * Carries what the send step needs for a single order: the buyer's address and contact, the
 * dispatch type, the express companies to choose from and the goods with their shipping state.
 * OrderGoodsBean and ExpressBean each hold an isChecked flag for selection. Only ExpressBean is
 * Parcelable, and it carries isChecked through the Parcel as well.
 */
package com.evtevia.shopassistant.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

import java.util.List;

public class OrderSendInfoBean extends BaseResponse {

    public String address;
    public int dispatch_type;
    public int is_city_distribution;
    public String buyer_name;
    public String buyer_mobile;

    /**
     * Either signal is enough. is_city_distribution 1 gives true, and so does dispatch_type 3 even
     * when is_city_distribution is 0.
     */
    public boolean isSameCityDispatch() {
        return is_city_distribution == 1 || dispatch_type == 3;
    }

    public List<ExpressBean> express;

    public List<OrderGoodsBean> order_goods;

    public static class OrderGoodsBean {
        public String comment_status;
        public DispatchBean dispatch;

        public String refund_status;
        public String create_time;
        public String refund_id;
        public String status;
        public String option_id;
        public String option_title;
        public String total;
        public String unit;
        public String price;
        public String price_unit;
        public String price_discount;
        public String price_original;
        public String price_change;
        public String title;
        public String thumb;
        public String goods_id;
        public String goods_code;
        public String id;
        public String uid;
        public String member_id;
        public String package_id;
        public String shop_id;
        public String order_id;
        public String deduct_credit;
        public String add_credit;
        public String refund_type;
        public String form_data;
        public String activity_package;
        public int can_send;
        public String package_status;

        /**
         * Only can_send exactly 1 counts. 0, 2 or a missing key, which leaves 0, give false.
         */
        public boolean isCanSend(){
             return can_send == 1;
        }
        public static class DispatchBean {
            public String type;
            public String template_id;
            public int exec_price;
        }
        /**
         * Starts false after parsing unless the response holds an isChecked key. This class is not
         * Parcelable, so the flag is not parceled.
         */
        public boolean isChecked;
    }

    public static class ExpressBean implements Parcelable {
        /**
         * id : :1
         * name : SV123
         * type : 本地快递
         * code : SV123
         */
        public String id;
        public String name;
        public String type;
        public String code;

        public boolean isChecked;

        @Override
        public String toString() {
            // Returns only the name, so code that shows the bean through toString displays the
            // name. A null name gives null.
            return this.name;
        }

        /**
         * Writes id, name, type and code, then isChecked as one byte, 1 or 0. The Parcel
         * constructor must read them in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.type);
            dest.writeString(this.code);
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ExpressBean() {
        }

        protected ExpressBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.type = in.readString();
            this.code = in.readString();
            // Any nonzero byte reads back as true.
            this.isChecked = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ExpressBean> CREATOR = new Parcelable.Creator<ExpressBean>() {
            @Override
            public ExpressBean createFromParcel(Parcel source) {
                return new ExpressBean(source);
            }

            @Override
            public ExpressBean[] newArray(int size) {
                return new ExpressBean[size];
            }
        };
    }
}
