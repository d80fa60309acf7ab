/*
 * Exposes the goods-management endpoints as static calls that return Observables of response beans
 * built by RxUtils. Most methods put their arguments into a new string map. The audit-list,
 * goods-list, save and store-edit calls take the caller's map as is. Three methods choose an
 * endpoint at call time: getAuditList and getGoodsList ask SpManager for the account type, and
 * saveGoods checks the map for a goods_id key. As a result, the URL used depends on SpManager
 * state at the moment of the call.
 */
package com.evtevia.shopassistant.api.goods;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.goods.GoodsAuditListBean;
import com.evtevia.shopassistant.bean.goods.GoodsGroupListBean;
import com.evtevia.shopassistant.bean.goods.GoodsListBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsItemListBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreOptionListBean;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GoodsServiceApi {
    /**
     * 商品审核
     */
    public static Observable<BaseResponse> agreeGoods(String id, String groupId) {
        // The id argument is sent under goods_id, together with the chosen group_id, and the reply
        // is read only as a BaseResponse.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        params.put("group_id", groupId);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/merch/manage/goods/agree", BaseResponse.class, params);
    }

    /**
     * 获取 商品审核列表
     */
    public static Observable<GoodsAuditListBean> getAuditList(Map<String, String> params) {
        // When SpManager reports a merch account, the caller's params go unchanged to
        // merch-goods-list; every other account gets audit-list. Both replies are parsed into
        // GoodsAuditListBean.
        if (SpManager.isMerch()) {
            return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/merch/manage/goods/merch-goods-list", GoodsAuditListBean.class, params);
        }
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/merch/manage/goods/audit-list", GoodsAuditListBean.class, params);
    }

    /**
     * 商品拒绝
     */
    public static Observable<BaseResponse> refuseGoods(String id, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        // The refusal text is passed unchanged under refuse_reason. Unlike agreeGoods, no group is
        // sent.
        params.put("refuse_reason", content);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/merch/manage/goods/refuse", BaseResponse.class, params);
    }

    /**
     * 移动到回收站
     */
    public static Observable<BaseResponse> moveGoodsToRecycle(String id) {
        Map<String, String> params = new HashMap<>();
        // The key is the plural goods_ids while the argument is one string. changeOnSaleAndStock,
        // deleteGoods and realDeleteGoods use the same key.
        params.put("goods_ids", id);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/goods/change-recycle", BaseResponse.class, params);
    }

    /**
     * 上架/下架商品
     */
    public static Observable<BaseResponse> changeOnSaleAndStock(String id, boolean isOnSale) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", id);
        // The boolean becomes a string flag; for example, isOnSale=false sends status=0.
        params.put("status", isOnSale ? "1" : "0");
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/goods/change-on-sale-and-stock", BaseResponse.class, params);
    }

    /**
     * 批量上下架
     */
    public static Observable<BaseResponse> batchEditOption(String ids, boolean isOnSale, String has_option) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        // field is fixed to "status", so this call only ever sets the on/off state, with value "1"
        // or "0" from isOnSale. has_option is forwarded as the caller gave it.
        params.put("field", "status");
        params.put("value", isOnSale ? "1" : "0");
        params.put("has_option", has_option);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/store/store/goods/batch-edit-option", BaseResponse.class, params);
    }

    /**
     * 删除商品
     */
    public static Observable<BaseResponse> deleteGoods(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", id);
        // This posts to change-delete, while realDeleteGoods below posts to change-real-delete;
        // both send the same goods_ids key.
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/goods/change-delete", BaseResponse.class, params);
    }

    /**
     * 彻底删除商品
     */
    public static Observable<BaseResponse> realDeleteGoods(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", id);
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/goods/change-real-delete", BaseResponse.class, params);
    }

    /**
     * 保存商品
     */
    public static Observable<BaseResponse> saveGoods(Map<String, String> params) {
        // containsKey checks only for the key, so a map with goods_id mapped to null or "" still
        // goes to edit, and only a map without the key goes to add. For example, {title=x} is
        // posted to goods/add, while {goods_id=5, title=x} is posted to goods/edit.
        if (params.containsKey("goods_id")) {
            return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/goods/edit", BaseResponse.class, params);
        } else {
            return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/manage/goods/add", BaseResponse.class, params);
        }
    }

    /**
     * 新增商品页面
     */
    public static Observable<GoodsTemplateBean> getAddGoodsTemplate() {
        // This uses the same goods/add path that saveGoods posts to, but fetches it by GET with no
        // parameters and parses the reply as a template.
        return RxUtils.requestSimple(HttpMethod.GET, "https://shop.example/shop/manage/goods/add", GoodsTemplateBean.class);
    }

    /**
     * 编辑商品页面
     */
    public static Observable<GoodsTemplateBean> getEditGoodsTemplate(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        // This is the edit counterpart of getAddGoodsTemplate: a GET on the goods/edit path, keyed
        // by goods_id.
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/goods/edit", GoodsTemplateBean.class, params);
    }

    /**
     * 获取商品列表
     */
    public static Observable<GoodsListBean> getGoodsList(Map<String, String> params) {
        // When SpManager.isStore() is true the store goods list is read; otherwise the shop goods
        // list is read. Both receive the same caller params and parse into GoodsListBean.
        if (SpManager.isStore()) {
            return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/store/store/goods/list", GoodsListBean.class, params);
        }
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/goods/list", GoodsListBean.class, params);
    }

    /**
     * 获取商品分组
     */
    public static Observable<GoodsGroupListBean> getGoodsGroupList() {
        Map<String, String> params = new HashMap<>();
        // pager is fixed to "0" on every call, and the method takes no arguments to change it.
        params.put("pager", "0");
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/goods/group/list", GoodsGroupListBean.class, params);
    }

    /**
     * 获取商品参数
     */
    public static Observable<GoodsParamsItemListBean> getGoodsParams(String id) {
        Map<String, String> params = new HashMap<>();
        // Unlike the goods_id lookups around it, this endpoint takes the key plainly as id.
        params.put("id", id);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/goods/params/edit", GoodsParamsItemListBean.class, params);
    }

    /**
     * 获取门店商品
     */
    public static Observable<GoodsStoreBean> getStoreGoods(String goods_id) {
        Map<String, String> params = new HashMap<>();
        // getStoreGoods and getStoreGoodsOptions send the same goods_id, to the store edit and
        // get-goods-option endpoints respectively.
        params.put("goods_id", goods_id);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/store/store/goods/edit", GoodsStoreBean.class, params);
    }

    /**
     * 门店商品配置规格
     */
    public static Observable<GoodsStoreOptionListBean> getStoreGoodsOptions(String goods_id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/apps/store/store/goods/get-goods-option", GoodsStoreOptionListBean.class, params);
    }

    /**
     * 商品推广
     */
    public static Observable<BaseResponse> generalizeGoods(String id) {
        Map<String, String> params = new HashMap<>();
        // This is a GET that sends only the id key, and the reply is read as a plain BaseResponse.
        params.put("id", id);
        return RxUtils.requestWithParams(HttpMethod.GET, "https://shop.example/shop/manage/goods/generalize", BaseResponse.class, params);
    }

    /**
     * 编辑门店商品
     */
    public static Observable<GoodsStoreBean> editStoreGoods(Map<String, String> params) {
        // The caller's map is posted without changes, and the reply is parsed as GoodsStoreBean,
        // the same type getStoreGoods returns.
        return RxUtils.requestWithParams(HttpMethod.POST, "https://shop.example/shop/apps/store/store/goods/edit-goods", GoodsStoreBean.class, params);
    }
}
