/*
 * Drop-down popup holding two list views, which share one click listener and take separate
 * adapters. It is built with white one-pixel dividers, wrap-content height, focus, and dismissal
 * on outside touch, and showPopupWindow toggles it open under an anchor view or closed.
 */
package com.pelmetra.football;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 附近列表弹框
 */
public class TipNeabyPopWindow extends PopupWindow {

    private ListView listView1, listView2;


    /**
     * Builds no content view and leaves both list fields null, so the listener and adapter methods
     * need the Context constructor.
     */
    public TipNeabyPopWindow() {
    }

    public TipNeabyPopWindow(Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.pop_neaby, null);
        listView1 = (ListView) contentView.findViewById(R.id.lv1);
        listView2 = (ListView) contentView.findViewById(R.id.lv2);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        listView1.setDivider(dw);
        listView1.setDividerHeight(1);
        listView2.setDivider(dw);
        listView2.setDividerHeight(1);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // A non-null background lets the window handle outside touches and the back key so it can
        // be dismissed; the later setOutsideTouchable(true) overrides the earlier false.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The same listener receives clicks from both lists and can tell them apart by the AdapterView
     * argument.
     */
    public void setOnItemClickListener(OnItemClickListener onItemclick) {
        listView1.setOnItemClickListener(onItemclick);
        listView2.setOnItemClickListener(onItemclick);

    }

    public void setAdapter(BaseAdapter adapter1, BaseAdapter adapter2) {
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
    }

    /**
     * Acts as a toggle, so calling it on a showing window dismisses it instead of showing it
     * again.
     */
    public void showPopupWindow(View v) {
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(v, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void showPopupWindow(View v, int x, int y) {
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(v, x, y);
        } else {
            this.dismiss();
        }
    }
}
