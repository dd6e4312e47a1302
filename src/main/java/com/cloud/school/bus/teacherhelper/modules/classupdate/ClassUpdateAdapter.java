/*
 * Binds a list of class-update articles to list rows. Each row shows the article's text, up to
 * four tags, its age or date, a like button, a comment button and one image or video thumbnail.
 * The constructor sets up the shared ImageLoader that getView then uses for every thumbnail. A tap
 * on the like button flips the row at once and calls likes or cancelLikes; their server responses
 * either update the Article or call notifyDataSetChanged, so getView rebinds each row from its
 * Article. addArticles appends to the same list object the caller passed in.
 */
package com.cloud.school.bus.teacherhelper.modules.classupdate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.entitys.Article;
import com.cloud.school.bus.teacherhelper.entitys.Tag;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.PostCancelLikesRequest;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.PostCancelLikesResponse;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.PostLikesReqeust;
import com.cloud.school.bus.teacherhelper.protocol.reports.GetReportSearchResponse;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClassUpdateAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This is replaced by the caller's list in the constructor, so getCount, getView and
	 * addArticles all work on that shared list object.
	 */
	private List<Article> mArticlelist = new ArrayList<Article>();
	/**
	 * This is only stored and returned through the accessors at the end of the class; nothing else
	 * in this class reads it.
	 */
	private CacheableVideoView mCurrentPlayingVideoView = null; // 正在播放的VideoView windows

	private ImageLoader mImageLoader;// 图片
	private DisplayImageOptions mOptions;
	private ListView mListView;
	
	public ClassUpdateAdapter(Context context, List<Article> alist,
			ListView listView) {

		mImageLoader = ImageLoader.getInstance();
		mContext = context;
		mArticlelist = alist;
		mListView = listView;

		// The constructor calls init on the ImageLoader singleton, so every image shown through
		// mImageLoader uses this configuration. Missing or failing images fall back to
		// icn_picture, and RGB_565 uses two bytes per pixel.
		File cacheDir = StorageUtils.getCacheDirectory(mContext);
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icn_picture)
				.showImageOnFail(R.drawable.icn_picture).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		// The memory cache limit is 5 * 1024 * 1024 = 5,242,880 bytes. The disc cache in the app's
		// cache directory is capped at 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(mOptions)
				.memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024)) // You
																				// can
																				// pass
																				// your
																				// own
																				// memory
																				// cache
																				// implementation
				.discCache(new UnlimitedDiscCache(cacheDir)).discCacheFileCount(100)
				.build();
		mImageLoader.init(config);
	}

	@Override
	public int getCount() {
		return mArticlelist.size();
	}

	@Override
	public Object getItem(int position) {
		return mArticlelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids follow list order rather than the article.
		return position;
	}
	
	/**
	 * One holder is built per inflated row and kept in the row's tag, so findViewById runs only
	 * when a row is first created.
	 */
	static class  ViewHolder{
		TextView content;
		TextView shareTime;
		ImageView play_icon;
		ImageView imageView;
		LikesButton likesButton;
		CommentButton commentButton;
		Button tag1;
		Button tag2;
		Button tag3;
		Button tag4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Article article = mArticlelist.get(position);
	
		final ViewHolder holderFinal;
		
		// A recycled row without a holder in its tag is treated like a new one and inflated again.
		if(convertView == null || convertView.getTag() == null){
			
			holderFinal = new ViewHolder();
			
			convertView = View
					.inflate(mContext, R.layout.activity_class_update_list_item, null);
			holderFinal.content = (TextView) convertView.findViewById(R.id.share_content);
			holderFinal.shareTime =(TextView) convertView.findViewById(R.id.share_time);
			holderFinal.imageView = (ImageView) convertView
					.findViewById(R.id.just_one);
			holderFinal.play_icon = (ImageView) convertView
					.findViewById(R.id.play_icon);
			holderFinal.tag1 =  (Button) convertView.findViewById(R.id.tag1);
			holderFinal.tag2 =  (Button) convertView.findViewById(R.id.tag2);
			holderFinal.tag3 =  (Button) convertView.findViewById(R.id.tag3);
			holderFinal.tag4 =  (Button) convertView.findViewById(R.id.tag4);
			holderFinal.likesButton =(LikesButton) convertView.findViewById(R.id.zan);
			holderFinal.commentButton =(CommentButton) convertView.findViewById(R.id.comment);
			convertView.setTag(holderFinal);
		}else{
			holderFinal = (ViewHolder) convertView.getTag();
		}
        holderFinal.content.setText(article.getContent());
        List<Tag> tagList = article.getTaglist();
        if(tagList != null && tagList.size() >0){
        	// a recycled row may still show an earlier article's tags; the loop shows this one's
        	holderFinal.tag2.setVisibility(View.INVISIBLE);
        	holderFinal.tag3.setVisibility(View.INVISIBLE);
        	holderFinal.tag4.setVisibility(View.INVISIBLE);
        	// Only indexes 0 to 3 map to buttons. With six tags, the fifth and sixth fall to
        	// default and are not shown. With two tags, tag3 and tag4 stay invisible from the
        	// lines above.
        	for(int i=0;i<tagList.size();i++){
        		Tag tag = tagList.get(i);
        		switch (i) {
				case 0:
					holderFinal.tag1.setVisibility(View.VISIBLE);
					holderFinal.tag1.setText(tag.getTagName());
					break;
				case 1:
					holderFinal.tag2.setVisibility(View.VISIBLE);
					holderFinal.tag2.setText(tag.getTagName());
					break;
                case 2:
                	holderFinal.tag3.setVisibility(View.VISIBLE);
					holderFinal.tag3.setText(tag.getTagName());
					break;
                case 3:
                	holderFinal.tag4.setVisibility(View.VISIBLE);
					holderFinal.tag4.setText(tag.getTagName());
					break;
				default:
					break;
				}
        	}
        }
        else{
        	//隐藏所有的TAG
        	holderFinal.tag1.setVisibility(View.INVISIBLE);
        	holderFinal.tag2.setVisibility(View.INVISIBLE);
        	holderFinal.tag3.setVisibility(View.INVISIBLE);
        	holderFinal.tag4.setVisibility(View.INVISIBLE);
        }
		// havezan must be a numeric string. Any value above zero counts as liked, and a null or
		// non-numeric value throws here.
		if(Integer.parseInt(article.getHavezan()) > 0){
			holderFinal.likesButton.setLikes(true);
		}else{
			holderFinal.likesButton.setLikes(false);
		}
		String likesCount = article.getUpnum();
		holderFinal.likesButton.setLikes_count(likesCount);
		// The position tag is refreshed on every bind, because recycled rows reuse the same
		// button.
		holderFinal.likesButton.setTag(position);
		//点赞
		holderFinal.likesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holderFinal.likesButton.setClickAnimation();
				// The button state and count are flipped locally right away, without waiting for
				// the server response; the article takes them on when the server has them, so
				// the row shows them again when it is bound anew.
				if(holderFinal.likesButton.getLikesStatus()){
					cancelLikes(article);
					((LikesButton)v).setLikes(false);
					((LikesButton)v).decreaseLikesCount();
				}else{
					likes(article);
					((LikesButton)v).setLikes(true);
					((LikesButton)v).increaseLikesCount();
				}
			}
		});
		//fext file
		final String fext = article.getPlist().get(0).getFext();
		// The first plist entry must exist, so an article with an empty plist throws here. Only
		// that first entry is shown.
		final String file = article.getPlist().get(0).getSource();
		     
		String newfile;
		if(file.contains("s3")){
			newfile = file.replace("http://", "https://");
		}else{
			newfile = file;
		}
		
		String commentNum = article.getCommentnum();
		
		holderFinal.commentButton.getImage().setBackgroundResource(R.drawable.comment);
		
		holderFinal.commentButton.setCommentNum(commentNum);	
		
		//评论
		holderFinal.commentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// The activity gets the already formatted time text from the row, plus newfile
					// rather than the raw source.
					Intent intent = new Intent(mContext,ClassUpdateCommentActivity.class);
					intent.putExtra("articleid", article.getArticleid());
					intent.putExtra("content", article.getContent());
					intent.putExtra("showTime",  holderFinal.shareTime.getText().toString());
					intent.putExtra("plist",  newfile);
					intent.putExtra("fext", fext);
					intent.putExtra("havezan", article.getHavezan());
					mContext.startActivity(intent);
			}
		});
		String publishTime = article.getPublishtime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormatter = new SimpleDateFormat("MM-dd HH:mm");
		// A null publishtime takes the addtime, whose day the null branch below shows; a
		// non-numeric one throws.
		long publishTimeSeconds =  Long.parseLong(publishTime != null ? publishTime : article.getAddtime());
		// publishtime and addtime are in seconds. For example, 1,000 becomes 1,000,000 ms before
		// it is compared with the current time.
		long publishTimeMillis =  publishTimeSeconds *1000;//ms
		long ageMillis = (System.currentTimeMillis()  - publishTimeMillis);
		
		if(publishTime != null){
			// Anything under 43,200,000 ms (12 hours) gets a relative label; older articles get
			// month, day and time.
			if(ageMillis < 1000*60*60*12){
				if(ageMillis < 3600*1000){
					// Ages of 60,000 ms or less show "1" minute. This includes negative ages from
					// times ahead of the device clock.
					if( ageMillis <= 1000*60){
						holderFinal.shareTime.setText("1"+mContext.getResources().getString(R.string.minutes_before));
					}else{
						// Integer division rounds down. An age of 150,000 ms shows 2 minutes.
						holderFinal.shareTime.setText(ageMillis/(60*1000)+mContext.getResources().getString(R.string.minutes_before));
					}
				}else{
					// Hours also round down. An age of 5,400,000 ms (90 minutes) shows 1 hour.
					int hour = (int)(ageMillis/(3600*1000));
					holderFinal.shareTime.setText(hour + mContext.getResources().getString(R.string.hours_before));
				}
			}else{
				holderFinal.shareTime.setText(timeFormatter.format(new Date(publishTimeMillis)));
			}
		}else{
			// A null publishtime only reaches this branch, which shows the addtime's day in
			// yyyy-MM-dd form in the device's default time zone.
			holderFinal.shareTime.setText(formatter.format(new Date(publishTimeMillis)));
		}
        if("mp4".equals(fext)){
			holderFinal.play_icon.setVisibility(View.VISIBLE);
			holderFinal.imageView.setVisibility(View.VISIBLE);
			// Video rows load the thumbnail from the raw source with ".jpg" appended, and the
			// player gets the raw source too, not newfile.
			mImageLoader.displayImage(file+".jpg", holderFinal.imageView, mOptions);
			holderFinal.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,full_screen_video_player.class);
					intent.putExtra("path", file);
					mContext.startActivity(intent);
				}
			});
		}else{
			holderFinal.play_icon.setVisibility(View.INVISIBLE);
			holderFinal.imageView.setVisibility(View.VISIBLE);
			// Image rows never set a click listener here, so a recycled row that held a video
			// keeps that video's listener.
			mImageLoader.displayImage(newfile+".small.jpg", holderFinal.imageView, mOptions);
		}
        
		return convertView;
	}

	/*
	 * 点赞
	 */

	public void likes(final Article article) {
		// The request carries the article id with the fixed arguments "1" and "article".
		NetworkClient.getNetworkClient().PostRequest(
				new PostLikesReqeust(mContext, article.getArticleid(), "1", "article"),
				new GetReportSearchResponse() {
					@Override
					public void onResponse(ResponseHandlerInterface response) {
						// code is filled in by the response base class. On "1" the like can be
						// cancelled at once: havezan becomes the liked article's id, as the next
						// page would send it, and the count takes the like. Any other code (-4
						// among them) shows the rows again as the articles hold them.
						if ("1".equals(code)) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								@Override
								public void run() {
									article.setHavezan(article.getArticleid());
									// upnum must be numeric. For example, "7" becomes "8". On
									// success no rebind is asked for, since the button already
									// shows the new state.
									article.setUpnum("" + (Integer.parseInt(article.getUpnum()) + 1));
								}
							});
						} else {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								@Override
								public void run() {
									notifyDataSetChanged();
								}
							});
						}
						// The base class handling runs after the code check on every response.
						super.onResponse(response);
					}
				});
	}

	/*
	 * 取消点赞
	 */

	public void cancelLikes(final Article article) {
		// The id sent is whatever havezan holds, which likes sets to the article id on success.
		NetworkClient.getNetworkClient().PostRequest(
				new PostCancelLikesRequest(mContext, article.getHavezan(),"comment_action"),
				new PostCancelLikesResponse() {
					@Override
					public void onResponse(ResponseHandlerInterface response) {
						// On "1" the article is no longer liked and its count drops by one; any
						// other code shows the rows again as the articles hold them.
						if ("1".equals(code)) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								@Override
								public void run() {
									article.setHavezan("0");
									// The count drops by one, so "8" becomes "7". A non-numeric
									// upnum throws inside the posted runnable.
									article.setUpnum("" + (Integer.parseInt(article.getUpnum()) - 1));
								}
							});
						} else {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								@Override
								public void run() {
									notifyDataSetChanged();
								}
							});
						}
						super.onResponse(response);
					}
				});
	}

	/**
	 * Adds a page of older articles below the rows shown.
	 */
	public void addArticles(List<Article> articles) {
		// The new articles are appended to the end of the caller's list, and the notify call then
		// rebinds the visible rows.
		mArticlelist.addAll(articles);
		notifyDataSetChanged();
	}

	public CacheableVideoView getmCurrentPlayingVideoView() {
		return mCurrentPlayingVideoView;
	}

	public void setmCurrentPlayingVideoView(
			CacheableVideoView mCurrentPlayingVideoView) {
		this.mCurrentPlayingVideoView = mCurrentPlayingVideoView;
	}
}
