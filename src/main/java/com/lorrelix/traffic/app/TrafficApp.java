/*
 * Application-wide holder for the ad list and two ad indices, which any component reaching the
 * Application can read and set; randomListNum(list) picks an index below the list's size and
 * stores it in ran.
 */
package com.lorrelix.traffic.app;

import android.app.Application;

import com.lorrelix.traffic.bean.AdBean;

import java.util.List;

public class TrafficApp extends Application {
	private int randomListNum;// 广告列表随机索引
	private int ran;//广告列表随机之后的随机数
	@Override
	public void onCreate() {
		super.onCreate();
	}

	private List<AdBean> listAdBeans;
	
	public void setListAdBeans(List<AdBean> adBeans){
		listAdBeans = adBeans;
	}

	public List<AdBean> getListAdBeans() {
		return listAdBeans;
	}

	public void setRandomListNum(int randomListNum) {
		this.randomListNum = randomListNum;
	}

	public int getRandomListNum() {
		return randomListNum;
	}
	public int randomListNum(List<AdBean> listAdBeans) {
		// Math.random() is in [0,1) and the cast truncates, so a size of 5 yields 0 to 4; an empty
		// list yields 0, and a null list throws.
		ran = (int) (Math.random() * listAdBeans.size());
		return ran;
	}//获得一个随机的索引值
	
	public int getRan() {
		return ran;
	}

	public void setRan(int ran) {
		this.ran = ran;
	}
}
