/*
 * Shows a full-screen prompt built from a PromptBean passed in the launching Intent under
 * "prompt_bean": a title with an optional icon, a content text, an optional list of extra lines
 * and one button. initData reads the bean, initView finds the views, and initLoad fills them, so
 * initLoad depends on both having run first. When the bean is missing, initLoad shows a toast and
 * closes the screen. The button's effect is chosen by the bean's action code.
 */
package cn.weldetro.merchant.ui.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.PromptBean;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.order.OrderListActivity;
import cn.weldetro.merchant.widget.ActionBarLayout;

import java.util.List;

public class PromptActivity extends SimpleActivity implements View.OnClickListener
{


    /**
     * Set from the Intent in initData; null when the extra is absent or is not a PromptBean, which
     * initLoad checks for.
     */
    private PromptBean promptBean;

    private ImageView title_icon;
    private TextView tv_content;
    private RecyclerView lv_extra;
    private Button submit;
    private ActionBarLayout actionbarLayout;

    @Override
    protected View initActionBar()
    {
        actionbarLayout = new ActionBarLayout(this);
        actionbarLayout.setLeftImageButton(R.drawable.actionbar_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        return actionbarLayout;
    }

    @Override
    protected void initData()
    {
        promptBean = (PromptBean) getIntent().getSerializableExtra("prompt_bean");
    }


    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_prompt);
        title_icon = (ImageView) findViewById(R.id.title_icon);
        tv_content = (TextView) findViewById(R.id.tv_content);
        lv_extra = (RecyclerView) findViewById(R.id.lv_extra);
        lv_extra.setLayoutManager(new LinearLayoutManager(this));
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    protected void initLoad()
    {
        // Without a bean there is nothing to display, so the screen closes at once instead of
        // showing empty views.
        if(promptBean == null)
        {
            showToast("数据有误");
            finish();
        }else{
            // Concatenating with an empty string turns a null title into text rather than passing
            // null to setTitle.
            actionbarLayout.setTitle(""+promptBean.title);
            // A titleIcon of 0 means no icon, so the layout's default image is kept.
            if(promptBean.titleIcon != 0){
                title_icon.setImageResource(promptBean.titleIcon);
            }
            tv_content.setText(""+promptBean.content);
            // With no extra list no adapter is set, and the list area stays empty.
            if(promptBean.extra != null)
            {
                lv_extra.setAdapter(new PromptAdapter(this,promptBean.extra));
            }
            // A null buttonText falls back to a fixed label.
            submit.setText(promptBean.buttonText == null ? "返回" : promptBean.buttonText);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.submit:
                // Action 1002 opens OrderListActivity and then closes this screen; 0 and every
                // other value only close it.
                switch (promptBean.action)
                {
                    case 1002:
                        startActivity(new Intent(this,OrderListActivity.class));
                        finish();
                        break;
                    case 0:
                    default:
                        finish();
                }
                break;
        }
    }


    /**
     * Shows each extra line, numbering the rows only when there is more than one.
     */
    public class PromptAdapter extends SimpleRecyclerAdapter<String>{

        public PromptAdapter(Context context, List<String> data) {
            super(context, data);

        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_prompt_extra_item;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder helper, String item) {
            helper.setText(R.id.tv_extra, "" + item);
            // With three extras the rows read 1, 2 and 3, since the zero-based data position gets
            // 1 added; with a single extra the number is hidden.
            if(getItemCount() > 1)
            {
                helper.setVisible(R.id.tv_index,true);
                helper.setText(R.id.tv_index,""+(helper.getDataPosition() + 1));
            }
            else {
                helper.setVisible(R.id.tv_index, false);
            }
        }
    }
}
