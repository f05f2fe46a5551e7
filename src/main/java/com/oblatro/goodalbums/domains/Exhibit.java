/*
 * Holds a mutable set of media ids, kept in ascending order by its TreeSet.
 */
package com.oblatro.goodalbums.domains;

import java.util.Set;
import java.util.TreeSet;

public class Exhibit {

    private Set<Long> mediaIds;

    public Exhibit() {
        mediaIds = new TreeSet<Long>();
    }

    public Set<Long> getMediaIds() {
        return mediaIds;
    }

}
