/*
 * Maps one work from JSON through Gson's SerializedName keys and moves it between components as a
 * Parcelable, with TagsEntity and ItemsEntity as nested parcelable lists. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order (id, name, description,
 * imagePath, tags, items), and the nested CREATORs rebuild the lists. getTitle and getName return
 * the same field.
 */
package com.brivotec.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A stylist's work (portfolio entry), as the works list and detail answers give it:
 * <pre>
 * {"stylist_works_id": "12", "works_name": "...", "works_desc": "...", "image_path": "http://...",
 *  "tags": [{"tag_id": "3", "tag_name": "..."}],
 *  "items": [{"url": "http://..."}]}
 * </pre>
 * image_path is the cover image, items are all the photos. Missing tags or items read as empty
 * lists.
 */
public class WorkEntity implements Parcelable {

    @SerializedName("stylist_works_id")
    private String id;

    @SerializedName("works_name")
    private String name;

    @SerializedName("works_desc")
    private String description;

    @SerializedName("image_path")
    private String imagePath;

    /**
     * These defaults stay when Gson builds the object through the no-arg constructor and the key
     * is absent; a JSON null replaces them with null.
     */
    @SerializedName("tags")
    private List<TagsEntity> tags = new ArrayList<TagsEntity>();

    @SerializedName("items")
    private List<ItemsEntity> items = new ArrayList<ItemsEntity>();

    public WorkEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Parcel stores no names, so swapping two
     * reads without the matching writes puts values in the wrong fields.
     */
    protected WorkEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        imagePath = in.readString();
        // createTypedArrayList gives null when a null list was written, so a work parceled with
        // null tags or items arrives with null, not with an empty list.
        tags = in.createTypedArrayList(TagsEntity.CREATOR);
        items = in.createTypedArrayList(ItemsEntity.CREATOR);
    }

    public String getId() {
        return id;
    }

    /** The work's name. */
    public String getTitle() {
        return name;
    }

    /** The work's name, as getTitle(). */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imagePath);
        dest.writeTypedList(tags);
        dest.writeTypedList(items);
    }

    /**
     * Parcelable needs this static field named CREATOR: createFromParcel rebuilds one work, and
     * newArray sizes arrays of them.
     */
    public static final Creator<WorkEntity> CREATOR = new Creator<WorkEntity>() {
        @Override
        public WorkEntity createFromParcel(Parcel in) {
            return new WorkEntity(in);
        }

        @Override
        public WorkEntity[] newArray(int size) {
            return new WorkEntity[size];
        }
    };

    /** A style tag of the work. */
    public static class TagsEntity implements Parcelable {

        @SerializedName("tag_id")
        private String id;

        @SerializedName("tag_name")
        private String name;

        public TagsEntity() {
        }

        /**
         * Reads id, then name, matching the order of writeToParcel below.
         */
        protected TagsEntity(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        /**
         * The outer Parcel constructor passes this CREATOR to createTypedArrayList to rebuild each
         * tag.
         */
        public static final Creator<TagsEntity> CREATOR = new Creator<TagsEntity>() {
            @Override
            public TagsEntity createFromParcel(Parcel in) {
                return new TagsEntity(in);
            }

            @Override
            public TagsEntity[] newArray(int size) {
                return new TagsEntity[size];
            }
        };
    }

    /** A photo of the work. */
    public static class ItemsEntity implements Parcelable {

        @SerializedName("url")
        private String url;

        public ItemsEntity() {
        }

        protected ItemsEntity(Parcel in) {
            url = in.readString();
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        /**
         * The outer Parcel constructor uses this one in the same way to rebuild each photo.
         */
        public static final Creator<ItemsEntity> CREATOR = new Creator<ItemsEntity>() {
            @Override
            public ItemsEntity createFromParcel(Parcel in) {
                return new ItemsEntity(in);
            }

            @Override
            public ItemsEntity[] newArray(int size) {
                return new ItemsEntity[size];
            }
        };
    }
}
