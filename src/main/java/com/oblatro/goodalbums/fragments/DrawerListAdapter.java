/*
 * Renders drawer rows for DrawerFragment. Each row, reused or newly inflated from
 * drawer_list_item, gets its section's title resource in text1 and the item's icon in icon.
 */
package com.oblatro.goodalbums.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.goodalbums.R;

import java.util.List;

class DrawerListAdapter extends ArrayAdapter<DrawerItem> {
    final DrawerFragment fragment;

    public DrawerListAdapter(DrawerFragment fragment, Context context, int resource, int textViewResourceId, List<DrawerItem> objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so the list's layout parameters are not applied to the
            // row's root view.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);
        }

        DrawerItem item = getItem(position);

        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);

        // Text and icon are both set on every bind so a reused row never keeps the previous item's
        // content. The text comes from the section, not from DrawerItem.title.
        text.setText(item.section.getTitleRes());
        icon.setImageResource(item.iconRes);

        return convertView;
    }
}
