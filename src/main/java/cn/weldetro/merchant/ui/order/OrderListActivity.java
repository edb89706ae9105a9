/*
 * Hosts a four-page order list, one OrderListFragment for each of the UnDone, Done, Cancel and
 * WaitPay statuses, in a pager kept in step with a switch bar. initData reads the requested status
 * from the intent and defaults to UnDone. initView builds the pager and links tab clicks to pages
 * and page swipes to tabs. initLoad then jumps to the page for the requested status.
 */
package cn.weldetro.merchant.ui.order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderStatus;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.order.adapter.OrderFragmentPagerAdapter;
import cn.weldetro.merchant.ui.order.fragment.OrderListFragment;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.HackyViewPager;
import cn.weldetro.merchant.widget.order.ViewPagerSwitchBar;

public class OrderListActivity extends SimpleActivity {

	public static final String EXTRA_ORDER_STATUS = "order_status";
	private int mOrderStatus;

	private ActionBarLayout actionbarLayout;
	private ViewPagerSwitchBar view_pager_switch_bar;
	private HackyViewPager vp_order;
	private OrderListAdapter orderListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initData() {
		// A caller that passes no status lands on the UnDone page.
		mOrderStatus = getIntent().getIntExtra(EXTRA_ORDER_STATUS,
				OrderStatus.UnDone.getStatus());
	}

	@Override
	protected View initActionBar() {
		actionbarLayout = new ActionBarLayout(this);
		actionbarLayout.setTitle("发货列表");
		actionbarLayout.hideActionbarLine();
		actionbarLayout.setLeftImageButton(R.drawable.actionbar_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		return actionbarLayout;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_list);
		view_pager_switch_bar = (ViewPagerSwitchBar)findViewById(R.id.view_pager_switch_bar);
		vp_order = (HackyViewPager) findViewById(R.id.vp_order);
		if (null == orderListAdapter) {
			orderListAdapter = new OrderListAdapter(getFragmentManager());
		}
		// With four pages, a limit of 4 keeps every page other than the current one alive once
		// created, so switching tabs does not rebuild fragments.
		vp_order.setOffscreenPageLimit(4);
		view_pager_switch_bar.setOnSwitchBarTabChanged(new ViewPagerSwitchBar.OnSwitchBarTabChanged() {
			
			@Override
			public void onTabChanged(int tabId) {
				// Passing false jumps to the page without the smooth scroll animation.
				vp_order.setCurrentItem(tabId, false);
			}
		});
		//设置ViewPager滑动监听事件
		vp_order.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Updates the bar's checked tab when the user swipes, the reverse direction of the
				// tab listener above.
				if(null != view_pager_switch_bar)
					view_pager_switch_bar.setTabChecked(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		vp_order.setAdapter(orderListAdapter);
	}

	@Override
	protected void initLoad() {
		// 根据订单状态滑动到对应的页
		if(mOrderStatus==OrderStatus.UnDone.getStatus()){
			vp_order.setCurrentItem(0);
		}else if(mOrderStatus==OrderStatus.Done.getStatus()){
			vp_order.setCurrentItem(1);	
		}else if(mOrderStatus==OrderStatus.Cancel.getStatus()){
			vp_order.setCurrentItem(2);
		}else if(mOrderStatus==OrderStatus.WaitPay.getStatus()){
			vp_order.setCurrentItem(3);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class OrderListAdapter extends OrderFragmentPagerAdapter {

		public OrderListAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			OrderListFragment fragment = null;
			// Position 3 runs on into default, which only breaks, so WaitPay is still returned;
			// positions outside 0 to 3 would return null.
			switch (position) {
			case 0:
				fragment = OrderListFragment.newInstance(OrderStatus.UnDone);
				break;
			case 1:
				fragment = OrderListFragment.newInstance(OrderStatus.Done);
				break;
			case 2:
				fragment = OrderListFragment.newInstance(OrderStatus.Cancel);
				break;
			case 3:
				fragment = OrderListFragment.newInstance(OrderStatus.WaitPay);
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// This count must equal the number of cases in getItem.
			return 4;
		}
	}

}
