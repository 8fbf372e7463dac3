/*
 * A drop-down popup whose only content is a borderless list. Callers give it an adapter and an
 * item listener, then showPopupWindow toggles it open or shut below an anchor view.
 */
package com.pelmetra.football;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 单列表弹框
 */
public class TipPopWindow extends PopupWindow {

    private ListView listView;

    public TipPopWindow(Context context) {
        super(context);
        listView = new ListView(context);
        // The transparent divider with zero height lets rows sit flush against each other.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Together with the background drawable set just before, focus and outside touch let a tap
        // outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener onItemclick) {
        listView.setOnItemClickListener(onItemclick);
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void showPopupWindow(View v) {
        showPopupWindow(v, 0, 0);
    }

    /**
     * Works as a toggle: a call while showing closes the popup instead of reopening it; x and y
     * offset it from the anchor's bottom-left corner.
     */
    public void showPopupWindow(View v, int x, int y) {
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(v, x, y);
        } else {
            this.dismiss();
        }
    }
}
