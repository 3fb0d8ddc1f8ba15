package com.lorrelix.traffic.domain;

/**
 * 用于保存升级的版本信息
 */
public class Version {
	
	/**
	 * 版本名
	 */
	public String name;
	/**
	 * 版本号
	 */
    public int number;
    /**
     * 下载地址
     */
    public String url;

}
