/*
 * Talks to two remote services: one returns the offer list as JSON, and the other returns a car's
 * violations as XML. getBusinesses(int) sends a timestamp, its MD5 and the offer type, checks the
 * status, then converts the results array into Businesses records. getIllegalInfo signs a query
 * built from plate number, label and phone, opens the response stream and runs it through an XML
 * pull parser into an IllegalInfo. JSON and XML errors are caught and become a null result.
 */
package com.lorrelix.traffic.engine;

import android.util.Xml;

import com.lorrelix.traffic.domain.Businesses;
import com.lorrelix.traffic.domain.IllegalDetail;
import com.lorrelix.traffic.domain.IllegalInfo;
import com.lorrelix.traffic.utils.HttpUtils;
import com.lorrelix.traffic.utils.LogUtil;
import com.lorrelix.traffic.utils.Md5Util;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class QueryEngine extends BaseEngine{

  private static final String TAG = "QueryEngine";
  private static final String PASSWORD = "";
  private static final String illegal_url = System.getProperty("traffic.illegal_url", "http://203.0.113.2/dzjc/servlet/q");
  /**
   * Built from BASE_URL once, when this class loads.
   */
  private static final String daily_url = BASE_URL+"coupon_list";

	/**
	 * @return 返回对应Type优惠列表
	 */
  public static List<Businesses> getBusinesses(int type) {
	  // This stays null when no response arrives, when the status is not 1, or when parsing
	  // throws. An empty results array gives an empty list instead.
	  List<Businesses> list = null;
	  
	  Map<String, String> params = new HashMap<String, String>();
		double dt = System.currentTimeMillis() / 1000d;
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		// Same timestamp format as PhonepayEngine, but here the MD5 covers only the timestamp
		// text.
		String t = nf.format(dt);
		String ch = Md5Util.getMD5(t.getBytes());
		params.put("", t);
		params.put("", ch);
		params.put("coupon_type", ""+type);
		String json = HttpUtils.get(daily_url, params);
		
		
		if(json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				int status = jo.getInt("status");
				// getInt accepts both 1 and "1", because org.json converts numeric strings.
				if (status == 1) {
					json = jo.getString("results");
					LogUtil.d(TAG, json);
					list = getBusinesses(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
  }

  /**
   * All or nothing: if any array element lacks one of the keys, getString throws and the whole
   * list becomes null rather than a partial list.
   */
  private static List<Businesses> getBusinesses(String json) {
    List<Businesses> list = null;
	  try {
      JSONArray ja = new JSONArray(json);
      final int len = ja.length();
      list = new ArrayList<Businesses>();
      for (int i = 0; i < len; i++) {
        Businesses bs = new Businesses();
        JSONObject jo = ja.getJSONObject(i);
        bs.setAutocom_addr(jo.getString("autocom_addr"));
        bs.setAutocom_id(jo.getString("autocom_id"));
        bs.setAutocom_introduce(jo.getString("autocom_introduce"));
        bs.setAutocom_name(jo.getString("autocom_name"));
        bs.setAutocom_phone(jo.getString("autocom_phone"));
        bs.setAutocom_pic(jo.getString("autocom_pic"));
        bs.setAutocom_price(jo.getString("autocom_price"));
        bs.setAutocom_reqProId(jo.getString("autocom_reqProId"));
        bs.setAutocom_setmeal(jo.getString("autocom_setmeal"));
        bs.setAutocom_id(jo.getString("autocom_id"));
        list.add(bs);
      }
	  } catch (Exception e) {
      e.printStackTrace();
      list = null;
	  }
	  return list;
  }

  /**
   * 
   * @param carNum
   *          车牌号
   * @param carLabel
   *          车牌类型
   * @param phoneNum
   *          手机号
   */
  public static IllegalInfo getIllegalInfo(String carNum, int carLabel,
      String phoneNum) {
    // Null when no stream came back; otherwise whatever the parser yields, which may itself be
    // null.
    IllegalInfo ii = null;
    InputStream is = getResponse(carNum, carLabel, phoneNum);
    if (is != null) {
      ii = parseIllegalXml(is);
    }
    return ii;
  }

  /**
   * @return 返回解析xml文档后的IllegalInfo对象
   */
  private static IllegalInfo parseIllegalXml(InputStream is) {
    IllegalInfo ii = null;
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(is, "UTF-8");
      int event = parser.getEventType();
      ii = new IllegalInfo();
      // The details list exists before parsing, so a response with no entries still yields an
      // empty list while status is zero.
      ii.details = new ArrayList<IllegalDetail>();
      IllegalDetail detail = new IllegalDetail();
      // Each start tag is matched by name, and most read their text with nextText, which also
      // moves to the matching end tag. One tag starts a fresh IllegalDetail, and its end tag
      // appends that detail, so fields read in between fill the current entry.
      while (event != XmlPullParser.END_DOCUMENT) {
        switch (event) {
        case XmlPullParser.START_TAG:
          String name = parser.getName();
          LogUtil.d(TAG, "start tag : " + name);
          if ("".equals(name)) {
            ii.status = Integer.valueOf(parser.nextText());
          } else if ("".equals(name)) {
            ii.message = parser.nextText();
          } else if ("".equals(name)) {
            ii.carNum = parser.nextText();
          } else if ("".equals(name)) {
            ii.carLabel = Integer.valueOf(parser.nextText());
          } else if ("".equals(name)) {
            ii.phoneNum = parser.nextText();
          } else if ("".equals(name)) {
            ii.illegalCount = Integer.valueOf(parser.nextText());
          } else if ("".equals(name)) {
            // A new object per entry keeps later fields from overwriting entries already added to
            // the list.
            detail = new IllegalDetail();
          } else if ("".equals(name)) {

          } else if ("".equals(name)) {
            detail.time = parser.nextText();
          } else if ("dd".equals(name)) {
            detail.address = parser.nextText();
          } else if ("".equals(name)) {
            detail.detail = parser.nextText();
          } else if ("".equals(name)) {
            detail.money = parser.nextText();
          } else if ("".equals(name)) {
            detail.score = parser.nextText();
          }
          break;
        case XmlPullParser.END_TAG:
          name = parser.getName();
          LogUtil.d(TAG, "end tag : " + name);
          if ("".equals(name)) {
            ii.details.add(detail);
          }
          break;
        }
        event = parser.next();
      }
      // A nonzero status drops the entries, so LoadIllegalInfo sees null details and keeps showing
      // the stored records.
      if (ii.status != 0) {
        ii.details = null;
      }
    } catch (Exception e) {
      LogUtil.d(TAG, e.getMessage());
      e.printStackTrace();
      // Malformed XML or a non-numeric value in a number field makes the whole result null.
      ii = null;
    }
    return ii;
  }

  /**
   * @return 服务器返回的违章信息
   */
  private static InputStream getResponse(String carNum, int carLabel,
      String phoneNum) {
    Map<String, String> map = new HashMap<String, String>();
    map.put("", carNum);
    map.put("", String.valueOf(carLabel));
    map.put("", phoneNum);
    StringBuilder sb = new StringBuilder(40);
    // The signed text is the plate, label and phone joined directly: for plate A1, label 2 and
    // phone 555 it begins A12555.
    sb.append(carNum).append(carLabel).append(phoneNum).append("");
    // UTF-8 is a charset every Java platform must support, so this catch is not reached in
    // practice.
    try {
      map.put("", Md5Util.getMD5(sb.toString().getBytes("UTF-8"))
          .toUpperCase());
    } catch (UnsupportedEncodingException e) {
    }
    // The stream is returned unread; getIllegalInfo parses it right away.
    return HttpUtils.getInputStream(illegal_url, map);
  }

}
