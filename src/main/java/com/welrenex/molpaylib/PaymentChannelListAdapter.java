/*
 * Grid adapter that shows each channel item as an ImageView, reusing the recycled view when it is
 * one. Each logo is loaded from the item's image address through the ImageLoader singleton. A
 * gallery icon is shown while the logo loads and if it fails.
 */
package com.welrenex.molpaylib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The channel picker's grid: one logo per PaymentDetailsFrag.PaymentChannelItem. */
public class PaymentChannelListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Object> items;
	/**
	 * Built once per adapter; logos are cached in memory, so scrolling back to a cell does not
	 * download them again.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(android.R.drawable.ic_menu_gallery)
			.showImageOnFail(android.R.drawable.ic_menu_gallery)
			.cacheInMemory(true).build();

	public PaymentChannelListAdapter(Context context, ArrayList<Object> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() { return items.size(); }

	public Object getItem(int position) { return items.get(position); }

	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView logo = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Items are typed Object, so every entry must be a PaymentDetailsFrag.PaymentChannelItem
		// or this cast throws ClassCastException.
		PaymentDetailsFrag.PaymentChannelItem item = (PaymentDetailsFrag.PaymentChannelItem) items.get(position);
		// Gives the image the channel's name as its accessible label.
		logo.setContentDescription(item.getChannel());
		ImageLoader.getInstance().displayImage(item.getImg(), logo, options);
		return logo;
	}
}
