package net.dorlevik.etrip.http.bean.response;

/**
 * 评价订单响应
 */
public class EvaluateOrderResponse extends HttpResponse {}
