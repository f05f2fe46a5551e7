/*
 * Copies the text of a path TextView to the system clipboard on click, then shows a short toast,
 * using the hosting MediaDetailsDialogFragment's activity for both the clipboard service and the
 * toast.
 */
package com.oblatro.goodalbums.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class CopyPathClickListener implements View.OnClickListener {

    final MediaDetailsDialogFragment host;
    final TextView pathView;

    CopyPathClickListener(MediaDetailsDialogFragment host, TextView pathView) {
        this.host = host;
        this.pathView = pathView;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) host.getActivity().
                getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read at click time, so later changes to the view are what gets copied.
        ClipData clip = ClipData.newPlainText("path", pathView.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(host.getActivity(), "Path copied to clipboard", Toast.LENGTH_SHORT).show();
    }
}
