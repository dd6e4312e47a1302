/*
 * List adapter that draws each Event as one row: title, start time, a registered-count label and a
 * state text chosen from the event's numeric state. While binding a row it joins the registrants'
 * cnname values with commas, and tapping the count shows them in a dialog. The list is held by
 * reference and can be swapped through setmList. The caller must then call notifyDataSetChanged to
 * redraw.
 */
package com.cloud.school.bus.teacherhelper.modules.events;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.entitys.Event;
import com.cloud.school.bus.teacherhelper.entitys.EventRegistration;

import java.util.List;

/**
 * @ClassName EventListAdapter
 * @PackName com.cloud.school.bus.teacherhelper.modules.events
 */
class EventListAdapter extends BaseAdapter {
  private List<Event> mList;
  private Context mContext;

  EventListAdapter(Context context, List<Event> list) {
    mContext = context;
    mList = list;
  }

  @Override
  public int getCount() {
    return mList.size();
  }

  @Override
  public Object getItem(int position) {
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final Event event = mList.get(position);
    // Rows are recycled: a convertView passed in by the ListView is reused, so every text and
    // listener below has to be set on every call, not only when a row is first inflated.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext)
          .inflate(R.layout.activity_event_list_item, null);

    }
    final TextView textViewTitle = (TextView) convertView.findViewById(R.id.textView_event_title);
    TextView textViewDate = (TextView) convertView.findViewById(R.id.textView_event_date);
    final TextView textViewNum = (TextView) convertView.findViewById(R.id.textView_event_num);
    TextView textViewState = (TextView) convertView.findViewById(R.id.textView_event_state);

    textViewTitle.setText(event.getTitle());
    textViewNum.setText(mContext.getString(R.string.event_who_registered)
        + event.getNum());
    textViewDate.setText(event.getStart_time());

    // Only the codes -3, -2, -1 and 1 map to labels. Any other state, 0 included, leaves the state
    // text empty.
    String str_state = "";
    switch (event.getState()) {
    case -3:
      str_state = mContext.getString(R.string.event_fully_registered);
      break;
    case -2:
      str_state = mContext.getString(R.string.event_end);
      break;
    case -1:
      str_state = mContext.getString(R.string.event_not_start);
      break;
    case 1:
      str_state = mContext.getString(R.string.event_in_progress);
      break;
    default:
      break;
    }
    textViewState.setText(str_state);

    // Joins names with commas and no trailing separator. For registrants A, B and C the loop gives
    // "A,B,C". An empty list gives an empty string.
    String str_who_registered = "";
    for (int i = 0; i < event.getList().size(); i++) {
      EventRegistration eventRegistration = event.getList().get(i);
      if (i == event.getList().size() - 1) {
        str_who_registered += eventRegistration.getCnname();
      } else {
        str_who_registered += eventRegistration.getCnname() + ",";
      }
    }
    // The test is on the string form of the count, so only exactly "0" turns the tap off. The
    // joined names are copied to a final local so the anonymous listener can capture them.
    if (!event.getNum().equals("0")) {
      final String finalStr_who_registered = str_who_registered;
      textViewNum.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showRegistation(finalStr_who_registered);
        }
      });
    } else {
      // a recycled row must not keep the previous event's listener
      textViewNum.setOnClickListener(null);
    }
    return convertView;
  }

  public List<Event> getmList() {
    return mList;
  }

  /**
   * Swaps the reference only. The list view is not redrawn until notifyDataSetChanged is called.
   */
  public void setmList(List<Event> mList) {
    this.mList = mList;
  }

  /**
   * Shows a one-button dialog titled with the registered label, with the comma-joined names as its
   * body. The right button is hidden, and the confirm handler does no work of its own.
   */
  private void showRegistation(String str_content) {
    CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext,
        R.style.CustomAlertDialog);
    customAlertDialog.setTitleMessage(mContext.getString(R.string.event_who_registered),
        Color.BLACK);
    customAlertDialog.setMessage(str_content);
    customAlertDialog.setLeftButton(mContext.getString(R.string.confirm),
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {

          }
        });
    customAlertDialog.setRightButtonGone();
    customAlertDialog.show();
  }
}
