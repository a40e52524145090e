/*
 * Wraps the list of fee strategies from the reply; the list stays null until it is set or decoded.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.FeeStrategy;

/**
 * 费用策略响应
 */
public class GetFeeStrategiesResponse extends HttpResponse {

    private List<FeeStrategy> feeStrategies;

    public List<FeeStrategy> getFeeStrategies() {
        return feeStrategies;
    }

    public void setFeeStrategies(List<FeeStrategy> feeStrategies) {
        this.feeStrategies = feeStrategies;
    }
}
