/*
 * JSON payload of a picture message: a type tag, the uploaded URL and the pixel size, written as
 * "w" and "h". The local file path is kept out of the JSON.
 */
package com.selberix.wegame.im.plugin.imageshare;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class PictureMessageInfo {

    public static final String TYPE_PHOTO = "photo";

    public String type;

    public String url;

    @JSONField(serialize = false, deserialize = false)
    public String filePath;

    @JSONField(name = "w")
    public int width;
    @JSONField(name = "h")
    public int height;


}
