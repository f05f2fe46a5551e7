/*
 * Maps a media category or a file name to a MIME type string. Categories get fixed wildcard types,
 * while file names are resolved by extension through Android's MimeTypeMap.
 */
package com.oblatro.goodalbums.billing;

import android.webkit.MimeTypeMap;

import com.oblatro.goodalbums.types.MediaType;

public class MimeTypes {

    public static String getMimeTypeForMediaType(MediaType mediaType) {
        String mimeType;
        switch (mediaType) {
            case PHOTOS:
                mimeType = "image/*";
                break;
            case VIDEOS:
                mimeType = "video/*";
                break;
            // Every type other than photos and videos, including AUDIO and ALL, gets the
            // match-anything wildcard.
            default:
                mimeType = "*/*";
                break;
        }
        return mimeType;
    }

    public static String getMimeTypeForFile(String filename) {
        // The extension is the text after the last dot, so "clip.final.mp4" gives "mp4". A name
        // without a dot returns an empty string.
        if (filename.lastIndexOf('.') != -1) {
            String extension = filename.substring(filename.lastIndexOf('.')+1, filename.length());
            if(extension != null){
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // This may return null when the extension is not known to the platform map.
                return mime.getMimeTypeFromExtension(extension);
            }
        }
        return "";
    }
}
