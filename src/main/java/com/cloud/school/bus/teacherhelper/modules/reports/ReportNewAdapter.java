/*
 * Backs the report form list with one row per template question, shown either as a radio group of
 * up to three options or as a free text field. It holds no answer state of its own: getView reads
 * and writes the ReportCompose owned by the ReportNewActivity passed in as context, indexing its
 * content list by row position. The context must therefore be that activity, and its content list
 * must be at least as long as the question list. Each radio button is tagged with its position,
 * which onRadioButtonClicked reads as the row index, while typed text is written back by a
 * TextWatcher.
 */
package com.cloud.school.bus.teacherhelper.modules.reports;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.entitys.ReportComposeContent;
import com.cloud.school.bus.teacherhelper.entitys.ReportTemplateItem;

import java.util.List;

class ReportNewAdapter extends BaseAdapter {
    private List<ReportTemplateItem> mItemList;
    private Context mContext;

    ReportNewAdapter(Context cntx, List<ReportTemplateItem> list) {
        mItemList = list;
        mContext = cntx;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ReportTemplateItem question = mItemList.get(position);
        // The stored answer for this row; row and content indexes line up because
        // initReportComposeData builds the content list in question order.
        ReportComposeContent answer = ((ReportNewActivity)mContext).getmReportCompose().getContent().get(position);

        // Rows are recycled: a row's views are inflated and looked up once, then cached in a
        // ViewHolder set as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_report_new_list_item, null);
            holder.questionTitle = (TextView) convertView.findViewById(R.id.textView_report_new_question);
            holder.editTextAnswer = (EditText) convertView.findViewById(R.id.editText_report_new_answer);
            holder.radioGroupAnswer = (RadioGroup) convertView.findViewById(R.id.radio_group_report_new_answer);
            holder.radioButtonOpt1 = (RadioButton) convertView.findViewById(R.id.radio_option_1);
            holder.radioButtonOpt2 = (RadioButton) convertView.findViewById(R.id.radio_option_2);
            holder.radioButtonOpt3 = (RadioButton) convertView.findViewById(R.id.radio_option_3);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // ref is refreshed on every bind, so the text watcher writes to the row this view shows
        // now and not the one it was first made for.
        holder.ref = position;
        holder.questionTitle.setText(question.getTitle());
        // Radio row: the edit field is made INVISIBLE, so it still takes its space in the layout.
        // Each option with text is shown and ends up checked only if it equals the stored answer;
        // an option without text is hidden, so a recycled row shows nothing of its last question.
        if(question.getType().equals("1")){
            //with Radio buttons
            holder.editTextAnswer.setVisibility(View.INVISIBLE);
            holder.radioGroupAnswer.setVisibility(View.VISIBLE);
            holder.radioButtonOpt1.setVisibility((question.getOption1() != null) && (!question.getOption1().equals("")) ? View.VISIBLE : View.GONE);
            holder.radioButtonOpt2.setVisibility((question.getOption2() != null) && (!question.getOption2().equals("")) ? View.VISIBLE : View.GONE);
            holder.radioButtonOpt3.setVisibility((question.getOption3() != null) && (!question.getOption3().equals("")) ? View.VISIBLE : View.GONE);
            if((question.getOption1() != null) && (!question.getOption1().equals(""))) {
                holder.radioButtonOpt1.setText(question.getOption1());
                holder.radioButtonOpt1.setChecked(true);
                if(question.getOption1().equals(answer.getAnswer())){
                    holder.radioButtonOpt1.setChecked(true);
                }else{
                    holder.radioButtonOpt1.setChecked(false);
                }
                holder.radioButtonOpt1.setTag(position);
            }
            if((question.getOption2() != null) && (!question.getOption2().equals("")) ) {
                holder.radioButtonOpt2.setText(question.getOption2());
                if(question.getOption2().equals(answer.getAnswer())){
                    holder.radioButtonOpt2.setChecked(true);
                }else{
                    holder.radioButtonOpt2.setChecked(false);
                }
                holder.radioButtonOpt2.setTag(position);
            }
            if((question.getOption3() != null) && (!question.getOption3().equals("")) ) {
                holder.radioButtonOpt3.setText(question.getOption3());
                if(question.getOption3().equals(answer.getAnswer())){
                    holder.radioButtonOpt3.setChecked(true);
                }else{
                    holder.radioButtonOpt3.setChecked(false);
                }
                holder.radioButtonOpt3.setTag(position);
            }

        }else if(question.getType().equals("2")){
            // Text row: the field is filled from the stored answer, and afterTextChanged copies
            // each edit back into the content list.
            holder.editTextAnswer.setVisibility(View.VISIBLE);
            holder.radioGroupAnswer.setVisibility(View.INVISIBLE);
            holder.editTextAnswer.setText(answer.getAnswer());
            // Through this final copy, the watcher reads ref from the holder when each edit
            // happens, not the position captured at this bind. The watcher of an earlier bind is
            // removed first, so the field keeps one.
            final ViewHolder holderCopy = holder;
            holder.editTextAnswer.removeTextChangedListener(holder.watcher);
            holder.editTextAnswer.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((ReportNewActivity)mContext).getmReportCompose().getContent().get(holderCopy.ref).setAnswer(s.toString());
                }
            });
        }
        return convertView;
    }

    /**
     * Per-row view cache; ref is the list position that the row currently shows.
     */
    class ViewHolder {
        int ref;
        TextWatcher watcher;
        public TextView questionTitle;
        public EditText editTextAnswer;
        public RadioGroup radioGroupAnswer;
        public RadioButton radioButtonOpt1;
        public RadioButton radioButtonOpt2;
        public RadioButton radioButtonOpt3;
    }

}
