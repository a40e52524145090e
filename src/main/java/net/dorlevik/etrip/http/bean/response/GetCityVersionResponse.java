package net.dorlevik.etrip.http.bean.response;

/**
 * 获取城市版本响应
 */
public class GetCityVersionResponse extends HttpResponse {}
