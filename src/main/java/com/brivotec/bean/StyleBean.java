/*
 * A style tag (id, name, image path) plus a UI selection flag, which moves between screens as a
 * Parcelable and also serves as a Labeled item. Gson fills the tag fields, while the two
 * constructors build a tag from a Parcel or from a WorkEntity tag. Equality and hashing depend
 * only on tagId.
 */
package com.brivotec.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StyleBean implements Parcelable, Labeled, Serializable {

    @SerializedName("tag_id")
    private String tagId;

    @SerializedName("tag_name")
    private String tagName;

    @SerializedName("avatar_path")
    private String avatarPath;

    /**
     * Not mapped to any JSON name; it tracks whether the user has picked this tag.
     */
    boolean selected = false;

    /**
     * Must read fields in exactly the order writeToParcel writes them (tagId, tagName, avatarPath,
     * then the flag as a byte), or the values land in the wrong fields.
     */
    public StyleBean(Parcel parcel) {
        tagId = parcel.readString();
        tagName = parcel.readString();
        avatarPath = parcel.readString();
        selected = parcel.readByte() != 0;
    }

    /**
     * A tag taken from an existing work is shown as already selected and has no image path.
     */
    public StyleBean(WorkEntity.TagsEntity tagsEntity) {
        this.tagId = tagsEntity.getId();
        this.tagName = tagsEntity.getName();
        this.avatarPath = "";
        selected = true;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract that the Parcel constructor mirrors.
        dest.writeString(tagId);
        dest.writeString(tagName);
        dest.writeString(avatarPath);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Android uses this to rebuild StyleBean instances and arrays from a Parcel.
     */
    public static final Creator<StyleBean> CREATOR = new Creator<StyleBean>() {
        @Override
        public StyleBean createFromParcel(Parcel parcel) {
            return new StyleBean(parcel);
        }

        @Override
        public StyleBean[] newArray(int i) {
            return new StyleBean[i];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StyleBean styleBean = (StyleBean) o;

        // Name, image and selection are ignored, so a selected and an unselected copy of the same
        // tag are equal; two tags with null ids are also equal.
        return tagId != null ? tagId.equals(styleBean.tagId) : styleBean.tagId == null;

    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing the tagId alone, with null hashing to 0.
        return tagId != null ? tagId.hashCode() : 0;
    }

    @Override
    public String getLabel() {
        return tagName;
    }
}
