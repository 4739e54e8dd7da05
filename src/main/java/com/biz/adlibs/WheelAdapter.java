/*
 * Supplies WheelItem views to LoopPagerAdapter, reusing the view it is given and showing the name
 * of the WheelData at that position.
 */
package com.biz.adlibs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fenrelix.alarmclock.digital.whellview.common.WheelData;
import fenrelix.alarmclock.digital.whellview.widget.WheelItem;

public class WheelAdapter extends LoopPagerAdapter<WheelData> {
    private Context context;
    public WheelAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View bindItemView(int position, View convertView, ViewGroup container) {
        // A non-null convertView is taken to be a WheelItem; any other view makes the cast below
        // throw.
        if (null == convertView) {
            convertView = new WheelItem(context);
        }

        ((WheelItem) convertView).setText(items.get(position).getName());

        return convertView;
    }
}
