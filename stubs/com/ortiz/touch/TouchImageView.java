// Stand-in for the TouchImageView library class (com.ortiz.touch.TouchImageView), which no registry
// serves: a plain ImageView that layouts can inflate, without the pinch zoom.
package com.ortiz.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Only a plain ImageView in this stub: no pinch zoom, unlike the library's TouchImageView.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
