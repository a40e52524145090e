package net.dorlevik.etrip.http.bean.request;

/**
 * 费用策略请求
 */
public class GetFeeStrategiesRequest extends HttpRequest {}
