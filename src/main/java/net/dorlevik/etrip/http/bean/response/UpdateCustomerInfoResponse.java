package net.dorlevik.etrip.http.bean.response;

/**
 * 更新乘客信息响应
 */
public class UpdateCustomerInfoResponse extends HttpResponse {}
