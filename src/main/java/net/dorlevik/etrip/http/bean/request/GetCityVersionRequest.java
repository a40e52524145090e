package net.dorlevik.etrip.http.bean.request;

/**
 * City list version query.
 */
public class GetCityVersionRequest extends HttpRequest {}
