/*
 * Holds one product's fields, almost all as strings, with nested holders for booking settings,
 * booking times and the product's parameter block. Only the nested GoodsParamsBean can go into an
 * Android Parcel, and it writes its parameter rows field by field rather than as objects. The edit
 * flag is the one private field, read and set through isEdit and setEdit. GoodsParamsEditBean
 * copies the params fields of this class when it edits an existing product.
 */
package com.evtevia.shopassistant.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here makes a whole GoodsBean Parcelable; the android.os imports serve only the nested
 * GoodsParamsBean.
 */
public class GoodsBean {

    /**
     * params : {"template_id":"1","type":"2","text":[{"title":"品牌","value":"耐克"},{"title":"尺码","value":["S","M","L"]}]}
     * params_type : 1
     * params_id : 2
     * params_img : 3.jpg
     * params_value_id : 3
     */

    /**
     * 商品id
     */
    public String id;
    /**
     * 商品名称
     */
    public String title;
    /**
     * 商品简介
     */
    public String sub_title;
    /**
     * 会员诚心价
     */
    public String price;
    /**
     * 市场价
     */
    public String original_price;
    /**
     * 商品编号
     */
    public String goods_code;
    /**
     * 商品缩略图1:1
     */
    public String single_row_thumb;
    public String thumb;
    /**
     * 商品单位
     */
    public String unit;
    public String min_price;
    public String max_price;
    /**
     * GoodsParamsEditBean(GoodsBean) keeps this same object rather than a copy, so text set
     * through GoodsParamsEditBean.setParamsText also changes this object.
     */
    public GoodsParamsBean params;
    public String params_type;
    public String params_id;
    public String params_img;
    /**
     * 参数内容id
     */
    public String params_value_id;
    public List<String> thumbs;
    public String video;
    public String video_thumb;

    public String virtual_sales;
    public String virtual_card_id;
    /**
     * Unlike the other fields it is private and is reached only through isEdit and setEdit; every
     * new instance starts with false.
     */
    private boolean isEdit = false;
    /**
     * 审核状态
     * -1待审核（默认状态）
     * 0审核中
     * 1审核通过
     * 2审核不通过
     */
    public String audit_status;

    public String form_id;

    /**
     * 商品状态变更时间
     */
    public String create_time;// 商品创建时间
    public String putaway_time;// 上架时间
    public String sellout_time;// 下架/售罄时间
    public String delete_time;// 商品删除时间

    public String dispatch_id;//配送方式
    public String type; //商品类型
    public String status; //上下架状态
    public String display_order;//排序值
    public String goods_writeoff_type;//使用条件1无限制,2仅限自提，3仅限配送
    public String avatar; //提交空时，由此后台完成默认
    public String nickname;//提交空时，由此后台完成默认
    public String content; //商品详细描述
    public String stock;//库存
    public String self_stock;
    public String self_price;
    public String activity_goods;
    public String sales_count;//销量
    public String pay_price; //支付价格
    public String pay_number_count;
    public String valid_type; //时间表示：0自定义多久后可用,1自定义可用时间
    public String valid_days; //时间表示自定义多少天后可用
    public String valid_time; //固定可用时间【自定义可用时间】
    public BookingInfo booking_info;

    public String is_delivery_pay; //送货上门是否付款
    public String auto_delivery_content; //虚拟卡密
    public String dispatch_type; //配送方式：0统一模板，1自定义模板，2自定义邮费
    public String dispatch_price; //统一邮费
    public String dispatch_hide; //是否隐藏配送
    public String stock_hide; //是否隐藏库存
    public String sales_hide; //是否隐藏销量

    public String stock_type; //拍下减库存：0下单减，1付款减
    public String auto_delivery;
    public String auto_warehouse; // 自动确认收货
    public String auto_warehouse_time; // 自动确认收货时间
    public String is_discount; // 会员折扣
    public String low_wholesaler_price; // 最低批发价（阶梯）
    public String price_type; // 是否是阶梯价
    public String has_option; // 是否有规格
    /**
     * A primitive int, so an unset value reads 0, which is the first code in the trailing comment.
     */
    public int writeoff_type; // 预约类型:0无预约1自定义时间预约2今天3未来7天4未来十五天
    /**
     * Also a primitive, so an unset value reads 0; the trailing comment gives -1 as its only
     * special value.
     */
    public int writeoff_times; // 核销次数：-1不限次数


    public List<String> category_ids;// 		分类商品列表
    public List<String> label_ids;// 		标签商品列表
    public List<String> group_ids;// 		分组商品列表
    public List<String> browse_perm_levelids;// 	浏览权限会员等级
    public List<String> buy_perm_levelids;// 	购买权限会员等级

    /**
     * 商品预约信息
     */
    public static class BookingInfo {
        public String id;// 	商品预约信息id
        public String goods_id;// 	商品id
        public String shop_id;
        public String booking_start_day;
        public String booking_end_day;// 	至  Y-m-d
        public String booking_actually_day;// 	下单多少天前显示库存,入库时=开始时间-提前天数
        public String booking_type;// 	预约按天时间类型：0时间段，1时间点
        public String booking_period_type;// 	包场周期计算起点：0无,1按告单时间算,2按有效日期算
        public String booking_period;// 	包场周期
        public String booking_max_buy;// 	每次可购买最大数量
        public String price;// 	套餐价格
        public String max_price;// 	套餐最高折扣价
        public String min_price;// 	套餐最低折扣价
        public String show_sell;// 	显示余量维度：0不显示,1显示
        public String show_sell_count;
        public String under_price;
        public String store_ids;// 	若有值每个预约时间段都可以选择门店
        public String booking_desc_type;// 	说明显示类型  0仅文字   1文字图片
        public String cancel_booking;// 	是否可取消预约
        public String booking_desc_title;// 	说明标题
        public String booking_desc;// 	说明内容
        public String cancel_booking_time;
        public String booking_week;// 	预约周几
        public String booking_price_type;
        public String unifed_price;// 	统一价格
        public String unifed_stock;// 	统一-总库存数量
        public String unifed_booking_max_buy;// 	统一用户的最多购买数量
        public String min_bkmax_buy;// 	预约-最低购买
        public String max_bkmax_buy;// 	预约-最高购买
        public String min_under_price;
        public String max_under_price;
        public String unifed_under_price;
        public String booking_time_range; // 	有效时间段
        public String booking_early; // 单位天：0  同天  1提前一天  2提前2天
        public String sell_limit; // 	多久后可以售卖0自定义起始时间间隔天，1自定义固定出售时间
        /**
         * Each entry wraps one time string in a BookingInfoTime instead of holding the string
         * directly.
         */
        public List<BookingInfoTime> booking_time; // 	固定可用时间【自定义可用时间】
        public String lng; // 经度
        public String lat; // 纬度
        public String store_type; // 核销方式 0：只可在商户 【门店信息中】对应到店地点核销 1：由总后台指定核销地点 【总后台-预约核销地点管理】
        public String address_type; // 详细地址信息显示方式 0：总后台固定信息，1：仅显示商户账号中信息，2：仅显示固定自定义信息
        public String address_info; // 地址类型自定义内容
        public String address_detail; // 详细地址
        public String area; // 区域码
        public String booking_day_type; // 开放预约日期类型
        public String area_code; // 门店区县信息代码
        public String city; // 城市名
        public String city_code; // 城市地区代码
        public String province; // 省份名
        public String province_code; // 省份地区代码
        public String booking_button_text; // 预约按钮的文本
        public String notice_booking; // 用户自动提醒(分)
        public String expir_booking; // 订单超时时间(秒)
    }

    /**
     * Single-field wrapper used as the element type of BookingInfo.booking_time.
     */
    public static class BookingInfoTime {
        public String booking_time;
    }

    /**
     * params : {"template_id":"1","type":"2","text":[{"title":"品牌","value":"耐克"},{"title":"尺码","value":["S","M","L"]}]}
     */
    public static class GoodsParamsBean implements Parcelable {
        /**
         * The no-arg constructor sets this to an empty string; when read back from a Parcel it is
         * null if it was null when written.
         */
        public String template_id;
        /**
         * title : 品牌
         * value : 耐克
         */

        public List<GoodsParamsItemBean> text;
        public String type;

        /**
         * Returns 0 because only strings and an int are written, no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is template_id, type, row count, then three strings per row, and the
            // Parcel constructor reads in exactly this order; a write moved or added without the
            // matching read shifts every later value.
            dest.writeString(this.template_id);
            dest.writeString(this.type);
            // GoodsParamsItemBean is not Parcelable, so each row is written as its three strings.
            List<GoodsParamsItemBean> rows = this.text == null ? new ArrayList<>() : this.text;
            // A null text list is written as zero rows, so it comes back as an empty list; for
            // example, two rows write the count 2 followed by six strings.
            dest.writeInt(rows.size());
            for (GoodsParamsItemBean row : rows) {
                dest.writeString(row.param_name);
                dest.writeString(row.param_value);
                dest.writeString(row.type);
            }
        }

        /**
         * Gives every field a non-null starting value, so rows can be added to text at once; the
         * GoodsParamsEditBean defaults build on this.
         */
        public GoodsParamsBean() {
            this.template_id = "";
            this.text = new ArrayList<>();
            this.type = "";
        }

        protected GoodsParamsBean(Parcel in) {
            // Reads in the same order writeToParcel wrote: two strings, a count, then that many
            // triples.
            this.template_id = in.readString();
            this.type = in.readString();
            this.text = new ArrayList<>();
            // Counts down from the stored row count; a count of 0 leaves text empty rather than
            // null.
            for (int i = in.readInt(); i > 0; i--) {
                // Java evaluates arguments left to right, so the first string read, written from
                // param_name, becomes the first constructor argument and the second, from
                // param_value, the second; the third string is then assigned to type.
                GoodsParamsItemBean item = new GoodsParamsItemBean(in.readString(), in.readString());
                item.type = in.readString();
                this.text.add(item);
            }
        }

        /**
         * Required by Parcelable so a GoodsParamsBean, or an array of them, can be rebuilt through
         * the protected Parcel constructor.
         */
        public static final Creator<GoodsParamsBean> CREATOR = new Creator<GoodsParamsBean>() {
            @Override
            public GoodsParamsBean createFromParcel(Parcel source) {
                return new GoodsParamsBean(source);
            }

            @Override
            public GoodsParamsBean[] newArray(int size) {
                return new GoodsParamsBean[size];
            }
        };
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
