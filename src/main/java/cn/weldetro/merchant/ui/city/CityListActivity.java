/*
 * Lets the user pick a city and returns its name to the caller as a RESULT_OK extra under
 * NEARY_REQUEST_CITY_FLAG. The list opens with a header row for the located city, which is hidden
 * when no city is known, followed by cities fetched by GetCityListTask, each given a pinyin sort
 * string. Touching a letter on the side bar scrolls to the first city whose sort string starts
 * with that letter. CityAdapter draws two row types: a hot row with buttons built from a
 * comma-separated list, and a name row that shows a letter heading when it is the first row for
 * that letter. updataCommonCityInfo keeps that comma list at four names or fewer and saves it to
 * the settings manager.
 */
package cn.weldetro.merchant.ui.city;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.task.GetCityListTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.City;
import cn.weldetro.merchant.model.CityBean;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.utils.TranslateIntoPinYinUtil;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends SimpleActivity implements AdapterView.OnItemClickListener {
	private final static String TAG = "CityListActivity";

	private CityAdapter adapter;
	/**
	 * The adapter holds this same list instance, so cities added in onSuccess appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<City> cities = new ArrayList<>();
	private ListView listView_city;
	private SideBar sideBar;
	private TextView dialog;
	private City hot;

	/**
	 * Public request code and extra key shared with callers of this screen.
	 */
	public static int BIZ_REQUEST_CITY = 982;
	public static String NEARY_REQUEST_CITY_FLAG="CITY_FLAG";
	private TextView location_info;
	private View location_item;

	@Override
	protected View initActionBar() {
		ActionBarLayout actionbarLayout = new ActionBarLayout(this);
		actionbarLayout.setTitle("选择城市", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return actionbarLayout;
	}

	@Override
	protected void initData() {
		GetCityListTask getCityListTask = new GetCityListTask("city");
		getCityListTask.setCallback(new RrkdHttpResponseHandler<List<CityBean>> (){
			@Override
			public void onSuccess(List<CityBean> cityBeen) {
				for (CityBean cityBean:cityBeen){
					// The pinyin of the name becomes the sort string, and the adapter groups rows
					// by its first letter, so "北京" sorts under B.
					City city=new City(cityBean.getCityName(),TranslateIntoPinYinUtil.getPinYin(cityBean.getCityName()));
					// The enclosing class can read CityAdapter's private constant. Every fetched
					// city is drawn as a plain name row.
					city.setType(CityAdapter.CITY_NAME);
					cities.add(city);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String error) {

			}
		});

		getCityListTask.sendPost(this);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_citylist);
		//初始化定位item
		location_item = LayoutInflater.from(this).inflate(R.layout.location_item, null);
		location_info=(TextView)location_item.findViewById(R.id.location_info);

		listView_city = (ListView) this.findViewById(R.id.listView_city);
		/**
		 * 先addHeaderView 添加定位信息 在调用setAdapter
		 */
		listView_city.addHeaderView(location_item);
		adapter = new CityAdapter(CityListActivity.this, cities);
		listView_city.setAdapter(adapter);
		listView_city.setOnItemClickListener(this);

		sideBar = (SideBar)this.findViewById(R.id.sidrbar);
		dialog = (TextView)this.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {

				// The touched letter is passed as a char code. For example, "B" gives 66, which
				// matches the first city whose upper-cased sort string starts with 'B'.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// setSelection counts header rows, so the header count is added to the adapter
					// index.
					listView_city.setSelection(position + listView_city.getHeaderViewsCount());
				}
			}
		});
	}
	
	@Override
	protected void initLoad() {
		//获取定位地址
		Address currentAddress = RrkdApplication.getInstance().getRrkdLocationManager().getCurrentAddress();
		//没有定位地址时隐藏 item
		if (currentAddress!=null&&!TextUtils.isEmpty(currentAddress.getCity())){
			location_info.setText(currentAddress.getCity());
		}else {
			// The view is hidden, but the header row still takes up position 0 in the list.
			location_item.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every way out of this screen calls finish, including the hot-city buttons, so this exit
		// animation is used on each path.
		overridePendingTransition(R.anim.do_nothing, R.anim.slide_down);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String cityName="";
		// ListView reports id -1 for a header row. For city rows, getItemId returns the adapter
		// position, so id indexes cities directly without subtracting the header.
		if (position==0&&id==-1){
			cityName=location_info.getText().toString();
		}else {
			City city = (City) adapter.getItem((int)id);
			cityName = city.getName();
		}
		Intent intent=new Intent();
		intent.putExtra(NEARY_REQUEST_CITY_FLAG, cityName);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 动态改变本地数据并且添加到常用城市
     */
	public void updataCommonCityInfo(String cityname) {
		if(hot != null)
		{
			// On the hot row, the sort string holds comma-separated city names rather than
			// letters.
			String[] infos = hot.getSortLetters().split(",");
			ArrayList<String> hots = new ArrayList<String>(4);

			for(String string : infos)
			{
				if(!TextUtils.isEmpty(string)) hots.add(string);
			}

			int len = hots.size();
			boolean isadd = true;
			for(int i=0; i<len; i++)
			{
				if(cityname.equals(hots.get(i)))
				{
					isadd = false;
					break;
				}else{
					isadd = true;
				}
			}

			// A new name is appended, and the oldest one is dropped when four are already held.
			// For example, "A,B,C,D" plus "E" becomes "B,C,D,E", while adding "B" leaves the list
			// unchanged.
			if(isadd)
			{
				if(len<4)
				{
					hots.add(cityname);
				}else {
					hots.remove(0);
					hots.add(cityname);
				}
			}

			StringBuilder sb = new StringBuilder();
			for(String s : hots)
			{
				sb.append(s).append(",");
			}
			// Removes the trailing comma. hots always holds at least the given city name here, so
			// lastIndexOf finds a comma.
			sb.replace(sb.lastIndexOf(","), sb.length(), "");
			hot.setSortLetters(sb.toString());
			// The list is saved wrapped in a commonCity string that looks like JSON.
			String cacheCommonCity="{ commonCity=\""+sb.toString()+"\"}";
			savaCommonCity(cacheCommonCity);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 常用城市存入配置
     */
	private void savaCommonCity(String cacheCommonCity) {
		RrkdApplication.getInstance().getRrkdSettingConfigManager().setComonCity(cacheCommonCity);
	}

	/**
	 * Sections are the char codes of each city's upper-cased first sort letter, and they are
	 * reached only through getSectionForPosition and getPositionForSection.
	 */
	public static class CityAdapter extends BaseAdapter implements
			SectionIndexer {

		private static final int CITY_HOT = 0;
		private static final int CITY_NAME = 1;
		
		
		ArrayList<City> cities;
		LayoutInflater inflater;
		CityListActivity context;
		
		public CityAdapter(CityListActivity context, ArrayList<City> cities) {
			this.cities = cities;
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {

			City c = cities.get(position);
 
			// Any type other than CITY_HOT is drawn as a name row.
			return (c.getType() == CITY_HOT) ? CITY_HOT : CITY_NAME;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			City city = cities.get(position);

			ViewHoder holder;
			// A view is inflated only when none is recycled. Because there are two view types, a
			// recycled view always matches the row's type, so the holder cast and its fields are
			// valid.
			if (null == convertView) {
				if (city.getType() == CITY_HOT) { //热门城市
					
					holder = new ViewHoder();
					
					convertView = inflater.inflate(R.layout.city_list_hot_item, null);
					
					holder.title = (TextView)convertView.findViewById(R.id.hot_title);
					holder.hot_can = (ViewGroup)convertView.findViewById(R.id.city_hot_can);
					
					convertView.setTag(holder);
					
				} else {
					
					convertView = inflater.inflate(R.layout.city_list_item, null);
					holder = new ViewHoder();
					
					holder.title = (TextView)convertView.findViewById(R.id.title);
					holder.info = (TextView)convertView.findViewById(R.id.catalog);
					convertView.setTag(holder);
					
				}
			}

			holder = (ViewHoder)convertView.getTag();
			
			if (city.getType() == CITY_HOT) { // 热门城市
				String info = city.getSortLetters();
				
				setButtonInfo(holder.hot_can, info);
				holder.title.setText(city.getName());
			} else if (city.getType() == CITY_NAME) {
				city.getSortLetters();  
				int section = getSectionForPosition(position); 
				// The heading appears only on the first row of each letter. For example, with
				// "beijing" then "baoding", the first row shows "B" and the second hides it.
				if(position == getPositionForSection(section)){ 
					holder.info.setVisibility(View.VISIBLE); 
					holder.info.setText(city.getSortLetters().toUpperCase().charAt(0)+""); 
					
				}else{ 
					holder.info.setVisibility(View.GONE); 
				} 
				holder.title.setText(city.getName());
			} 
			return convertView;
		}
		
		/**
		 * 设置热门城市button物理上的显示
		 */
		private void setButtonInfo(ViewGroup hot_can, String info) {
			if(!TextUtils.isEmpty(info))
			{
				String[] infos = info.split(",");
				ArrayList<String> hots = new ArrayList<String>(4);
				
				for(String string : infos)
				{
					if(!TextUtils.isEmpty(string)) hots.add(string);
				}
				
				int hotsCount = hots.size();
				
				
				// All buttons are hidden first so that a recycled row does not keep names from an
				// earlier bind; then the first hotsCount children are filled in order.
				int count = hot_can.getChildCount();
				for(int i=0; i<count; i++)
				{
					hot_can.getChildAt(i).setVisibility(View.INVISIBLE);
				}
				
				for(int index = 0; index<hotsCount; index++)
				{
					TextView btn = (TextView)hot_can.getChildAt(index);
					btn.setVisibility(View.VISIBLE);
					btn.setTag(hots.get(index));
					btn.setText(hots.get(index));
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							String cityName=(String)v.getTag();
							// A hot button saves the city through setNormalCity and returns it
							// directly, without going through onItemClick.
							RrkdApplication.getInstance().getRrkdSettingConfigManager().setNormalCity(cityName);
                            intent.putExtra(NEARY_REQUEST_CITY_FLAG, cityName);
							context.setResult(RESULT_OK, intent);
							context.finish();
						}
					});
				}
			}
		}

		public class ViewHoder {
			
			public ViewGroup hot_can; 	
			
			public TextView title;
			public TextView info;

		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the char code of the upper-cased first sort letter, for example 83 for
			// "shanghai".
			return cities.get(position).getSortLetters().toUpperCase().charAt(0);
		}

		@Override
		public int getPositionForSection(int section) {
			// A linear scan that skips cities with an empty sort string and returns -1 when no
			// city starts with the letter, which the side bar checks for.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = cities.get(i).getSortLetters();
				if (TextUtils.isEmpty(sortStr) || sortStr.length() < 1) {
					continue;
				}
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}
		
		/**
		 * 提取英文的首字母，非英文字母用#代替。
		 */
		private String getAlpha(String str) {
			// Upper-cases the first non-blank character. For example, " beijing" gives "B", and
			// "3rd" gives "#".
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}

		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}
	

}
