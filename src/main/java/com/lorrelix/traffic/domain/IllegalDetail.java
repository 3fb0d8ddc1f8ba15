/*
 * One parsed violation entry; every value except the two ids stays as raw text.
 */
package com.lorrelix.traffic.domain;

public class IllegalDetail {
	public String address;
	public String detail;
	public String time;
	public String money;
	public String score;
	public int carId;//自定义的字段，保存对应车辆的id
    public int _id;

}
