/*
 * Holds the data the product editor loads: the product itself, its merchant and audit records,
 * several flags, and the lists the user picks from, namely options, parameter templates, specs,
 * order forms, dispatch methods, categories and virtual cards. Six of the nested classes implement
 * Parcelable by writing a fixed sequence of fields and reading it back in the same sequence
 * through a protected constructor and a CREATOR. The selection flags isChecked and isSelectAll are
 * never written to the Parcel, so an item rebuilt from one has them false. CateListBean's expand
 * flag is written, so it is kept.
 */
package com.evtevia.shopassistant.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

import java.util.List;

public class GoodsTemplateBean extends BaseResponse {

    /**
     * 基本详细
     */
    public GoodsBean goods;
    public GoodsMerch merch;
    /**
     * These four are primitive ints, so any value left unset reads 0, and has_form likewise reads
     * false.
     */
    public int is_free_dispatch;
    public int is_support_virtual;
    public int is_invoice_support;
    public int check_goods;
    public String default_dispatch_id;
    public boolean has_form;
    public MerchGoodsAudit merch_goods_audit;

    /**
     * 商品规格
     */
    public List<OptionsBean> options;
    /**
     * 商品 参数模板
     */
    public List<GoodsParamsTemplateBean> params_template;
    /**
     * 商品 规格描述
     */
    public List<SpecsBean> specs;
    /**
     * 商家订单表单列表
     */
    public List<FormListBean> form_list;
    /**
     * 配送方式
     */
    public List<DispatchListBean> dispatch_list;
    /**
     * 分类列表
     */
    public List<CateListBean> cate_list;
    /**
     * 虚拟卡密列表
     */
    public List<VirtualListBean> virtual_list;

    public static class MemberLevelBean {

        /**
         * id : 1
         * name : 普通等级
         */

        public String id;
        public String name;
    }

    /**
     * Written and read as id, name, is_default; isChecked is left out, so a copy rebuilt from a
     * Parcel starts unchecked.
     */
    public static class DispatchListBean implements Parcelable {
        /**
         * 是否选中
         */
        public boolean isChecked = false;

        public String id;
        public String name;
        public String is_default;

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the protected constructor, which reads the same three strings
            // in the same order.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.is_default);
        }

        /**
         * Public no-arg constructor for building items in code; the Parcel constructor is
         * protected.
         */
        public DispatchListBean() {
        }

        protected DispatchListBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.is_default = in.readString();
        }

        /**
         * Lets Parcel and Bundle readers rebuild items, or arrays of them, through the protected
         * constructor.
         */
        public static final Creator<DispatchListBean> CREATOR = new Creator<DispatchListBean>() {
            @Override
            public DispatchListBean createFromParcel(Parcel source) {
                return new DispatchListBean(source);
            }

            @Override
            public DispatchListBean[] newArray(int size) {
                return new DispatchListBean[size];
            }
        };
    }

    /**
     * Follows the DispatchListBean pattern with only id and name; isChecked is not written to the
     * Parcel and defaults to false.
     */
    public static class FormListBean implements Parcelable {
        /**
         * 是否选中
         */
        public boolean isChecked;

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

        public FormListBean() {
        }

        protected FormListBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public static final Creator<FormListBean> CREATOR = new Creator<FormListBean>() {
            @Override
            public FormListBean createFromParcel(Parcel source) {
                return new FormListBean(source);
            }

            @Override
            public FormListBean[] newArray(int size) {
                return new FormListBean[size];
            }
        };
    }

    /**
     * Plain holder with no Parcelable support.
     */
    public static class GoodsMerch {

        /**
         * id : 2
         * shop_id : 1
         * audit_time : 0
         */

        public String id;
        public String name;
        public String shop_id;
        public String audit_time;

    }

    /**
     * Plain holder of audit times and a refusal reason, also without Parcelable support.
     */
    public static class MerchGoodsAudit {

        /**
         * audit_success_time : 2
         * audit_time : 0
         * audit_refuse_time : 2
         * refuse_reason : 单单
         */

        public String audit_success_time;
        public String audit_time;
        public String audit_refuse_time;
        public String refuse_reason;

    }

    ////------------------------------------------------------------------------------------------------
    /**
     * 以下，都是关联属性
     */
    ////------------------------------------------------------------------------------------------------

    /**
     * 标签列表或者 分类列表
     */
    public static class CateListBean implements Parcelable {
        /**
         * 是否展开
         */
        public boolean expand;

        /**
         * Not written to the Parcel, unlike expand, so a category rebuilt from a Parcel has
         * isSelectAll false.
         */
        public boolean isSelectAll = false;
        /**
         * id : 1
         * parent_id : 0
         * title : 牛仔裤
         * temp_id : 27
         * children : [{"id":3,"parent_id":0,"title":"1111"}]
         */

        public String id;
        public String parent_id;
        public String title;
        public String temp_id;
        /**
         * Nested subcategories, written to the Parcel as a typed list of ChildrenBean.
         */
        public List<ChildrenBean> children;

        /**
         * Written and read as id, parent_id, title; it has no selection flag of its own.
         */
        public static class ChildrenBean implements Parcelable {
            /**
             * id : 3
             * parent_id : 0
             * title : 1111
             */

            public String id;
            public String parent_id;
            public String title;

            public ChildrenBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.parent_id);
                dest.writeString(this.title);
            }

            protected ChildrenBean(Parcel in) {
                this.id = in.readString();
                this.parent_id = in.readString();
                this.title = in.readString();
            }

            public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
                @Override
                public ChildrenBean createFromParcel(Parcel source) {
                    return new ChildrenBean(source);
                }

                @Override
                public ChildrenBean[] newArray(int size) {
                    return new ChildrenBean[size];
                }
            };
        }

        public CateListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order id, parent_id, title, temp_id, expand, children must match the Parcel
            // constructor exactly.
            dest.writeString(this.id);
            dest.writeString(this.parent_id);
            dest.writeString(this.title);
            dest.writeString(this.temp_id);
            // The boolean is written as one byte, 1 for true and 0 for false; the reader treats
            // any nonzero byte as true.
            dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
            // writeTypedList stores the element count and then each child through
            // ChildrenBean.writeToParcel; a null list is stored as a null marker, which
            // createTypedArrayList turns back into null rather than an empty list.
            dest.writeTypedList(this.children);
        }

        protected CateListBean(Parcel in) {
            this.id = in.readString();
            this.parent_id = in.readString();
            this.title = in.readString();
            this.temp_id = in.readString();
            this.expand = in.readByte() != 0;
            // Needs ChildrenBean.CREATOR to rebuild each child, and comes last because the
            // children were written last.
            this.children = in.createTypedArrayList(ChildrenBean.CREATOR);
        }

        public static final Creator<CateListBean> CREATOR = new Creator<CateListBean>() {
            @Override
            public CateListBean createFromParcel(Parcel source) {
                return new CateListBean(source);
            }

            @Override
            public CateListBean[] newArray(int size) {
                return new CateListBean[size];
            }
        };
    }

    /**
     * 以下，关联属性
     */
    ////------------------------------------------------------------------------------------------------

    /**
     * 商品参数
     */
    public static class GoodsParamsTemplateBean implements Parcelable {
        /**
         * id : 1
         * name : 商品参数模板1
         * type : 0
         */

        public String id;
        public String name;
        public String type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as id, name, type, the same order the protected constructor reads.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.type);
        }

        /**
         * This protected constructor is the only constructor the class declares, so there is no
         * implicit no-arg one.
         */
        protected GoodsParamsTemplateBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.type = in.readString();
        }

        public static final Creator<GoodsParamsTemplateBean> CREATOR = new Creator<GoodsParamsTemplateBean>() {
            @Override
            public GoodsParamsTemplateBean createFromParcel(Parcel source) {
                return new GoodsParamsTemplateBean(source);
            }

            @Override
            public GoodsParamsTemplateBean[] newArray(int size) {
                return new GoodsParamsTemplateBean[size];
            }
        };
    }

    /**
     * Written and read as id, name, cate_name, stock; isChecked is left out of the Parcel, so it
     * is false on a rebuilt copy.
     */
    public static class VirtualListBean implements Parcelable {

        /**
         * 是否选中
         */
        public boolean isChecked;
        /**
         * id : 1
         * name : 15
         * cate_name : 普通分类1
         * stock : 2
         */

        public String id;
        public String name;
        public String cate_name;
        public String stock;

        public VirtualListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.cate_name);
            dest.writeString(this.stock);
        }

        protected VirtualListBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.cate_name = in.readString();
            this.stock = in.readString();
        }

        public static final Parcelable.Creator<VirtualListBean> CREATOR = new Parcelable.Creator<VirtualListBean>() {
            @Override
            public VirtualListBean createFromParcel(Parcel source) {
                return new VirtualListBean(source);
            }

            @Override
            public VirtualListBean[] newArray(int size) {
                return new VirtualListBean[size];
            }
        };
    }
}
