package net.dorlevik.etrip.http.bean.response;

/**
 * 验证手机响应
 */
public class VerifyMobileResponse extends HttpResponse {}
