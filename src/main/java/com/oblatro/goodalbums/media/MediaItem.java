/*
 * Describes one media entry: either a single file, or a media-store bucket together with its item
 * count and total size. The entry travels between Android components as a Parcelable. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them, and CREATOR is what
 * the platform uses to rebuild instances.
 */
package com.oblatro.goodalbums.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatro.goodalbums.types.MediaType;

import java.io.File;

public class MediaItem implements Parcelable {

    private long id;
    private String displayName;
    private String path;
    private File file;
    private String uri;
    private boolean fromMediaStore;
    private int flags;
    private long size;
    private long itemCount;
    private String tag;
    private MediaType mediaType;

    /**
     * uri stays null in this form. MediaQuery.getMediaItemById uses it, with the file id as id and
     * the file's length on disk as size.
     */
    public MediaItem(long id, String displayName, String path, File file, int flags, boolean fromMediaStore, MediaType type, long itemCount, long size) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.file = file;
        this.flags = flags;
        this.fromMediaStore = fromMediaStore;
        this.mediaType = type;
        setItemCount(itemCount);
        setSize(size);
    }

    /**
     * file is derived from path, so path must not be null; displayName stays null and
     * fromMediaStore stays false.
     */
    public MediaItem(long id, String path, String uri, MediaType type, long itemCount, long size) {
        this.id = id;
        this.path = path;
        this.file = new File(path);
        this.uri = uri;
        this.mediaType = type;
        setItemCount(itemCount);
        setSize(size);
    }


    /**
     * MediaQuery.listBuckets uses this form. There, id is the bucket id, path and uri point to one
     * file in the bucket, and itemCount and size are the bucket's totals.
     */
    public MediaItem(long id, String displayName, String path, File file, String uri, boolean fromMediaStore, MediaType type, long itemCount, long size) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.file =file;
        this.uri = uri;
        this.fromMediaStore = fromMediaStore;
        this.mediaType = type;
        setItemCount(itemCount);
        setSize(size);
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
    }

    public String getUri() {
        return uri;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public long getItemCount() {
        return itemCount;
    }

    public void setItemCount(long itemCount) {
        this.itemCount = itemCount;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Fields are read in the same order writeToParcel writes them. mediaType is restored by its
     * constant name through valueOf, so the name written must exist in MediaType.
     */
    protected MediaItem(Parcel in) {
        id = in.readLong();
        displayName = in.readString();
        path = in.readString();
        uri = in.readString();
        flags = in.readInt();
        fromMediaStore = in.readByte() != 0;
        itemCount = in.readLong();
        size = in.readLong();
        mediaType = MediaType.valueOf(in.readString());
        tag = in.readString();
        // File is Serializable, so it travels through writeSerializable, and a null file comes
        // back as null.
        file = (File) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // The content holds no file descriptors, so no special flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(displayName);
        dest.writeString(path);
        dest.writeString(uri);
        // This writes the field this.flags, not the flags parameter, which holds the Parcelable
        // write flags.
        dest.writeInt(this.flags);
        dest.writeByte((byte) (fromMediaStore ? 1 : 0));
        dest.writeLong(itemCount);
        dest.writeLong(size);
        // mediaType must be non-null here, since its name is written.
        dest.writeString(mediaType.name());
        dest.writeString(tag);
        dest.writeSerializable(file);
    }

    public static final Creator<MediaItem> CREATOR = new MediaItemCreator();

}
