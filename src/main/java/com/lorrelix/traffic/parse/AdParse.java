/*
 * Turns a JSON response into AdBean objects by reading the top-level "data" array and mapping each
 * of its elements with fastjson.
 */
package com.lorrelix.traffic.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorrelix.traffic.bean.AdBean;

import java.util.List;

public class AdParse {

	public static List<AdBean> parse(String json){
		JSONArray arr = JSON.parseObject(json).getJSONArray("data");
		return JSON.parseArray(arr.toString(),AdBean.class);
	}
	 
}
