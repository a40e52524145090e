/*
 * Carries one pre-pay ID string from the reply; it stays null until it is set.
 */
package net.dorlevik.etrip.http.bean.response;

/**
 * 获取微信预支付ID响应
 */
public class GetWeiXinPrePayIdResponse extends HttpResponse {

    private String prePayId;

    public String getPrePayId() {
        return prePayId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }
}
