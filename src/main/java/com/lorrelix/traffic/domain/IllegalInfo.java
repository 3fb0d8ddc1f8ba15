/*
 * A parsed violation query result; the parser sets details to null whenever status is not zero.
 */
package com.lorrelix.traffic.domain;

import java.util.List;

public class IllegalInfo {
	public int status;
	public String message;
	public String carNum;
	public int carLabel;
	public String phoneNum;
	public int illegalCount;
	public List<IllegalDetail> details;

}
