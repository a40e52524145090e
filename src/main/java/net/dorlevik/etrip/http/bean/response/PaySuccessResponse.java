package net.dorlevik.etrip.http.bean.response;

/**
 * 支付成功响应
 */
public class PaySuccessResponse extends HttpResponse {}
