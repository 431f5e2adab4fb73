package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WheelView library's ArrayWheelAdapter (com.wx.wheelview, not served here):
 * one text row per item of the wheel's data, in the wheel's style.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    private WheelView<T> wheel;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void attach(WheelView<T> wheel) {
        this.wheel = wheel;
    }

    public static int rowHeight(Context context) {
        return Math.round(40 * context.getResources().getDisplayMetrics().density);
    }

    private List<T> data() {
        List<T> data = wheel == null ? null : wheel.getWheelData();
        return data == null ? Collections.<T>emptyList() : data;
    }

    @Override
    public int getCount() {
        return data().size();
    }

    @Override
    public T getItem(int position) {
        return data().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight(context)));
        row.setGravity(Gravity.CENTER);
        row.setText(String.valueOf(getItem(position)));
        WheelView.WheelViewStyle style = wheel.getStyle();
        boolean selected = position == wheel.getSelectionIndex();
        if (style.textSize > 0) {
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        }
        int color = selected ? style.selectedTextColor : style.textColor;
        row.setTextColor(color != 0 ? color : Color.BLACK);
        row.setBackgroundColor(selected && wheel.getSkin() == WheelView.Skin.Holo ? style.holoBorderColor : Color.TRANSPARENT);
        return row;
    }
}
