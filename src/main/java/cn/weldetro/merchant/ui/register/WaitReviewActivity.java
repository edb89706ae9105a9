/*
 * Displays a static confirmation screen after a merchant application is submitted. The screen
 * titled "提交申请" offers only a back button, which closes the activity; it does no loading and holds
 * no state.
 */
package cn.weldetro.merchant.ui.register;

import android.view.View;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.base.SimpleActivity;

/**
 * 商家审核页面
 */
public class WaitReviewActivity extends SimpleActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("提交申请");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register_wait_review);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initLoad() {

    }
}
