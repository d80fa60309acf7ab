/*
 * Models an order-detail response: the top-level entity extends BaseResponse and nests beans for
 * the order, its goods, invoice, extra price items, first logistics entry, shipment packages, a
 * city delivery contact and virtual card data. Field names match the JSON keys they are read from,
 * and the package list is mapped through SerializedName. Most members are plain accessors. A few
 * derive display values: status, payment and refund codes become fixed Chinese labels, empty
 * values fall back to placeholders, and virtual card groups are counted or joined into copyable
 * text. OrderBean also implements IOrder by routing that interface's getters to its own fields.
 */
package com.evtevia.shopassistant.bean.chat;

import cn.jiguang.imui.commons.models.IOrder;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder for one order's detail. It adds the order body, shipment packages, the first
 * logistics entry and virtual card data to whatever BaseResponse carries.
 */
public class OrderDetailEntity extends BaseResponse {

  private String activity_id;
  private FirstExpressBean first_express;
  private OrderBean order;
  private String has_customer;
  /**
   * package is a Java keyword and cannot be a field name, so the annotation binds the JSON key
   * "package" to packageX.
   */
  @SerializedName("package")
  private List<PackageBeanX> packageX;

  /**
   * Starts as an empty instance, so code reading it from a freshly constructed entity gets an
   * object rather than null. It is public and has no accessor, so callers use the field directly.
   */
  public VirtualCardDataBean virtual_card_data = new VirtualCardDataBean();

  /**
   * An explicit no-argument constructor lets Gson build the object through it, so the
   * virtual_card_data initializer runs. Without one, Gson allocates instances without running
   * field initializers.
   */
  public OrderDetailEntity() {

  }

  public String getActivity_id() {
    return activity_id;
  }

  public FirstExpressBean getFirst_express() {
    return first_express;
  }

  public String getHas_customer() {
    return has_customer;
  }

  public OrderBean getOrder() {
    return order;
  }

  public List<PackageBeanX> getPackageX() {
    return packageX;
  }

  public void setActivity_id(String activity_id) {
    this.activity_id = activity_id;
  }

  public void setFirst_express(
      FirstExpressBean first_express) {
    this.first_express = first_express;
  }

  public void setOrder(OrderBean order) {
    this.order = order;
  }

  public void setPackageX(List<PackageBeanX> packageX) {
    this.packageX = packageX;
  }

  /**
   * Contact data for city delivery, held by OrderBean.city_istribution. Every field is a nullable
   * String with no derived logic.
   */
  public static class CityIstribution {

    private String contact_mobile;
    private String contact_name;
    private String istribution_type;

    public String getContact_mobile() {
      return contact_mobile;
    }

    public String getContact_name() {
      return contact_name;
    }

    public String getIstribution_type() {
      return istribution_type;
    }

    public void setContact_mobile(String contact_mobile) {
      this.contact_mobile = contact_mobile;
    }

    public void setContact_name(String contact_name) {
      this.contact_name = contact_name;
    }

    public void setIstribution_type(String istribution_type) {
      this.istribution_type = istribution_type;
    }
  }

  /**
   * Groups of name/value pairs for virtual cards. Each inner list is one card, and each DataBean
   * is one labelled line of that card.
   */
  public static class VirtualCardDataBean {

    public String virtual_card_id;
    public String use_explain;
    /**
     * Outer list index selects a card, and the inner list holds that card's lines in display
     * order. It may be null until filled by JSON or by getTestData.
     */
    public List<List<DataBean>> data;

    /**
     * Counts lines across all cards rather than the number of cards. For three cards of four lines
     * each it returns 12. A null outer list gives 0.
     */
    public int getAllSize() {
      int size = 0;
      if (null != data) {
        for (List<DataBean> item : data) {
          // The loop variable is never read; each iteration adds one to the count.
          for (DataBean bean : item) {
            size++;
          }
        }
      }
      return size;
    }

    /**
     * Joins the lines of one card into copyable text, one "name: value" per line with no trailing
     * newline. An index at or past the card count, or a null data list, yields the empty string.
     */
    public String getCopyStrByIndex(int index) {
      String result = "";
      if (null != data) {
        // The size check keeps data.get from throwing for an index beyond the last card. For
        // example, with three cards, index 3 returns "".
        if (data.size() > index) {
          for (DataBean item : data.get(index)) {
            String resultItem = item.name + ": " + item.value;
            // The newline is prepended only when result already has text, so separators appear
            // only between lines. Two lines ("a","1") and ("b","2") give "a: 1\nb: 2".
            result += (MyStringUtils.isEmpty(result) ? "" : "\n") + resultItem;
          }
        }
      }
      return result;
    }

    // Fills data with fixed sample cards and returns it
    public List<List<DataBean>> getTestData() {
      // Replaces any existing data, including values read from JSON, with three new cards of four
      // lines each. Afterwards getAllSize returns 12, and getCopyStrByIndex(1) returns four lines.
      data = new ArrayList<>();
      List<DataBean> item = new ArrayList<>();
      item.add(new DataBean("账号", "123456123456123456123456123456123456123456123456123456123456123456"));
      item.add(new DataBean("密码", "123456"));
      item.add(new DataBean("邮箱", "123456"));
      item.add(new DataBean("卡密", "123456"));
      data.add(item);
      List<DataBean> item2 = new ArrayList<>();
      item2.add(new DataBean("账号", "123456"));
      item2.add(new DataBean("密码", "123456"));
      item2.add(new DataBean("邮箱", "123456"));
      item2.add(new DataBean("卡密", "123456"));
      data.add(item2);
      List<DataBean> item3 = new ArrayList<>();
      item3.add(new DataBean("账号", "123456"));
      item3.add(new DataBean("密码", "123456"));
      item3.add(new DataBean("邮箱", "123456"));
      item3.add(new DataBean("卡密", "123456"));
      data.add(item3);
      return data;
    }

    /**
     * One labelled line of a virtual card. field is not set by the constructor and stays null
     * unless assigned directly or filled from JSON.
     */
    public static class DataBean {

      public String name;
      public String value;
      public String field;

      public DataBean(String name, String value) {
        this.name = name;
        this.value = value;
      }
    }
  }

  /**
   * First logistics entry of the order, stored as six raw Strings with no parsing. Every getter
   * returns the stored value unchanged, including null.
   */
  public static class FirstExpressBean {

    private String context;
    private String date_time;
    private String short_date;
    private String state_text;
    private String step;
    private String time;

    public String getContext() {
      return context;
    }

    public String getDate_time() {
      return date_time;
    }

    public String getShort_date() {
      return short_date;
    }

    public String getState_text() {
      return state_text;
    }

    public String getStep() {
      return step;
    }

    public String getTime() {
      return time;
    }

    public void setContext(String context) {
      this.context = context;
    }

    public void setDate_time(String date_time) {
      this.date_time = date_time;
    }

    public void setShort_date(String short_date) {
      this.short_date = short_date;
    }

    public void setState_text(String state_text) {
      this.state_text = state_text;
    }

    public void setStep(String step) {
      this.step = step;
    }

    public void setTime(String time) {
      this.time = time;
    }
  }

  /**
   * The order body. It is filled from JSON and, through the eight-argument constructor, built as a
   * summary. The IOrder getters below expose a subset of its fields under the interface's names.
   */
  public static class OrderBean implements IOrder {

    /**
     * Public and without an accessor, unlike the other fields; it is null when the JSON has no
     * city delivery object.
     */
    public CityIstribution city_istribution;
    private String goods_price;
    private String comment_status;
    private String contact_name;
    private String out_trade_no;
    private String address_province;
    private String finish_url;
    private String remark_buyer;
    private String address_id;
    private String send_time;
    private String auto_delivery_content;
    private String remark_close_saler;
    private String dispatch_type;
    private String finish_time;
    private String pay_price;

    private int auto_close_switch;
    private int comment_button_status;
    private String dispatch_price;
    private String type_text;
    private String remark_saler;
    private String address_city;
    private List<OrderGoodsBean> order_goods;
    private String status;
    private String store_name;
    private String id;
    private String member_id;
    private String dispatch_type_text;
    private String address_detail;
    private String address_area;
    private String contact_mobile;
    private String original_price;
    private String create_time;
    private String type;
    private long auto_close_seconds;
    private String finish_code;
    private String order_type;
    private String trade_no;
    private String status_text;
    private String pay_type_text;
    /**
     * These two are set only by the constructor or by deserialization. No setters exist for them.
     */
    private String firstGoodsImgUrl;
    private String firstGoodsTitle;
    private String order_no;
    private String remark_close_buyer;
    private String buyer_name;
    private String shop_id;
    private InvoiceInfoBean invoice_info;
    private List<ExtraPricePackageBean> extra_price_package;
    private String refund_price;
    private String close_time;
    private String pay_type;
    private String is_refund;
    private String buyer_mobile;
    private String remark_send;
    /**
     * Held as a String and returned as-is by getGoodsNum; it is never parsed into a number here.
     */
    private String goodsSize;
    private String team_id;
    private String pay_time;

    /**
     * Fills only the eight fields needed by the IOrder getters. Every other field keeps its
     * default: null for objects, 0 for auto_close_switch, comment_button_status and
     * auto_close_seconds.
     */
    public OrderBean(String id, String firstGoodsTitle, String firstGoodsImgUrl, String pay_price, String order_no, String create_time, String goodsSize, String status_text) {
      this.id = id;
      this.pay_price = pay_price;
      this.firstGoodsImgUrl = firstGoodsImgUrl;
      this.firstGoodsTitle = firstGoodsTitle;
      this.order_no = order_no;
      this.create_time = create_time;
      this.goodsSize = goodsSize;
      this.status_text = status_text;
    }

    /**
     * Concatenates province, city, area and detail in that order with no separators. The result is
     * a single unbroken address string.
     */
    public String getAddress() {
      return address_province + address_city + address_area + address_detail;
    }

    public String getAddress_area() {
      return address_area;
    }

    public String getAddress_city() {
      return address_city;
    }

    public String getAddress_detail() {
      return address_detail;
    }

    public String getAddress_id() {
      return address_id;
    }

    public String getAddress_province() {
      return address_province;
    }

    public long getAuto_close_seconds() {
      return auto_close_seconds;
    }

    public int getAuto_close_switch() {
      return auto_close_switch;
    }

    public String getAuto_delivery_content() {
      return auto_delivery_content;
    }

    public String getBuyer_mobile() {
      return buyer_mobile;
    }

    public String getBuyer_name() {
      return buyer_name;
    }

    public String getClose_time() {
      return close_time;
    }

    public int getComment_button_status() {
      return comment_button_status;
    }

    public String getComment_status() {
      return comment_status;
    }

    public String getContact_mobile() {
      return contact_mobile;
    }

    public String getContact_name() {
      return contact_name;
    }

    public String getCreate_time() {
      return create_time;
    }

    /**
     * IOrder's date is the creation time, not the pay or finish time.
     */
    @Override
    public String getDate() {
      return create_time;
    }

    public String getDispatch_price() {
      return dispatch_price;
    }

    public String getDispatch_type() {
      return dispatch_type;
    }

    public String getDispatch_type_text() {
      return dispatch_type_text;
    }

    public List<ExtraPricePackageBean> getExtra_price_package() {
      return extra_price_package;
    }

    public String getFinish_code() {
      // An empty finish_code, as judged by MyStringUtils.isEmpty, is replaced by a fixed
      // twelve-character string of zeros. Callers therefore never receive an empty code from this
      // getter.
      return MyStringUtils.isEmpty(finish_code)?"000000000000":finish_code;
    }

    public String getFinish_time() {
      return finish_time;
    }

    public String getFinish_url() {
      return finish_url;
    }

    /**
     * IOrder's goods count comes from goodsSize, which only the constructor or JSON set.
     */
    @Override
    public String getGoodsNum() {
      return goodsSize;
    }

    public String getGoods_price() {
      return goods_price;
    }

    @Override
    public String getId() {
      return id;
    }

    @Override
    public String getImgUrl() {
      return firstGoodsImgUrl;
    }

    public InvoiceInfoBean getInvoice_info() {
      return invoice_info;
    }

    public String getIs_refund() {
      return is_refund;
    }

    public String getMember_id() {
      return member_id;
    }

    @Override
    public String getOrderCode() {
      return order_no;
    }

    @Override
    public String getOrderStatusText() {
      return status_text;
    }

    public List<OrderGoodsBean> getOrder_goods() {
      return order_goods;
    }

    public String getOrder_no() {
      return order_no;
    }

    public String getOrder_type() {
      return order_type;
    }

    public String getOriginal_price() {
      return original_price;
    }

    public String getOut_trade_no() {
      return out_trade_no;
    }

    /**
     * Maps the numeric pay_type code to a fixed label; codes 0, 1, 2, 10, 20 and 30 are
     * recognised. pay_type must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public String getPayTypeText(){
      switch (pay_type){
        case "0":
          return "未支付";
        case "1":
          return "后台确认";
        case "2":
          return "余额支付";
        case "10":
          return "微信支付";

        case "20":
          return "支付宝支付";
        case "30":
          return "银联支付";
      }
      return "暂无";
    }

    public String getPay_price() {
      return pay_price;
    }

    public String getPay_time() {
      return pay_time;
    }

    public String getPay_type() {
      return pay_type;
    }

    public String getPay_type_text() {
      return pay_type_text;
    }

    /**
     * IOrder's price is the paid amount, not goods_price or original_price.
     */
    @Override
    public String getPrice() {
      return pay_price;
    }

    public String getRefund_price() {
      return refund_price;
    }

    public String getRemark_buyer() {
      return remark_buyer;
    }

    public String getRemark_close_buyer() {
      return remark_close_buyer;
    }

    public String getRemark_close_saler() {
      return remark_close_saler;
    }

    public String getRemark_saler() {
      return remark_saler;
    }

    public String getRemark_send() {
      return remark_send;
    }

    public String getSend_time() {
      return send_time;
    }

    public String getShop_id() {
      return shop_id;
    }

    public String getStatus() {
      return status;
    }

    /**
     * Derives a label from the status code alone, ignoring status_text. status must be non-null
     * for the same reason as pay_type above.
     */
    public String getStatusText(){
      switch (status){
        case "0":
          return "待付款";
        case "-1":
          return "已取消";
        // The match is exact String equality, so "1.5" matches but "1.50" or "1,5" fall to the
        // default label.
        case "1.5":
          return "待自提";
        case "1":
          return "已付款";
        case "2":
          return "待收货";
        case "3":
          return "已完成";
        case "-2":
          return "维权完成";
          default:return "暂无";
      }
    }

    /**
     * Returns the status text supplied with the data or the constructor. It can therefore differ
     * from the label getStatusText derives from status.
     */
    public String getStatus_text() {
      return status_text;
    }

    public String getStore_name() {
      // Never returns an empty store name. An empty or missing value yields a fixed placeholder
      // label.
      return MyStringUtils.isEmpty(store_name)?"暂无店铺名":store_name;
    }

    public String getTeam_id() {
      return team_id;
    }

    /**
     * IOrder's title is the first goods title set in the constructor, not any title from
     * order_goods.
     */
    @Override
    public String getTitle() {
      return firstGoodsTitle;
    }

    public String getTrade_no() {
      return trade_no;
    }

    public String getType() {
      return type;
    }

    public String getType_text() {
      return type_text;
    }

    public void setAddress_area(String address_area) {
      this.address_area = address_area;
    }

    public void setAddress_city(String address_city) {
      this.address_city = address_city;
    }

    public void setAddress_detail(String address_detail) {
      this.address_detail = address_detail;
    }

    public void setAddress_id(String address_id) {
      this.address_id = address_id;
    }

    public void setAddress_province(String address_province) {
      this.address_province = address_province;
    }

    public void setAuto_close_seconds(long auto_close_seconds) {
      this.auto_close_seconds = auto_close_seconds;
    }

    public void setAuto_close_switch(int auto_close_switch) {
      this.auto_close_switch = auto_close_switch;
    }

    public void setAuto_delivery_content(String auto_delivery_content) {
      this.auto_delivery_content = auto_delivery_content;
    }

    public void setBuyer_mobile(String buyer_mobile) {
      this.buyer_mobile = buyer_mobile;
    }

    public void setBuyer_name(String buyer_name) {
      this.buyer_name = buyer_name;
    }

    public void setClose_time(String close_time) {
      this.close_time = close_time;
    }

    public void setComment_button_status(int comment_button_status) {
      this.comment_button_status = comment_button_status;
    }

    public void setComment_status(String comment_status) {
      this.comment_status = comment_status;
    }

    public void setContact_mobile(String contact_mobile) {
      this.contact_mobile = contact_mobile;
    }

    public void setContact_name(String contact_name) {
      this.contact_name = contact_name;
    }

    public void setCreate_time(String create_time) {
      this.create_time = create_time;
    }

    public void setDispatch_price(String dispatch_price) {
      this.dispatch_price = dispatch_price;
    }

    public void setDispatch_type(String dispatch_type) {
      this.dispatch_type = dispatch_type;
    }

    public void setDispatch_type_text(String dispatch_type_text) {
      this.dispatch_type_text = dispatch_type_text;
    }

    public void setExtra_price_package(
        List<ExtraPricePackageBean> extra_price_package) {
      this.extra_price_package = extra_price_package;
    }

    public void setFinish_code(String finish_code) {
      this.finish_code = finish_code;
    }

    public void setFinish_time(String finish_time) {
      this.finish_time = finish_time;
    }

    public void setFinish_url(String finish_url) {
      this.finish_url = finish_url;
    }

    public void setGoods_price(String goods_price) {
      this.goods_price = goods_price;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setInvoice_info(InvoiceInfoBean invoice_info) {
      this.invoice_info = invoice_info;
    }

    public void setIs_refund(String is_refund) {
      this.is_refund = is_refund;
    }

    public void setMember_id(String member_id) {
      this.member_id = member_id;
    }

    public void setOrder_goods(List<OrderGoodsBean> order_goods) {
      this.order_goods = order_goods;
    }

    public void setOrder_no(String order_no) {
      this.order_no = order_no;
    }

    public void setOrder_type(String order_type) {
      this.order_type = order_type;
    }

    public void setOriginal_price(String original_price) {
      this.original_price = original_price;
    }

    public void setOut_trade_no(String out_trade_no) {
      this.out_trade_no = out_trade_no;
    }

    public void setPay_price(String pay_price) {
      this.pay_price = pay_price;
    }

    public void setPay_time(String pay_time) {
      this.pay_time = pay_time;
    }

    public void setPay_type(String pay_type) {
      this.pay_type = pay_type;
    }

    public void setPay_type_text(String pay_type_text) {
      this.pay_type_text = pay_type_text;
    }

    public void setRefund_price(String refund_price) {
      this.refund_price = refund_price;
    }

    public void setRemark_buyer(String remark_buyer) {
      this.remark_buyer = remark_buyer;
    }

    public void setRemark_close_buyer(String remark_close_buyer) {
      this.remark_close_buyer = remark_close_buyer;
    }

    public void setRemark_close_saler(String remark_close_saler) {
      this.remark_close_saler = remark_close_saler;
    }

    public void setRemark_saler(String remark_saler) {
      this.remark_saler = remark_saler;
    }

    public void setRemark_send(String remark_send) {
      this.remark_send = remark_send;
    }

    public void setSend_time(String send_time) {
      this.send_time = send_time;
    }

    public void setShop_id(String shop_id) {
      this.shop_id = shop_id;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setStatus_text(String status_text) {
      this.status_text = status_text;
    }

    public void setStore_name(String store_name) {
      this.store_name = store_name;
    }

    public void setTeam_id(String team_id) {
      this.team_id = team_id;
    }

    public void setTrade_no(String trade_no) {
      this.trade_no = trade_no;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setType_text(String type_text) {
      this.type_text = type_text;
    }

    /**
     * Invoice details of the order. The two flags decide the type label and whether an invoice
     * exists at all.
     */
    public static class InvoiceInfoBean {

      private boolean is_company;
      private boolean is_electronic;
      private String number;
      private String title;

      public String getNumber() {
        return number;
      }

      public String getTitle() {
        return MyStringUtils.isEmpty(title) ? "暂无" : title;
      }

      /**
       * is_electronic is checked first, so when both flags are true the electronic label wins. The
       * company label appears only when is_electronic is false.
       */
      public String getTypeText() {
        return is_electronic ? "电子发票"
            : is_company ? "企业发票" : "其他";
      }

      /**
       * True exactly when both flags are false, which is the case where getTypeText returns its
       * third label.
       */
      public boolean isInvoiceNull() {
        return !is_electronic && !is_company;
      }

      public boolean isIs_company() {
        return is_company;
      }

      public boolean isIs_electronic() {
        return is_electronic;
      }

      public void setIs_company(boolean is_company) {
        this.is_company = is_company;
      }

      public void setIs_electronic(boolean is_electronic) {
        this.is_electronic = is_electronic;
      }

      public void setNumber(String number) {
        this.number = number;
      }

      public void setTitle(String title) {
        this.title = title;
      }
    }

    /**
     * One extra price line of the order as a key/amount pair. The amount is a float, unlike the
     * String prices elsewhere.
     */
    public static class ExtraPricePackageBean {

      private String k;
      private float v;

      public String getK() {
        return k;
      }

      public float getV() {
        return v;
      }

      public void setK(String k) {
        this.k = k;
      }

      public void setV(float v) {
        this.v = v;
      }
    }

    /**
     * One purchased item within the order. Prices, quantity and refund fields are all Strings
     * taken as-is.
     */
    public static class OrderGoodsBean {

      private String goods_id;
      private String option_title;
      private String option_id;
      private String package_id;
      private String comment_status;
      private String price;
      private String price_discount;
      private String refund_status;
      private String price_original;
      private String price_unit;
      private String unit;
      private String thumb;
      private String total;
      private String title;
      private String refund_id;
      private String refund_type;
      private String id;
      /**
       * Wildcard element type, so callers must check element types themselves before use.
       */
      private List<?> allow_refund_type;

      public List<?> getAllow_refund_type() {
        return allow_refund_type;
      }

      public String getComment_status() {
        return comment_status;
      }

      public String getGoods_id() {
        return goods_id;
      }

      public String getId() {
        return id;
      }

      public String getOption_id() {
        return option_id;
      }

      public String getOption_title() {
        return option_title;
      }

      public String getPackage_id() {
        return package_id;
      }

      public String getPrice() {
        return price;
      }

      public String getPrice_discount() {
        return price_discount;
      }

      public String getPrice_original() {
        return price_original;
      }

      public String getPrice_unit() {
        return price_unit;
      }

      /**
       * Maps refund_status to an action label. "1" and "2" share one label, "0" gets another, and
       * refund_status must be non-null for the switch.
       */
      public String getRefundText(){
        switch (refund_status){
          case "1":
          case "2":
            return "维权详情";
          case "0":
            return "维权";
        }
        // Any other status, including an empty string, yields null. Callers must handle a null
        // label.
        return null;
      }

      public String getRefund_id() {
        return refund_id;
      }

      public String getRefund_status() {
        return refund_status;
      }

      public String getRefund_type() {
        return refund_type;
      }

      public String getThumb() {
        return thumb;
      }

      public String getTitle() {
        return title;
      }

      public String getTotal() {
        return total;
      }

      public String getUnit() {
        return unit;
      }

      public void setAllow_refund_type(List<?> allow_refund_type) {
        this.allow_refund_type = allow_refund_type;
      }

      public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
      }

      public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
      }

      public void setId(String id) {
        this.id = id;
      }

      public void setOption_id(String option_id) {
        this.option_id = option_id;
      }

      public void setOption_title(String option_title) {
        this.option_title = option_title;
      }

      public void setPackage_id(String package_id) {
        this.package_id = package_id;
      }

      public void setPrice(String price) {
        this.price = price;
      }

      public void setPrice_discount(String price_discount) {
        this.price_discount = price_discount;
      }

      public void setPrice_original(String price_original) {
        this.price_original = price_original;
      }

      public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
      }

      public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
      }

      public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
      }

      public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
      }

      public void setThumb(String thumb) {
        this.thumb = thumb;
      }

      public void setTitle(String title) {
        this.title = title;
      }

      public void setTotal(String total) {
        this.total = total;
      }

      public void setUnit(String unit) {
        this.unit = unit;
      }
    }
  }

  /**
   * One shipment package of the order. Several may exist per order, read from the JSON "package"
   * array.
   */
  public static class PackageBeanX {

    private String express_id;
    private String express_sn;
    private String finish_time;
    private String send_time;
    /**
     * Kept as one raw String. This class does not split or parse it into individual goods ids.
     */
    private String order_goods_ids;
    private String remark;
    private String id;
    private String no_express;

    public String getExpress_id() {
      return express_id;
    }

    public String getExpress_sn() {
      return express_sn;
    }

    public String getFinish_time() {
      return finish_time;
    }

    public String getId() {
      return id;
    }

    public String getNo_express() {
      return no_express;
    }

    public String getOrder_goods_ids() {
      return order_goods_ids;
    }

    public String getRemark() {
      return remark;
    }

    public String getSend_time() {
      return send_time;
    }

    public void setExpress_id(String express_id) {
      this.express_id = express_id;
    }

    public void setExpress_sn(String express_sn) {
      this.express_sn = express_sn;
    }

    public void setFinish_time(String finish_time) {
      this.finish_time = finish_time;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setNo_express(String no_express) {
      this.no_express = no_express;
    }

    public void setOrder_goods_ids(String order_goods_ids) {
      this.order_goods_ids = order_goods_ids;
    }

    public void setRemark(String remark) {
      this.remark = remark;
    }

    public void setSend_time(String send_time) {
      this.send_time = send_time;
    }
  }
}
