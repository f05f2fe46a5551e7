/*
 * Forwards a click to submitPromoCode on the fragment held by the DialogShowListener that created
 * it.
 */
package com.oblatro.goodalbums.dialogs;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final DialogShowListener showListener;

    SubmitClickListener(DialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View v) {
        showListener.fragment.submitPromoCode();
    }
}
