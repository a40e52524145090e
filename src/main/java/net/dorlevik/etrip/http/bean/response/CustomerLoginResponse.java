/*
 * Holds the data a login reply carries: customer details, the current order with its car and
 * driver, a list of future orders, and two notify URLs. It is a plain bean: a JSON decoder or
 * caller fills it through the setters, and other code reads it back through the matching getters.
 * It has no logic of its own, so any field that is never set or is absent from the reply stays
 * null.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FutureOrder;

/**
 * 乘客登录响应
 */
public class CustomerLoginResponse extends HttpResponse {

    private CustomerInfo customerInfo;
    private CurrentOrder currentOrder;
    private CarInfo carInfo;
    private DriverInfo driverInfo;
    /**
     * Null, not an empty list, when the reply has no such entry.
     */
    private List<FutureOrder> futureOrders;
    /**
     * Kept as a raw string and never checked or parsed here.
     */
    private String wxNotifyUrl;
    private String alpNotifyUrl;

    public String getWxNotifyUrl() {
        return wxNotifyUrl;
    }

    public void setWxNotifyUrl(String wxNotifyUrl) {
        this.wxNotifyUrl = wxNotifyUrl;
    }

    public String getAlpNotifyUrl() {
        return alpNotifyUrl;
    }

    public void setAlpNotifyUrl(String alpNotifyUrl) {
        this.alpNotifyUrl = alpNotifyUrl;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public CurrentOrder getCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(CurrentOrder currentOrder) {
        this.currentOrder = currentOrder;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public List<FutureOrder> getFutureOrders() {
        return futureOrders;
    }

    public void setFutureOrders(List<FutureOrder> futureOrders) {
        this.futureOrders = futureOrders;
    }
}
