/*
 * Fragment that shows a pull-to-refresh list of events fetched from the server and opens an
 * event's detail page when a row is tapped. onCreateView finds the list, lets setViewData attach
 * an adapter over mEventList and start the request, then wires the row clicks. A successful reply
 * swaps the new list into both mEventList and the adapter on the UI thread. Row clicks index into
 * mEventList, so it must stay the same list the adapter shows.
 */
package com.cloud.school.bus.teacherhelper.modules.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.Event;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.protocol.events.GetEventsListRequest;
import com.cloud.school.bus.teacherhelper.protocol.events.GetEventsListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName EventListFragment
 * @PackName com.cloud.school.bus.teacherhelper.modules.events
 */
public class EventListFragment extends BaseAboveFragment {
  private PullToRefreshListView mEventListView;
  private EventListAdapter mAdapter;
  private List<Event> mEventList = new ArrayList<>();

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View rootView = inflater.inflate(R.layout.activity_event_list, null);

    mEventListView = (PullToRefreshListView) rootView.findViewById(R.id.listView_event_list);
    // setViewData needs mEventListView found first, since it attaches the adapter and fires the
    // first request.
    setViewData(rootView);
    setListener(rootView);
    ((SlidingActivity) mParentContext).getSupportActionBar().setTitle(
        mParentContext.getString(R.string.event_list));
    // Clears the application-wide home flag while this page is shown.
    mApplication.mFlagHome = false;
    return rootView;
  }

  @Override
  protected void setListener(View rootView) {
    mEventListView
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
            // Indexes mEventList by the clicked position. The response handler keeps that list
            // equal to the one the adapter shows.
            Event event = mEventList.get(position);
            EventDetailFragment eventDetailFragment = EventDetailFragment
                .newInstance(event.getTitle(), event.getHtmlurl());
            ((SlidingActivity) mParentContext).switchContent(eventDetailFragment);
          }
        });
  }

  @Override
  protected void setViewData(View rootView) {
    super.setViewData(rootView);
    mAdapter = new EventListAdapter(mParentContext, mEventList);
    mEventListView.setAdapter(mAdapter);
    getEventList();
  }

  private void getEventList() {
    NetworkClient.getNetworkClient().GetRequest(
        new GetEventsListRequest(mParentContext, "0", "0"),
        new GetEventsListResponse() {

          @Override
          public void onResponse(ResponseHandlerInterface response) {
            // Only a code of "1" counts as success. code and eventList are members inherited from
            // GetEventsListResponse.
            if ("1".equals(code)) {
              HandlerPostUI.getHandlerPostUI(new Runnable() {
                @Override
                public void run() {
                  // Both references are swapped in the same posted runnable, so the drawn list and
                  // the list that clicks index into change together on the UI thread.
                  mEventList = eventList;
                  mAdapter.setmList(eventList);
                  mAdapter.notifyDataSetChanged();
                }
              });
            } else {
              // Any other code shows a no-data toast and leaves the current list as it is.
              HandlerToastUI.getHandlerToastUI(mParentContext,
                  getString(R.string.no_data));
            }
            // The base handler is still called after either branch.
            super.onResponse(response);
          }
        });
  }
}
