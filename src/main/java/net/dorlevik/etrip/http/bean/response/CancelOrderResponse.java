package net.dorlevik.etrip.http.bean.response;

/**
 * 取消订单响应
 */
public class CancelOrderResponse extends HttpResponse {}
