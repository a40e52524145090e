/*
 * Both callbacks ignore their input, decode yields null for any JSON, and getUrl returns null, so
 * this action defines no request path.
 */
package net.dorlevik.etrip.http.action;

import net.dorlevik.etrip.http.bean.response.GetCityVersionResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;

/**
 * 获取城市版本（目前不做使用）
 */
public class GetCityVersionAction extends HttpAction<GetCityVersionResponse> {

    @Override
    public void onFail(Exception e) {
    }

    @Override
    public void onSucc(GetCityVersionResponse getCityVersionResponse) {
    }

    @Override
    public GetCityVersionResponse decode(String jsonString) {
    	return null;
    }

    @Override
    public String getUrl() {
    	return null;
    }

}
