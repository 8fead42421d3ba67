package com.welrenex.molpaylib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// SKELETON
public class PaymentChannelListAdapter extends BaseAdapter {
	public PaymentChannelListAdapter(Context context, ArrayList<Object> items) {}
	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
