/*
 * Integer codes telling the paid group-buy deals from the free member deals.
 */
package com.lorrelix.traffic.variable;

public class BaseVariable {

	/**
	 * 团购优惠，DailyDealsActivity的argu和后台的coupon_type
	 */
	public static final int NORMAL_YOUHUI = 1;
	/**
	 * 会员免费优惠
	 */
	public static final int FREE_YOUHUI = 2;
}
