/*
 * Shows a full-screen dialog with a total price, a list of price items and an optional link to the
 * valuation rules in a web page. The constructor only stores the values; initView finds the fixed
 * views and wires the close button. show calls updateUI after super.show, which needs the views
 * and therefore the dialog to be created first. Every show builds a new adapter and layout manager
 * from the stored values.
 */
package cn.weldetro.merchant.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.model.PriceListsBean;
import cn.weldetro.merchant.ui.adapter.CostDetailDialogAdapter;
import cn.weldetro.merchant.widget.AutoLinearLayoutManager;

import java.util.List;
import java.util.Locale;

public class CostDetailDialog extends SimpleDialog {
    private TextView tv_cost_detail_total;
    private TextView tv_valuation_rules;
    private CostDetailDialogAdapter mAdapter;
    private List<PriceListsBean> mPriceListsBeen;
    private double mTotalPrice;
    private String mPriceDetailUrl;

    /**
     * Kept to build the adapter and to start the web page screen from the rules link.
     */
    private Context mContext;

    public CostDetailDialog(Context context, double totalprice, List<PriceListsBean> pricelists, String priceDetailUrl) {
        super(context, R.style.CommonDialog);
        mContext = context;
        mTotalPrice = totalprice;
        mPriceListsBeen = pricelists;
        mPriceDetailUrl = priceDetailUrl;
    }

    @Override
    public void onUpdateWindowLayoutParams(WindowManager.LayoutParams wlp) {
        super.onUpdateWindowLayoutParams(wlp);
        // Width and height both match the parent, so the dialog fills the window.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public int getLayoutId() {
        return R.layout.dialog_cost_detail;
    }

    public void initView() {
        tv_cost_detail_total = (TextView) findViewById(R.id.tv_cost_detail_total);
        tv_valuation_rules = (TextView) findViewById(R.id.tv_valuation_rules);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        // updateUI looks up views that exist only once the dialog has been created, which is why
        // it runs after super.show.
        super.show();
        updateUI();
    }

    private void updateUI() {
        // The rules link is shown only when the URL is neither null nor empty; otherwise it is
        // removed from the layout.
        if (!TextUtils.isEmpty(mPriceDetailUrl)) {
            tv_valuation_rules.setVisibility(View.VISIBLE);
            tv_valuation_rules.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppController.startWebViewActivity(mContext, R.string.cost_detail_valuation_rules, mPriceDetailUrl);
                }
            });
        } else tv_valuation_rules.setVisibility(View.GONE);
        // The total is rounded to two decimals, so 12.5 becomes "12.50元"; Locale.CHINA keeps the
        // decimal point a dot.
        tv_cost_detail_total.setText(String.format(Locale.CHINA, "%.2f元", mTotalPrice));
        mAdapter = new CostDetailDialogAdapter(mContext);
        mAdapter.setList(mPriceListsBeen);
        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The price list scrolls vertically, and its height can change with the number of items
        // because fixed size is off.
        AutoLinearLayoutManager manager = new AutoLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        recycler_view.setHasFixedSize(false);
        recycler_view.setAdapter(mAdapter);
    }
}
