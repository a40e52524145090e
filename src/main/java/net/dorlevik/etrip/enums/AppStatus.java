package net.dorlevik.etrip.enums;

public enum AppStatus {
	/**
	 * 默认状态，最开始的时候,输入地址过程中
	 */
	DEFAULT,
	
	/**
	 * 正常等车完成 准备好了 待提交 正常进行中途直接取消
	 */
	NORMAL_READY,
	/**
	 * 普通代代驾 正常操作后 寻找司机中点击确认后
	 */
	COMMON_SEARCHING_FOR_CAR,
	
	
	/**
	 * 已经有人接了 待确认 司机司机直接拨打状态
	 */
	CAR_BIDDED,
	
	
	
	/**
	 * 司机已上车
	 */
	GET_ON,
	/**
	 * 用户取消订单 已提交
	 */
	CANCELD,
	
	PAYING,
	/**
	 * 订单结束
	 */
	FINISH,
	;
	
	/**
	 * Maps an ordinal to a constant, so declaration order is the wire format: reordering or
	 * inserting constants changes meaning. Out of range gives null.
	 */
	public static final AppStatus valueOf(int code) {
		if (code >= 0 && code < values().length) {
			return values()[code];
		}
		return null;
	}
}
