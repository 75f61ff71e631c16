/*
 * Gson data holder for a named tag category and the StyleBean tags inside it.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TagGroupBean implements Serializable{

    @SerializedName("tag_type_name")
    private String tagTypeName;

    public List<StyleBean> getChildren() {
        return children;
    }

    /**
     * Stays null, not empty, when the JSON has no "children".
     */
    @SerializedName("children")
    private List<StyleBean> children;

    public String getTagTypeName() {
        return tagTypeName;
    }
}
