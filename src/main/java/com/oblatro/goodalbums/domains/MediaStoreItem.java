/*
 * Mutable holder with one getter and setter per column. MediaStoreHelper.getMediaStoreItem returns
 * one, and saveMediaStoreItem writes one back. Each row carries its album's id, display name and
 * location, so moving an item between albums means changing all three. The id alone decides
 * whether a save inserts a row or updates one.
 */
package com.oblatro.goodalbums.domains;

import com.oblatro.goodalbums.types.MediaType;

/**
 * One row of the media_store table: a media file as a member of one album. A new item keeps the
 * id -1, so MediaStoreHelper.saveMediaStoreItem inserts it.
 */
public class MediaStoreItem {

    /**
     * -1 marks a row that has not been stored yet. AlbumActivity sets an id back to -1 to make a
     * copy of a row.
     */
    private long id = -1L;
    private String title;
    private String data;
    /**
     * The device media entry's id, kept apart from the row id. The same media can appear in
     * several albums, with one row in each.
     */
    private long mediaId;
    private long dateModified;
    private long dateCreated;
    private long albumId;
    /**
     * Stored in every row, so renaming an album means rewriting all of the album's rows, which is
     * what updateAlbum is given to do.
     */
    private String albumDisplayName;
    private String albumLocation;
    /**
     * Latitude and longitude are 0.0 until they are set.
     */
    private double latitude;
    private double longitude;
    private MediaType mediaType;
    private String thumbnailUri;
    private long size;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumDisplayName() {
        return albumDisplayName;
    }

    public void setAlbumDisplayName(String albumDisplayName) {
        this.albumDisplayName = albumDisplayName;
    }

    public String getAlbumLocation() {
        return albumLocation;
    }

    public void setAlbumLocation(String albumLocation) {
        this.albumLocation = albumLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
