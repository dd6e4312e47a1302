/*
 * Shows one event: its title in the action bar and above the page, and the event's page (htmlurl)
 * in a WebView. EventListFragment creates it through newInstance with both strings, which are kept
 * in the arguments. The action bar home item switches back to the event list.
 */
package com.cloud.school.bus.teacherhelper.modules.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;

public class EventDetailFragment extends BaseAboveFragment {
  private static final String ARG_TITLE = "title";
  private static final String ARG_HTMLURL = "htmlurl";

  public static EventDetailFragment newInstance(String title, String htmlurl) {
    EventDetailFragment fragment = new EventDetailFragment();
    Bundle args = new Bundle();
    args.putString(ARG_TITLE, title);
    args.putString(ARG_HTMLURL, htmlurl);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View rootView = inflater.inflate(R.layout.activity_event_detail, null);
    String title = getArguments().getString(ARG_TITLE);

    ((TextView) rootView.findViewById(R.id.textView_event_detail_title)).setText(title);
    WebView webView = (WebView) rootView.findViewById(R.id.webView_event_detail);
    webView.getSettings().setJavaScriptEnabled(true);
    // links open in this view, not in the browser
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(getArguments().getString(ARG_HTMLURL));

    ((SlidingActivity) mParentContext).getSupportActionBar().setTitle(title);
    mApplication.mFlagHome = false;
    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      ((SlidingActivity) mParentContext).switchContent(new EventListFragment());
      break;
    }
    return super.onOptionsItemSelected(item);
  }
}
