/*
 * Edits one name of a student for StudentDetailActivity: the nickname ("flag" 0) or the real name
 * ("flag" 1), with the current value passed as "hint". Saving returns the text as "name" with the
 * same "flag" and RESULT_OK; the caller sends it to the server. Up leaves with no result.
 */
package com.cloud.school.bus.teacherhelper.modules.stuclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;

public class ModifyNickNameActivity extends BaseActivity {

    private int mFlag = 0;
    private EditText mNameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    @Override
    protected void init() {
        mFlag = getIntent().getIntExtra("flag", 0);
        if (1 == mFlag) {
            getSupportActionBar().setTitle(getString(R.string.stu_modify_name));
        } else {
            getSupportActionBar().setTitle(getString(R.string.stu_modify_nick_name));
        }

        mNameEditText = (EditText) findViewById(R.id.nameEditText);
        mNameEditText.setHint(getIntent().getStringExtra("hint"));
    }

    private void save() {
        String nameString = mNameEditText.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("name", nameString);
        intent.putExtra("flag", mFlag);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.modify_nick_name_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save_name:
                save();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
