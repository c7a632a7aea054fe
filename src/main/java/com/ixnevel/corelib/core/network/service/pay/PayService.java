/*
 * Declares the payment endpoints as a Retrofit interface: each call returns an RxJava Observable
 * that sends the HTTP request when subscribed. Where a GET takes a map, its entries become URL
 * query parameters, while makeorder sends its map as a form-encoded POST body. Responses are
 * wrapped in BaseEntity except for getOrderPayment, which yields the raw body string.
 */
package com.ixnevel.corelib.core.network.service.pay;

import com.ixnevel.corelib.core.network.service.pay.entity.XSCardInfoEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardPayEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSMakeOrderEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSOrderListEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL has.
 */
public interface PayService {

	/**
	 * 支付方式列表
	 */
	@GET("/trade/order/paytype")
	Observable<BaseEntity<List<XSPayTypeEntity>>> getOrderType(@QueryMap Map<String, String> params);

	/**
	 * 商品列表
	 */
	@GET("/trade/goods/list")
	Observable<BaseEntity<List<XSGoodsDetailEntity>>> getGoodsList(@QueryMap Map<String, String> params);

	/**
	 * 创建订单
	 */
	@POST("/trade/order/makeorder")
	@FormUrlEncoded
	Observable<BaseEntity<XSMakeOrderEntity>> makeorder(@FieldMap Map<String, String> params);

	/**
	 * 订单列表
	 */
	@GET("/trade/order/list")
	Observable<BaseEntity<List<XSOrderListEntity>>> getOrderList();

	/**
	 * 订单支付参数
	 */
	@GET("/trade/order/payment")
	Observable<String> getOrderPayment(@QueryMap Map<String, String> params);

	/**
	 * 获取卡信息
	 */
	@GET("/trade/card/info")
	Observable<BaseEntity<XSCardInfoEntity>> getCardInfo(@QueryMap Map<String, String> params);

	/**
	 * 使用卡兑换
	 */
	@GET("/trade/card/exchange")
	Observable<BaseEntity<XSCardPayEntity>> exchange(@QueryMap Map<String, String> params);
}
