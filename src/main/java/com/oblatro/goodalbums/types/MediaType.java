/*
 * Media categories, each with a numeric code from 0 to 3 and a title string resource; ALL stores
 * 0, which is not a valid resource id.
 */
package com.oblatro.goodalbums.types;

import com.oblatro.goodalbums.R;

public enum MediaType {

    ALL(    0, 0),
    PHOTOS( 1, R.string.photos),
    AUDIO(  2, R.string.audio),
    VIDEOS( 3, R.string.videos);

    private int code;
    private int titleRes;

    private MediaType(int code, int titleRes) {
        this.code = code;
        this.titleRes = titleRes;
    }

    public int getCode() {
        return code;
    }

    /**
     * Reverses getCode: for example 2 gives AUDIO, and any code outside 0 to 3, such as -1 or 4,
     * throws IllegalArgumentException.
     */
    public static MediaType fromCode(int code) {
        switch (code) {
            case 0:
                return MediaType.ALL;
            case 1:
                return MediaType.PHOTOS;
            case 2:
                return MediaType.AUDIO;
            case 3:
                return MediaType.VIDEOS;
            default:
                throw new IllegalArgumentException("Invalid code");
        }
    }

}
