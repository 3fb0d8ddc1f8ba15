/*
 * Holds one offer from the coupon list as nine text fields. QueryEngine fills it from one JSON
 * object in the server's results array, and PayEngine reads the price, product number and id from
 * it when a purchase starts. Fields are public and can also be reached through getter and setter
 * pairs. Nothing here checks or converts a value.
 */
package com.lorrelix.traffic.domain;

public class Businesses {

	public String autocom_addr;//商家地址
	public String autocom_id;//商家id
	public String autocom_introduce;//商家简介
	public String autocom_name;//商家名字
	public String autocom_phone;//商家电话
	public String autocom_pic;//商家图片
	/**
	 * Kept as text. PayEngine parses it as a float and multiplies by 100, so a value such as 12.5
	 * becomes a charge of 1250.
	 */
	public String autocom_price;//商家价格
	public String autocom_setmeal;//商家优惠
	/**
	 * PayEngine trims this and turns null into an empty string before sending it.
	 */
	public String autocom_reqProId;//产品号
	public String getAutocom_addr() {
		return autocom_addr;
	}
	public void setAutocom_addr(String autocom_addr) {
		this.autocom_addr = autocom_addr;
	}
	public String getAutocom_id() {
		return autocom_id;
	}
	public void setAutocom_id(String autocom_id) {
		this.autocom_id = autocom_id;
	}
	public String getAutocom_introduce() {
		return autocom_introduce;
	}
	public void setAutocom_introduce(String autocom_introduce) {
		this.autocom_introduce = autocom_introduce;
	}
	public String getAutocom_name() {
		return autocom_name;
	}
	public void setAutocom_name(String autocom_name) {
		this.autocom_name = autocom_name;
	}
	public String getAutocom_phone() {
		return autocom_phone;
	}
	public void setAutocom_phone(String autocom_phone) {
		this.autocom_phone = autocom_phone;
	}
	public String getAutocom_pic() {
		return autocom_pic;
	}
	public void setAutocom_pic(String autocom_pic) {
		this.autocom_pic = autocom_pic;
	}
	public String getAutocom_price() {
		return autocom_price;
	}
	public void setAutocom_price(String autocom_price) {
		this.autocom_price = autocom_price;
	}
	public String getAutocom_setmeal() {
		return autocom_setmeal;
	}
	public void setAutocom_setmeal(String autocom_setmeal) {
		this.autocom_setmeal = autocom_setmeal;
	}
	public String getAutocom_reqProId() {
		return autocom_reqProId;
	}
	public void setAutocom_reqProId(String autocom_reqProId) {
		this.autocom_reqProId = autocom_reqProId;
	}
	@Override
	public String toString() {
		// Lists every field by name for logging; null fields print as null.
		return "Businesses [autocom_addr=" + autocom_addr + ", autocom_id="
				+ autocom_id + ", autocom_introduce=" + autocom_introduce
				+ ", autocom_name=" + autocom_name + ", autocom_phone="
				+ autocom_phone + ", autocom_pic=" + autocom_pic
				+ ", autocom_price=" + autocom_price + ", autocom_setmeal="
				+ autocom_setmeal + ", autocom_reqProId=" + autocom_reqProId
				+ "]";
	}
	
	
	


}
