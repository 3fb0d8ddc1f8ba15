/*
 * Splits on each single space, so two adjacent spaces yield an empty element between them.
 */
package com.lorrelix.traffic.utils;

public class StringUtil {


	/**
	 * 按空格分割号码
	 */
	public static String[] getSplit(String link) {

		return link.split(" ");
	}
}
