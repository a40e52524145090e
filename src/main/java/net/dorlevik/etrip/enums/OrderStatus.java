package net.dorlevik.etrip.enums;

public enum OrderStatus {

    /**
     * 未处理
     */
    CREATED,
    /**
     * 继续搜索
     */
    READY,
    /**
     * 调度等待
     */
    WAITINGCARS,
    /**
     * 调度第一步完成（司机发布）
     */
    BROADCASTING,
    /**
     * 调度等待中（司机抢单）
     */
    BIDDING,
    
    /**
     * 完成
     */
    BIDDED,
    /**
     * 指定司机
     */
    SPECIFYING,
    /**
     * 司机拒绝
     */
    SPECIFY_REJECTED,
    /**
     * 司机送单
     */
    DISPATCHED,
    /**
     * 已经完成
     */
    COMPLATED,
    /**
     * 取消中
     */
    CANCELLING,
    /**
     * 取消完成
     */
    CANCEL_CONFIRMED,
    /**
     * 多次无车可派
     */
    NOCAR_FOUND,
    /**
     * 推送订单
     */
    TRANSFERED,
    /**
     * 推单完成
     */
    TRANSFER_CONFIRMED,
    /**
     * 订单为空闲（已经被转移）
     */
    FREEED,
    /**
     * 当前司机负单量大于项目方限定值
     */
    OVERLOAD,
    /**
     * 起点位置不在服务区域内(所有的服务区域)
     */
    INVALID_POS,
    /**
     * 订单推送超时
     */
    OVERTIME,
    /**
     * 点对点派单，等待确认
     */
    SPECIFY_MDT_CONFIRM,
    /**
     * 客户已上车
     */
    CUSTOMER_GOTON,
    /**
     * 取消中g 被叫司机拨打 派单结果下发
     */
    CANCELLINGS,
    /**
     * 如果5中有抢单成功的订单被取消,将生成预留订单返回
     * A状态，由车队指定的预留订单
     */
    RESERVEA,
    /**
     * 如果5中有某订单派单成功,超时未确认,将生成预留订单返回
     * B状态, 由控制台指定的预留订单
     */
    RESERVEB,
    /**
     * 待支付
     */
    PAYING,
    ;

    /**
     * Uses the ordinal as the code, so for example 5 maps to BIDDED; new constants must only go at
     * the end, before the semicolon. Out of range gives null.
     */
    public static final OrderStatus valueOf(int code) {
        if (code >= 0 && code < values().length) {
            return values()[code];
        }
        return null;
    }
}
