/*
 * Items given to setMessage are copied into mItems, and ItemAdapter draws one centred TextView per
 * item from that list. Only the static factory can build the dialog. Title and list are the
 * dialog's own views, filled by setTitle and setMessage.
 */
package com.cloud.school.bus.teacherhelper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表对话框: a title over a list of rows. A row click closes the dialog and then runs the
 * listener with the row's index in the list given to setMessage.
 */
public class CustomListDialog extends Dialog {

	private TextView mTitleTextView;
	private ListView mListView;
	/**
	 * The dialog's own list; the adapter reads only this, never the caller's list.
	 */
	private List<CustomListDialogItem> mItems = new ArrayList<CustomListDialogItem>();
	private ItemAdapter mItemAdapter = new ItemAdapter();

	/**
	 * The constructor is private, so this is the only way to build the dialog.
	 */
	public static CustomListDialog getCustomListDialog(Context context, int theme) {
		return new CustomListDialog(context, theme);
	}

	private CustomListDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_custom_list);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mTitleTextView = (TextView) findViewById(R.id.listDialogTitleTextView);
		mListView = (ListView) findViewById(R.id.listDialogListView);
		// The adapter is attached once; later changes go through mItems plus notifyDataSetChanged.
		mListView.setAdapter(mItemAdapter);
	}

	/** 设置列表项 */
	public void setMessage(List<CustomListDialogItem> items) {
		// Replaces rather than appends: calling twice with two items each leaves two rows. An
		// empty list shows no rows; a null list makes addAll throw.
		mItems.clear();
		mItems.addAll(items);
		mItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Overrides Dialog.setTitle so the text goes into the layout's title view, not the window
	 * title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before the listener runs; position indexes the list given to
				// setMessage.
				dismiss();
				onItemClickListener.onItemClick(parent, view, position, id);
			}
		});
	}

	public static class CustomListDialogItem {
		public String text;
		/** ARGB */
		public int textColor;
		/** sp */
		public float textSize;
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, matching the indexes the click listener receives.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are always TextViews this adapter made, so the cast holds.
			TextView textView = (TextView) convertView;
			if (null == textView) {
				textView = new TextView(getContext());
				textView.setGravity(Gravity.CENTER);
				// 14 dp in pixels: at density 2.0 that is 28 px on every side.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
						getContext().getResources().getDisplayMetrics());
				textView.setPadding(padding, padding, padding, padding);
			}
			CustomListDialogItem item = mItems.get(position);
			textView.setText(item.text);
			// Colour and size are set on every bind because a recycled row still carries the
			// previous item's style. An item left with textColor 0 is drawn fully transparent.
			textView.setTextColor(item.textColor);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
			return textView;
		}
	}
}
