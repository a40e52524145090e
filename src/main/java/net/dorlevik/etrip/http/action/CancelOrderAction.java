/*
 * Handles the CancelOrder.do reply, decoded from JSON with Gson. Every outcome closes the progress
 * dialog. On errCode 0 the current order is removed from OrderManager's in-memory orders; a server
 * error or network failure only shows a toast.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.CancelOrderResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;

/**
 * 取消订单
 */
public class CancelOrderAction extends HttpAction<CancelOrderResponse> {

    @Override
    public void onFail(Exception e) {
        // 关闭等待进度框
        UiManager.getInstance().cancelProgress();
        // 提示
        String tipStr = CustomAppllication.getInstance().getString(R.string.tip_cancel_order_fail);
        UiManager.getInstance().showShortToast(tipStr);
    }

    @Override
    public void onSucc(CancelOrderResponse cancelOrderResponse) {
        // 关闭等待进度框
        UiManager.getInstance().cancelProgress();
        // Only errCode 0 counts as success. The order removed is whichever one OrderManager holds
        // as current when the reply arrives, not an id taken from the response.
        if (cancelOrderResponse.getErrCode() == 0) {
            // 在内存数据中中删除该订单
        	OrderManager.getInstance().deleteOrder(OrderManager.getInstance().getCurrentOrder().getOrderId());
        } else {
            // 服务器端返回了错误信息，例如该订单不存在
            UiManager.getInstance().showShortToast(cancelOrderResponse.getErrMsg());
        }

    }

    @Override
    public CancelOrderResponse decode(String jsonString) {
        return new Gson().fromJson(jsonString, CancelOrderResponse.class);
    }

    @Override
    public String getUrl() {
        return "CancelOrder.do";
    }

}
