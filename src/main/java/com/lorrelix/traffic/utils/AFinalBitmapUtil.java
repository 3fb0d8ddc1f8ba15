/*
 * Loads an image URL into an ImageView through afinal's FinalBitmap, which uses a fixed cache
 * directory on external storage and is given the screen width from BaseData and a fixed 78 as size
 * arguments.
 */
package com.lorrelix.traffic.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lorrelix.traffic.data.BaseData;

import net.tsz.afinal.FinalBitmap;

public class AFinalBitmapUtil {

    public static void display(Context context,ImageView imageView,String url){
        FinalBitmap fBitmap = FinalBitmap.create(context,"/sdcard/WeiyuMusicSpread/Cache/");
        fBitmap.display(imageView,url,BaseData.screenWidth,78);
    }
}
