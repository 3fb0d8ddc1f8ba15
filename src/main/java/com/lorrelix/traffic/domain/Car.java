/*
 * A stored car: its row id, plate number, plate type label and phone. LoadIllegalInfo queries by
 * the last three and keys saved violations by _id.
 */
package com.lorrelix.traffic.domain;

public class Car {
    public int _id;
    public String num;
    public int label;
    public String phone;

	public Car() {}
	
	public Car(String num, int label, String phone) {
		this.num = num;
		this.label = label;
		this.phone = phone;
	}

	@Override
	public String toString() {
		return "" + _id + ", num=" + num + ", label=" + label
				+ ", phone=" + phone + "]";
	}


	
}
