/*
 * Value object with getters and a few setters, made Parcelable so an album can travel in an Intent
 * extra such as album_item. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and types, and CREATOR rebuilds the object through that constructor. The media
 * type travels as its enum name, and a null type is allowed.
 */
package com.oblatro.goodalbums.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatro.goodalbums.types.MediaType;

/**
 * An album as the screens pass it around. An album has no row of its own: these values are read
 * from the media_store rows that share its album_id.
 */
public class AlbumItem implements Parcelable {

    private long id;
    private String title;
    private String location;
    private int iconRes;
    private String thumbnailUrl;
    private MediaType mediaType;
    private int count;
    private long createdDate;
    private long size;

    public AlbumItem() {
    }

    /**
     * Builds the album with no thumbnail URL, then sets the icon resource, which the other
     * constructor leaves at 0.
     */
    public AlbumItem(long id, String title, String location, int iconRes, MediaType mediaType,
                     int count, long createdDate, long size) {
        this(id, title, location, null, mediaType, count, createdDate, size);
        this.iconRes = iconRes;
    }

    public AlbumItem(long id, String title, String location, String thumbnailUrl,
                     MediaType mediaType, int count, long createdDate, long size) {
        this.id = id;
        this.title = title;
        this.location = location;
        this.thumbnailUrl = thumbnailUrl;
        this.mediaType = mediaType;
        this.count = count;
        this.createdDate = createdDate;
        this.size = size;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    AlbumItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        location = in.readString();
        iconRes = in.readInt();
        thumbnailUrl = in.readString();
        String type = in.readString();
        // A null name restores a null type. A name with no matching MediaType constant makes
        // valueOf throw IllegalArgumentException.
        mediaType = type == null ? null : MediaType.valueOf(type);
        count = in.readInt();
        createdDate = in.readLong();
        size = in.readLong();
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(location);
        dest.writeInt(iconRes);
        dest.writeString(thumbnailUrl);
        // The enum name is written instead of the ordinal, so the constructor's valueOf call
        // restores the same constant by name.
        dest.writeString(mediaType == null ? null : mediaType.name());
        dest.writeInt(count);
        dest.writeLong(createdDate);
        dest.writeLong(size);
    }

    /**
     * Parcelable needs this public static field named CREATOR so that an Intent can rebuild the
     * item from a Parcel.
     */
    public static final Creator<AlbumItem> CREATOR = new AlbumItemCreator();
}
