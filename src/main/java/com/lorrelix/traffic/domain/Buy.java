/*
 * Mutable record of one purchase, saved and listed through BuyDao.
 */
package com.lorrelix.traffic.domain;

public class Buy {
	public int id;
	public String name;
	public String number;
	public String time;
	public int status;//0 未使用，1 已使用
}
