/*
 * Shows the outcome of sending orders from the three counts passed in by the payment screen. Any
 * cancelled payment turns the page into a failure message; otherwise it shows how many orders were
 * paid. The button opens the order list with a status filter and closes this page.
 */
package cn.weldetro.merchant.ui.sendorder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderStatus;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.order.OrderListActivity;

/**
 * 发送订单结果
 */
public class SendOrderSuccessActivity extends SimpleActivity implements View.OnClickListener {

    private ImageView title_icon;
    private TextView tv_title,tv_content;
    private Button btn_orderdetail;

    private int mSuccessCounts; // 成功支付
    private int mFailCounts; // 发送失败
    private int mCancelCounts; // 支付失败

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("发布结果");
    }

    @Override
    protected void initData() {
        // Missing extras default to 0, so a page opened without counts shows "已支付0单".
        mSuccessCounts = getIntent().getIntExtra("successCounts", 0);
        mFailCounts = getIntent().getIntExtra("failCounts", 0);
        mCancelCounts = getIntent().getIntExtra("cancelCounts", 0);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sendorder_success);
        title_icon = (ImageView)findViewById( R.id.title_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_orderdetail = (Button) findViewById(R.id.btn_orderdetail);
        btn_orderdetail.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        String title;
        // A single cancelled payment makes the page a failure, even if the success count is also
        // above zero.
        if(mCancelCounts > 0) { //支付取消
            title = "失败" + mCancelCounts + "单";
            title_icon.setImageResource(R.drawable.icon_shibai);
            // INVISIBLE hides the button but keeps its space, so the layout does not shift.
            btn_orderdetail.setVisibility(View.INVISIBLE);
        }else{//成功支付
            title = "已支付" + mSuccessCounts + "单";
            title_icon.setImageResource(R.drawable.icon_wancheng);
            btn_orderdetail.setVisibility(View.VISIBLE);
        }
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_orderdetail:
                Intent intent = new Intent(this,OrderListActivity.class);
                
                // The filter follows the same rule as the title: any cancelled payment selects
                // orders waiting for payment, otherwise unfinished orders.
                if(mCancelCounts > 0){
                    intent.putExtra("order_status", OrderStatus.WaitPay.getStatus());
                }else{
                    intent.putExtra("order_status", OrderStatus.UnDone.getStatus());
                }

                startActivity(intent);
                finish();
                break;
        }
    }




}
