package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Stand-in for the WheelView library (com.wx.wheelview, not served here): a picker list showing
 * wheelSize rows; tapping a row selects it (as turning the wheel to it would) and tells the
 * listener. The selection starts at the first row and goes back to it when the data is reset from
 * the top. Getters stand beside the setters so Kotlin can use property syntax.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Holo
    }

    /** Colours (ARGB) and text size (sp) of the rows; with the Holo skin the selected row is marked in holoBorderColor. */
    public static class WheelViewStyle {
        public int textColor;
        public int selectedTextColor;
        public int textSize;
        public int holoBorderColor;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private int wheelSize = 3;
    private ArrayWheelAdapter<T> wheelAdapter;
    private List<T> wheelData;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    private int selection;
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selection = position;
                refresh();
                if (listener != null) {
                    listener.onItemSelected(position, wheelData.get(position));
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = wheelSize * ArrayWheelAdapter.rowHeight(getContext());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public int getWheelSize() {
        return wheelSize;
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public ArrayWheelAdapter<T> getWheelAdapter() {
        return wheelAdapter;
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        adapter.attach(this);
        setAdapter(adapter);
    }

    public List<T> getWheelData() {
        return wheelData;
    }

    public void setWheelData(List<T> data) {
        wheelData = data;
        if (data == null || selection >= data.size()) {
            selection = 0;
        }
        refresh();
    }

    public void resetDataFromTop(List<T> data) {
        selection = 0;
        setWheelData(data);
        setSelection(0);
    }

    public Skin getSkin() {
        return skin;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        refresh();
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refresh();
    }

    /** The selected row's item; null while there is no data. */
    public T getSelectionItem() {
        return wheelData == null || wheelData.isEmpty() ? null : wheelData.get(selection);
    }

    /** The selected row's index (for the adapter). */
    public int getSelectionIndex() {
        return selection;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    private void refresh() {
        if (wheelAdapter != null) {
            wheelAdapter.notifyDataSetChanged();
        }
    }
}
