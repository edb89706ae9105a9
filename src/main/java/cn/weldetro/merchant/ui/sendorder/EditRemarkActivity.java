/*
 * Edits an order remark and returns it, offering recent remarks as tappable tags. initData reads
 * the starting text from EXTRA_VALUE and loads the history from shared preferences as a JSON
 * string array. initView shows that list in the TagView, and initLoad fills the text field, so the
 * three must run in that order. Saving records the remark in the history and returns it under
 * "remark".
 */
package cn.weldetro.merchant.ui.sendorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.weldetro.common.util.JSONParseUtils;
import cn.weldetro.common.util.SharedPreferenceUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.TagView;

import java.util.ArrayList;
import java.util.List;

public class EditRemarkActivity extends SimpleActivity {

    public final static String EXTRA_VALUE = "value";
    /**
     * Shared preference key holding the history as a JSON array of strings.
     */
    private static final String KEY_HISTORY_KEYWORD = "history_keyword";

    //标签显示历史关键字
    private TagView tagView;

    private EditText et_remark;

    private String mValue;  //备注

    private List<String> mHistoryKeyword;

    public EditRemarkActivity() {
    }
    @Override
    protected View initActionBar() {
        ActionBarLayout layout = buildActionBarLayout("备注说明");
        Button butotn = layout.getRightTextButotn();
        butotn.setTextColor(ContextCompat.getColor(this, R.color.common_theme));
        // The remark is returned even when empty; only non-empty text is added to the history.
        layout.setRightTextButton("保存",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                String remark = et_remark.getText().toString();
                saveHistoryKeyword(remark);
                Intent intent = new Intent();
                intent.putExtra("remark",remark);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        return layout;
    }

    @Override
    protected void initData() {
        mValue = getIntent().getStringExtra(EXTRA_VALUE);
        loadHistoryKeyword();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_modifyprofile);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tagView= (TagView) findViewById(R.id.tagView);

        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Indexes the same list that was handed to the TagView, so tag positions match
                // list positions.
                String s=mHistoryKeyword.get(position);
                et_remark.setText(s);
            }
        });
        tagView.setTagList(mHistoryKeyword);
    }

    @Override
    protected void initLoad() {
        et_remark.setText(mValue);
    }

    private void  loadHistoryKeyword() {
        String history = SharedPreferenceUtil.getInstance(this).getString(KEY_HISTORY_KEYWORD);
        if (!TextUtils.isEmpty(history)) {
            // A missing or empty preference, or a null parse result, leaves an empty list, so
            // later code needs no null check.
            mHistoryKeyword = JSONParseUtils.parseArray(history, String.class);
        }
        if (mHistoryKeyword == null) {
            mHistoryKeyword = new ArrayList<String>();
        }
    }

    private void saveHistoryKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if (mHistoryKeyword == null) {
                mHistoryKeyword = new ArrayList<String>();
            }

            // The match is exact and case-sensitive; a repeated remark is neither added again nor
            // moved to the end.
            boolean save = true;
            for (int i = 0; i < mHistoryKeyword.size(); i++) {
                if (mHistoryKeyword.get(i).equals(keyword)) {
                    save = false;
                }
            }
            if (save) {
                mHistoryKeyword.add(keyword);
                // Keeps at most six entries by dropping the oldest: with six stored, adding a
                // seventh removes index 0 and six remain.
                if (mHistoryKeyword.size() > 6) {
                    mHistoryKeyword.remove(0);
                }
                // The whole list is rewritten as JSON on every addition.
                SharedPreferenceUtil.getInstance(this).putString(KEY_HISTORY_KEYWORD, JSONParseUtils.toJSONString(mHistoryKeyword));
            }
        }
    }
}
