/*
 * Holds one ad entry; GetAd reads its picture URL to display and cache, and its id to report a
 * view.
 */
package com.lorrelix.traffic.bean;

public class AdBean {

    private String ad_link;

    /**
     * Displayed by GetAd and cached under "image_url".
     */
    private String ad_picture;

    private String ad_text;

    private int ad_type;

    /**
     * Sent as ad_id by GetAd.statisticsAd.
     */
    private int id;

    /**
     * Kept as text rather than a number.
     */
    private String show_duration;

    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public String getAd_picture() {
        return ad_picture;
    }

    public void setAd_picture(String ad_picture) {
        this.ad_picture = ad_picture;
    }

    public String getAd_text() {
        return ad_text;
    }

    public void setAd_text(String ad_text) {
        this.ad_text = ad_text;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShow_duration() {
        return show_duration;
    }

    public void setShow_duration(String show_duration) {
        this.show_duration = show_duration;
    }


}
