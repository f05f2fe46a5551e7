package com.oblatro.goodalbums.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatro.goodalbums.events.AlbumOperation;
import com.oblatro.goodalbums.types.MediaType;

import java.io.Serializable;
import java.util.Set;

/**
 * Payload describing an album operation: the affected media ids, source and destination albums,
 * the operation and the media type. The no-argument constructor leaves every field null, so
 * readers must allow for unset parts.
 */
public class EventData implements Parcelable {

    // Ids of the media items
    private Set<Long> mediaIds;

    private AlbumItem srcAlbumItem;
    private AlbumItem destAlbumItem;

    private AlbumOperation eventType;
    private MediaType mediaType;

    public EventData() {}

    public EventData(Set<Long> mediaIds, AlbumItem srcAlbumItem, AlbumItem destAlbumItem,
                      AlbumOperation eventType, MediaType mediaType) {
        // The caller's set is kept by reference, so later changes to it show through here.
        this.mediaIds = mediaIds;
        this.srcAlbumItem = srcAlbumItem;
        this.destAlbumItem = destAlbumItem;
        this.eventType = eventType;
        this.mediaType = mediaType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    EventData(Parcel in) {
        mediaIds = (Set<Long>) in.readSerializable();
        srcAlbumItem = in.readParcelable(AlbumItem.class.getClassLoader());
        destAlbumItem = in.readParcelable(AlbumItem.class.getClassLoader());
        eventType = (AlbumOperation) in.readSerializable();
        mediaType = (MediaType) in.readSerializable();
    }

    /**
     * Getter for media ids
     */
    public Set<Long> getMediaIds() {
        return mediaIds;
    }

    /**
     * Setter for media ids
     */
    public void setMediaIds(Set<Long> mediaIds) {
        this.mediaIds = mediaIds;
    }

    /**
     * Getter for source album item
     */
    public AlbumItem getSrcAlbumItem() {
        return srcAlbumItem;
    }

    /**
     * Setter for source album item
     */
    public void setSrcAlbumItem(AlbumItem srcAlbumItem) {
        this.srcAlbumItem = srcAlbumItem;
    }

    /**
     * Getter for destination album item
     */
    public AlbumItem getDestAlbumItem() {
        return destAlbumItem;
    }

    /**
     * Setter for destination album item
     */
    public void setDestAlbumItem(AlbumItem destAlbumItem) {
        this.destAlbumItem = destAlbumItem;
    }

    /**
     * Getter for event type
     */
    public AlbumOperation getEventType() {
        return eventType;
    }

    /**
     * Setter for event type
     */
    public void setEventType(AlbumOperation eventType) {
        this.eventType = eventType;
    }

    /**
     * Getter for media type
     */
    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Setter for media type
     */
    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable((Serializable) mediaIds);
        dest.writeParcelable(srcAlbumItem, flags);
        dest.writeParcelable(destAlbumItem, flags);
        dest.writeSerializable(eventType);
        dest.writeSerializable(mediaType);
    }

    public static final Creator<EventData> CREATOR = new EventDataCreator();
}
