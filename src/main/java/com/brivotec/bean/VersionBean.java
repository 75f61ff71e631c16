/*
 * Gson data holder for an app update check: version number and name, summary, download URL and an
 * update flag.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

//升级
public class VersionBean {

    @SerializedName("versionCode")
    public int versionCode;

    @SerializedName("versionName")
    public String versionName;

    @SerializedName("versionSummary")
    public String versionSummary;

    @SerializedName("fileUrl")
    public String fileUrl;

    /**
     * Kept as a raw int, with no meaning assigned in this class.
     */
    @SerializedName("needUpdate")
    public int needUpdate;

}
