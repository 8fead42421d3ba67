/*
 * Adapter that shows each channel JSON object as an ImageView, reusing recycled ImageViews. Each
 * image is a drawable looked up by name in the app's own package.
 */
package com.welrenex.molpaylib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.json.JSONObject;

/** One image per configured channel ({channel}), drawn from drawable welrenex_<channel>. */
public class WelrenexImageAdapter extends BaseAdapter {
	private final List<JSONObject> channels;
	private final Context context;

	public WelrenexImageAdapter(List<JSONObject> channels, Context context) {
		this.channels = channels;
		this.context = context;
	}

	public int getCount() { return channels.size(); }

	public Object getItem(int position) { return channels.get(position); }

	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// optString returns "" for a missing key. Lowercasing maps, for example, "ABC" to "abc",
		// so the drawable looked up is welrenex_abc.
		String channel = channels.get(position).optString("channel").toLowerCase();
		// getIdentifier returns 0 when no such drawable exists, and the cell is then left without
		// an image.
		image.setImageResource(context.getResources().getIdentifier("welrenex_" + channel, "drawable",
				context.getPackageName()));
		image.setContentDescription(channel);
		return image;
	}
}
