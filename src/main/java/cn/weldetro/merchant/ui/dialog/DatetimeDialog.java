/*
 * Shows a bottom-anchored picker for a pickup slot, with a day wheel (today, tomorrow, the day
 * after), an hour wheel and a quarter-hour minute wheel. In onCreate, DaysEntities turns the
 * current time plus the constructor's day, hour and minute offsets into a nested list of days,
 * hours and minute labels. The adapters and update methods feed that list into the three wheels.
 * Changing the day rebuilds the hour and minute wheels, changing the hour rebuilds the minute
 * wheel, and entity.currentEntity holds the day whose hours the hour wheel shows. OK turns the
 * chosen day name back into a calendar date and reports it with the hour and minute labels
 * stripped of their suffixes.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.widget.wheel.AbstractWheel;
import cn.weldetro.merchant.widget.wheel.OnWheelChangedListener;
import cn.weldetro.merchant.widget.wheel.OnWheelScrollListener;
import cn.weldetro.merchant.widget.wheel.WheelVerticalView;
import cn.weldetro.merchant.widget.wheel.adapter.AbstractWheelTextAdapter;
import cn.weldetro.merchant.widget.wheel.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DatetimeDialog extends Dialog {

	private Button okButton;
	private Button cancelButton;

	private WheelVerticalView dayView;
	private WheelVerticalView hourView;
	private WheelVerticalView minuView;
	
	/**
	 * Built in onCreate, and every wheel reads its items from it, so none of the wheel methods can
	 * run before onCreate.
	 */
	private DaysEntities entity;
	
	/**
	 * Offsets added to the current time before slots are built; extra_day also cuts how many of
	 * the three days are offered.
	 */
	private int extra_day = 0;
	private int extra_minite = 0;
	private int extra_hour = 0;
	
	/**
	 * Callbacks for the two buttons; the dialog never dismisses itself, so closing is left to the
	 * listener.
	 */
	public interface OnBtnClickListener{
		
		public abstract void onOkClickListener(int year,int month,int day,String hour,String minute);
		
		public abstract void onCancelClickListener();
	}
	
	private OnBtnClickListener btnListener;
	
	public DatetimeDialog(Context context) {
		 this(context,0, null);
	}
	
	public DatetimeDialog(Context context,int theme,OnBtnClickListener listener) {
		super(context, theme);
		this.btnListener = listener;
	}
	
	public DatetimeDialog(Context context,int theme,int day,int hour,int minite, OnBtnClickListener listener) {
		super(context, theme);
		this.btnListener = listener; 
		this.extra_day = day;
		this.extra_hour = hour;
		this.extra_minite = minite;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_date, null);
        setContentView(view);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setGravity(Gravity.BOTTOM);  
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

       
        // Taken once here, so both the slot list and the date reported on OK rest on this instant,
        // and a dialog left open keeps offering the times computed when it was created.
        mCalendar = Calendar.getInstance(Locale.CHINA);
        entity = new DaysEntities(mCalendar,extra_day,extra_hour,extra_minite);
        okButton = (Button) view.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With no listener the OK button does nothing, not even close the dialog.
				if(btnListener!=null){
					int dayIdx = dayView.getCurrentItem();
					int hourIdx = hourView.getCurrentItem();
					int minuIdx = minuView.getCurrentItem();	
					DaysEntity day = entity.dates.get(dayIdx);
					MyHours hour = day.hours.get(hourIdx);
					String minu = hour.minus.get(minuIdx);
					// The day name is the only link back to a date: today maps to offset 0,
					// tomorrow to 1, the day after to 2, and any other name falls back to 0.
					int dayOff = 0;
					if(day.dayName.equalsIgnoreCase("今天"))
						dayOff = 0;
					else if(day.dayName.equalsIgnoreCase("明天"))
						dayOff = 1;
					else if(day.dayName.equalsIgnoreCase("后天"))
						dayOff = 2;
					// Cloned so that adding the day offset leaves mCalendar unchanged for later
					// presses; MONTH is passed on as Calendar gives it, counting from 0.
					Calendar cln = (Calendar) mCalendar.clone();
					cln.add(Calendar.DAY_OF_YEAR, dayOff);
					int yearTmp = cln.get(Calendar.YEAR);
					int monthTmp = cln.get(Calendar.MONTH);
					int dayTmp = cln.get(Calendar.DAY_OF_MONTH);
					// The pick-up-now row has no 点 suffix and a single empty minute, so for it the
					// listener gets that label as the hour and an empty minute string.
					btnListener.onOkClickListener(yearTmp, monthTmp, dayTmp, hour.hour.replace("点", ""), minu.replace("分", ""));
					// The cancel callback follows every confirmed pick, so whatever the listener
					// does on cancel, such as closing, also happens after OK.
					btnListener.onCancelClickListener();
				}
			}
		});
        
        cancelButton = (Button) view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(btnListener!=null)
					btnListener.onCancelClickListener();
				
			}
		});
        
        dayView = (WheelVerticalView) view.findViewById(R.id.day);
        hourView = (WheelVerticalView) view.findViewById(R.id.hour);
        minuView = (WheelVerticalView) view.findViewById(R.id.minu);
        dayView.setVisibleItems(4);
        dayView.setViewAdapter(new DaysAdapter(getContext()));
        dayView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Positions reported in the middle of a drag or fling are skipped;
				// onScrollingFinished below does the same update once the wheel stops.
				if (!scrollingDay) {
					try {
						DaysEntity day = entity.dates.get(newValue);
						// The hour wheel is rebuilt before decideToUpdateMinus reads its index, so
						// that index has already been clamped to the new day's hours.
						updateHour(hourView, day, newValue);
						entity.currentDayIndex = newValue;
						entity.currentDay = day.dayName;
						entity.currentEntity = day;
						
						decideToUpdateMinus(day);
						
					} catch (Throwable e) {
						
					}
					
				}
			}
		});
        // Fills the hour and minute wheels for the first day. When the time check in DaysEntities
        // failed, dates is empty, the lookup throws and the wheels stay empty while the posted
        // dismiss is pending.
        try {
        	setHourView(hourView, entity.dates.get(dayView.getCurrentItem()),dayView.getCurrentItem());
		} catch (Exception e) {
		}
        
        
        
        dayView.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				scrollingDay = true;
			}
			
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				scrollingDay = false;
				try {
					int newValue= dayView.getCurrentItem();
					DaysEntity day = entity.dates.get(newValue);
					updateHour(hourView, day, newValue);
					entity.currentDayIndex = newValue;
					entity.currentDay = day.dayName;
					entity.currentEntity = day;
					
					decideToUpdateMinus(day);
					
				} catch (Throwable e) {
				}
			}
		});
        hourView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (!scrollingHour) {
					try {

						// currentEntity is the day whose hours the hour wheel holds, which can
						// differ from the day wheel's position while that wheel is still
						// scrolling.
						DaysEntity day = entity.currentEntity;
						if (day != null) {
							updateMinus(minuView, day.hours.get(newValue),minuView.getCurrentItem());
						}
					} catch (Throwable e) {
					}
				}
			}
		});
        hourView.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				scrollingHour = true;
			}
			
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				scrollingHour = false;
				try {

					DaysEntity day = entity.currentEntity;
					int newValue = hourView.getCurrentItem();
					updateMinus(minuView, day.hours.get(newValue),minuView.getCurrentItem());
					
				} catch (Throwable e) {
				}
				
			}
		});
        // Ends on the first day after a real change of index, rather than a selection of the item
        // already current.
        dayView.setCurrentItem(1);
        dayView.setCurrentItem(0);
    }
    
    /**
     * True while the matching wheel is being dragged or flung; that wheel's change listener
     * ignores events until the scroll ends.
     */
    private boolean scrollingDay = false;
    private boolean scrollingHour = false;

	private Calendar mCalendar;
	
	/**
	 * Loads day currentItem's hours and minutes and records it as the current day; the daysEntity
	 * argument is not read, and the day is looked up again by index.
	 */
	private void setHourView(WheelVerticalView hourView,DaysEntity daysEntity,int currentItem){
		DaysEntity day = entity.dates.get(currentItem);
		updateHour(hourView, day, currentItem);
		entity.currentDayIndex = currentItem;
		entity.currentDay = day.dayName;
		entity.currentEntity = day;
		
		decideToUpdateMinus(day);
    }
    
    /**
     * Keeps the current minute index when the hour has that many entries, otherwise starts at the
     * first minute. Example: with 45分 (index 3) selected under 11点, moving to 10点 with only 15, 30
     * and 45 falls back to index 0.
     */
    protected void decideToUpdateMinus(DaysEntity day) {
    	int currentHour = hourView.getCurrentItem();
    	MyHours hourTmp = day.hours.get(currentHour);
    	int currentMinuTmp = minuView.getCurrentItem();
    	if(hourTmp!=null){
    		if(hourTmp.minus.size()-1<currentMinuTmp){
    			updateMinus(minuView,hourTmp,0);
    		}
    		else{
    			updateMinus(minuView,hourTmp,currentMinuTmp);
    		}
    	}
	}

	/**
	 * Replaces the minute wheel's adapter with this hour's labels and keeps currentItem, or moves
	 * to the last label if currentItem is past the end.
	 */
	protected void updateMinus(WheelVerticalView minu,MyHours hour,int currentItem){
		ArrayList<String> minutes = hour.minus;
		String[] item = minutes.toArray(new String[]{});
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), item);  
        adapter.setItemResource(R.layout.country_layout);  
        adapter.setItemTextResource(R.id.country_name);  
        minu.setViewAdapter(adapter);
        int len = item.length - 1;
        if(len<currentItem){
            if(len<=0)	len = 0;
            minu.setCurrentItem(len);
        }
        else
            minu.setCurrentItem(currentItem);
	}
	
	/**
	 * Replaces the hour wheel's adapter with the day's hour labels, then keeps the wheel's
	 * previous index if the new list still has it, else moves to the last hour. Example: at index
	 * 5, switching to a day with 3 hours selects index 2.
	 */
	protected void updateHour(WheelVerticalView hourView,DaysEntity daysEntity,int currentItem){
		ArrayList<MyHours> hour = daysEntity.hours;
		int len = hour.size();
		String[] item = new String[len];
		for (int i = 0; i < len; i++) {
			item[i] = hour.get(i).hour;
		}
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), item);  
        adapter.setItemResource(R.layout.country_layout);  
        adapter.setItemTextResource(R.id.country_name);  
        hourView.setViewAdapter(adapter);
        int currentHour = hourView.getCurrentItem();
        
        len = item.length - 1;
        if(len<currentHour){
        	if(len<0)	len = 0;
        	hourView.setCurrentItem(len);
        }
        else
        	hourView.setCurrentItem(currentHour);
    }
	
	/**
	 * Day wheel items are read from entity.dates on each call, so the count and names follow that
	 * list.
	 */
	private class DaysAdapter extends AbstractWheelTextAdapter{
		protected DaysAdapter(Context context) {
			super(context, R.layout.country_layout, NO_RESOURCE);
			setItemTextResource(R.id.country_name);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
		
		@Override
		public int getItemsCount() {
			return entity.dates.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return entity.dates.get(index).dayName;
		}
		
		
	}
    
	/**
	 * Builds the day, hour and minute tree from a calendar and offsets, and records which day the
	 * wheels currently show.
	 */
	public class DaysEntities{
		
		public int currentHourIndex;
		public int currentDayIndex;
		public String currentMinu;
		public String currentHour;
		public String currentDay;
		
		public DaysEntity currentEntity;
		
		/**
		 * Only the first day built starts at the computed hour and minute; later days start at
		 * midnight.
		 */
		boolean isFirst = true;
		
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
		public ArrayList<DaysEntity> dates = new ArrayList<DaysEntity>();

		public DaysEntities(Calendar calendar,int extra_day,int dHour,int dMinus) {
			int month = calendar.get(Calendar.MONTH) + 1;
			calendar.get(Calendar.DATE);
			int hour =  calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Number of days offered, counted back from the day after tomorrow: 3 means today,
			// tomorrow and the day after, and each day added by extra_day or by hour overflow
			// drops the earliest.
			int dayOfPlay = 3 - extra_day;
			 minute += dMinus;
			 hour +=dHour;
			// Carries whole hours out of the minutes, then pushes anything past the last quarter
			// (minutes 46 to 59) to the start of the next hour.
			while(minute>=60){
				hour++;
				minute -=60;
			}
			if(minute>45){
				minute = 0;
				hour++;
			}
			// Each 24 hours crossed moves the first offered day forward. Example: 23:50 with no
			// offsets becomes 24:00, then 00:00 with dayOfPlay 2, so only tomorrow and the day
			// after are built.
			while(hour>=24){
				hour -=24;
				dayOfPlay--;
			}
			// A zero or out-of-range count leaves no day to offer, so dates stays empty and the
			// dialog closes.
			if(dayOfPlay==0 || dayOfPlay>3 ||dayOfPlay<0){
				ToastUtil.showToast(getContext(),"系统时间参数有误！");
				// Posted, because a dismiss during onCreate comes before show() ends and is ignored.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						DatetimeDialog.this.dismiss();
					}
				});
			}
			else{
				int currentHour = hour;
				int currentMinute = minute;
				String[] dayStr = new String[]{"今天","明天","后天"};
				// Starts at the first day still offered: dayOfPlay 3 starts at today, 2 at
				// tomorrow and 1 at the day after.
				for(int udx = 3 - dayOfPlay;udx<3;udx++){
					DaysEntity day = new DaysEntity();
					day.dayName = dayStr[udx];
					
					if(isFirst){
						isFirst = false;
					}
					else{
						currentHour = 0;
						currentMinute = 0;
					}
					ArrayList<MyHours> hours = day.hours;
					
					// Starts one hour early to leave room for the pick-up-now row; at hour 0 there
					// is no earlier hour, so the loop starts at 0 and no such row is built.
					for(int i = currentHour - 1 >= 0?(currentHour - 1):0; i < 24; i++){
						MyHours hourEntry = new MyHours();
						String time;
						if(currentHour >= 0){
							// the hour before the first slot is the "pick up now" entry, offered only when the range starts today
							if(i==currentHour-1){
								if(dayOfPlay==3){
									time = "立即取货";
									hourEntry.hour = time;
								}
								else{
									continue;
								}
							}
							else if(i == currentHour){
								time = String.format("%02d点", i);
								hourEntry.hour = time;
								// Only the starting hour keeps the computed minute; every later
								// hour offers all four quarters.
								currentMinute = minute; 
							}
							else{
								time = String.format("%02d点", i);
								hourEntry.hour = time;
								currentMinute = 0;
								
							}
						}
						ArrayList<String> minus = hourEntry.minus;
						// Steps through quarters from the start minute, each rounded up by
						// convert. Example: at 10:07, t = 7, 22, 37 gives 15分, 30分, 45分, so today
						// lists pick up now, then 10点 with those three, then 11点 to 23点 with 00 to
						// 45.
						for(int t = currentMinute;t<=45;t+=15){
							
							// The pick-up-now row gets one empty minute so the minute wheel still
							// has an item to select.
							if("立即取货".equals(hourEntry.hour)){
								minus.add("");
								break;
							}
							int tUse = convert(t);
							String minu = String.format("%02d分", tUse);
							
							minus.add(minu);
						}
						hours.add(hourEntry );
					}
					dates.add(day);
				}
			}
			
		}

		/**
		 * Rounds a minute up to the next quarter: 1 to 14 become 15, 16 to 29 become 30 and 31 to
		 * 44 become 45, while exact quarters stay as they are.
		 */
		private int convert(int time) {
			int t = time;
				if(time > 0 && time < 15)
					t = 15;
				if(time > 15 && time < 30)
					t = 30;
				if(time > 30 && time < 45)
					t = 45;
				if(time > 45)
					t = 0;
			return t;
		}
	};
	
	/**
	 * One offered day: its display name and its hours in wheel order.
	 */
	public class DaysEntity{
		public String dayValue;
		public String dayName;
		public ArrayList<MyHours> hours = new ArrayList<MyHours>() ;
	};
	
	/**
	 * One hour row: its label and the minute labels offered under it.
	 */
	public class MyHours{
		public String hour;
		public ArrayList<String> minus = new ArrayList<String>();
	}
}
