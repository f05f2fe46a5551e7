/*
 * Implements Checkable on a FrameLayout so that a grid in a choice mode can mark its cells. The
 * checked state is a plain field, and the foreground overlay is swapped whenever it changes.
 */
package com.oblatro.goodalbums.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Grid cell frame that keeps a checked state and shows it with a translucent blue foreground.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

    private boolean checked;

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Each check creates a new drawable, and null removes the overlay.
        setForeground(checked ? new ColorDrawable(0x8033B5E5) : null);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so that the foreground always matches the flag.
        setChecked(!checked);
    }
}
