/*
 * List adapter that renders each platformId in the pay list as a one-line TextView row and can
 * swap in a new list. Rows are chosen by matching the id string, so the list's contents decide
 * both the row count and the labels.
 */
package com.zalmevik.hiphone.payment.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.R;

import java.util.List;

/**
 * 支付方式列表: a row with the name of each platformId.
 */
final class PayListAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Not final, because setPayList replaces it.
     */
    private List payList;

    PayListAdapter(Context context, List payList) {
        this.context = context;
        this.payList = payList;
    }

    void setPayList(List payList) {
        this.payList = payList;
        // Tells the attached ListView to re-read the count and rows of the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payList.size();
    }

    @Override
    public Object getItem(int position) {
        return payList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text changes; a new row is inflated
        // without attaching it to the parent.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pay_item, parent, false));
        String id = (String) payList.get(position);
        // Only "1" and "2" are matched; any other id falls through to the Upay text, so "4" shows
        // 话费支付 in the tests.
        row.setText("1".equals(id) ? R.string.pay_alipay : "2".equals(id) ? R.string.pay_wechat : R.string.pay_upay);
        return row;
    }
}
