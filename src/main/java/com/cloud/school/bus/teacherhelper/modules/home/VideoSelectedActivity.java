/*
 * Video drafts, started by HomeFragment's "video drafts" row (flag 2) with the folder's "title"
 * and "Pictures" (.mp4 files of the drafts folder). Each cell shows the draft's first frame. A
 * tap plays it in VideoPlayActivity (flag 1); its upload button opens
 * UploadFileStuSelectedActivity with the draft's index, which comes back when the draft is queued
 * (or deleted there); its delete button deletes the file after a confirmation. On leaving, the
 * remaining list goes back as "pictureList" with the same "flag", as HomeFragment reads it.
 */
package com.cloud.school.bus.teacherhelper.modules.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.home.recorder.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoSelectedActivity extends BaseActivity {
    private static final int REQUEST_UPLOAD = 1;

    private GridView mGridView;
    private VideoAdapter mVideoAdapter;
    private ArrayList<Picture> mVideos;
    private int mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_selected);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    @Override
    protected void init() {
        mVideos = (ArrayList<Picture>) getIntent().getSerializableExtra("Pictures");
        mFlag = getIntent().getIntExtra("flag", 2);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        mGridView = (GridView) findViewById(R.id.gridView);
        mVideoAdapter = new VideoAdapter(mContext);
        mGridView.setAdapter(mVideoAdapter);
        setListener();
    }

    @Override
    protected void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                intent.putExtra("path", mVideos.get(position).getPicturePath().replace("file:///", "/"));
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });
    }

    private void upload(int position) {
        Intent intent = new Intent(mContext, UploadFileStuSelectedActivity.class);
        intent.putExtra("picture", mVideos.get(position));
        intent.putExtra("index", position);
        intent.putExtra("title", getString(R.string.upload_video));
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    private void showDeleteDialog(final Picture video) {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext, R.style.CustomAlertDialog);
        dialog.setTitleMessage(getString(R.string.tips), Color.BLACK);
        dialog.setMessage(getString(R.string.confirm_delete));
        dialog.setLeftButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(video.getPicturePath().replace("file:///", "/")).delete();
                mVideos.remove(video);
                mVideoAdapter.notifyDataSetChanged();
            }
        });
        dialog.setRightButton(getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_UPLOAD == requestCode && RESULT_OK == resultCode) {
            mVideos.remove(data.getIntExtra("index", 0));
            mVideoAdapter.notifyDataSetChanged();
        }
    }

    private void cancel() {
        Intent intent = new Intent();
        intent.putExtra("pictureList", mVideos);
        intent.putExtra("flag", mFlag);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            cancel();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One cell per draft: its first frame, an upload and a delete button.
     */
    private class VideoAdapter extends BaseAdapter {
        private Context mAdapterContext;

        VideoAdapter(Context context) {
            mAdapterContext = context;
        }

        @Override
        public int getCount() {
            return mVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return mVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mAdapterContext).inflate(R.layout.adapter_video_selected_item, null);
            }
            final Picture video = mVideos.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            // A file with no readable frame shows the placeholder.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getPicturePath().replace("file:///", "/"),
                    MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.ic_video_frame);
            }
            Button uploadButton = (Button) convertView.findViewById(R.id.uploadButton);
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upload(position);
                }
            });
            Button deleteButton = (Button) convertView.findViewById(R.id.deleteButton);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(video);
                }
            });
            return convertView;
        }
    }
}
