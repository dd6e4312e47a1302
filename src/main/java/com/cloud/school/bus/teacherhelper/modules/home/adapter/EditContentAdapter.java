package com.cloud.school.bus.teacherhelper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.support.jhf.utils.ToolUtils;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.entitys.LoginSetting;

import java.util.List;

/**
 * Tag grid of the upload screen: one cell per photo tag, named in the device's language. A tap
 * selects that tag alone, or clears it when it was the selected one; the grid's own item listener
 * is left empty by the screen.
 */
public class EditContentAdapter extends BaseAdapter {
    private Context mContext;
    private List<LoginSetting.PhotoTag> mPhotoTags;

    public EditContentAdapter(Context context, List<LoginSetting.PhotoTag> photoTags) {
        mContext = context;
        mPhotoTags = photoTags;
    }

    @Override
    public int getCount() {
        return mPhotoTags.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotoTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_edit_content_item, null);
        }
        final LoginSetting.PhotoTag photoTag = mPhotoTags.get(position);
        TextView tagTextView = (TextView) convertView.findViewById(R.id.tagTextView);
        if (ToolUtils.isLanguage(mContext, "zh")) {
            tagTextView.setText(photoTag.tagname);
        } else {
            tagTextView.setText(photoTag.tagname_en);
        }
        // activated, not selected: the grid resets the selected state on each layout
        tagTextView.setActivated(photoTag.isSelected);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !photoTag.isSelected;
                clearSelected();
                photoTag.isSelected = selected;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Only clears the flags; the caller refreshes the grid if it is already shown.
     */
    public void clearSelected() {
        for (int i = 0; i < mPhotoTags.size(); i++) {
            mPhotoTags.get(i).isSelected = false;
        }
    }

    /**
     * The tagid of the selected tag, or "" when none is selected.
     */
    public String getSelection() {
        for (int i = 0; i < mPhotoTags.size(); i++) {
            if (mPhotoTags.get(i).isSelected) {
                return mPhotoTags.get(i).tagid;
            }
        }
        return "";
    }
}
