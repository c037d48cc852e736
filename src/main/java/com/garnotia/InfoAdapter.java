/*
 * Backs an ExpandableListView with two parallel arrays: titles[g] names group g and values[g]
 * holds its children's HTML strings, so both need an entry for every group index used.
 * setChildText rewrites a group's first child in place and queues the refresh through the list.
 * Group and child positions double as their ids.
 */
package com.garnotia;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * MainActivity's sections: each title opens onto one child, its HTML text from the section's row
 * of values.
 */
public class InfoAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final String[] titles;
	/**
	 * Held as given, not copied, so setChildText writes into the caller's array.
	 */
	private final String[][] values;

	public InfoAdapter(Context context, String[] titles, String[][] values) {
		this.context = context;
		this.titles = titles;
		this.values = values;
	}

	/** Replaces a section's text and shows it at once. */
	public void setChildText(int group, ExpandableListView list, String text) {
		// Only child 0 is rewritten; a group whose value row is empty throws here.
		values[group][0] = text;
		// Posting runs notifyDataSetChanged from the list's message queue, so the new text appears
		// on the next pass of the UI thread's loop.
		list.post(this::notifyDataSetChanged);
	}

	@Override
	public int getGroupCount() {
		return titles.length;
	}

	@Override
	public int getChildrenCount(int group) {
		return values[group].length;
	}

	@Override
	public Object getGroup(int group) {
		return titles[group];
	}

	@Override
	public Object getChild(int group, int child) {
		return values[group][child];
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		return child;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are the positions themselves, which stay valid because groups and children are
		// never added or removed.
		return true;
	}

	@Override
	public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
		// Reuses a recycled row; the cast expects every convertView to be a TextView made by this
		// method.
		TextView title = convertView != null ? (TextView) convertView : new TextView(context);
		title.setText(titles[group]);
		title.setTextSize(20);
		title.setTextColor(0xEE08B608);
		title.setPadding(40, 20, 20, 20);
		return title;
	}

	@Override
	public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
		TextView text = convertView != null ? (TextView) convertView : new TextView(context);
		// Values are HTML, so "<b>Cores:</b> 4" shows a bold key before its value.
		text.setText(Html.fromHtml(values[group][child]));
		text.setTextColor(0xFFEEEEEE);
		text.setPadding(40, 10, 20, 20);
		return text;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return false;
	}
}
