/*
 * Gson data holder for one message entry, with read-only getters.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBean implements Serializable {

    /**
     * None of these type constants is read in this class; two are word tags and two are the digit
     * strings "1" and "2".
     */
    public static String TYPE_SYSTEM = "Type_system";

    public static String TYPE_USER = "Type_User";

    public static String TYPE_ONE = "1";

    public static String TYPE_TWO = "2";

    @SerializedName("clerk_id")
    private String clerkId;

    @SerializedName("message_id")
    private String messageId;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    public String getClerkId() {
        return clerkId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
