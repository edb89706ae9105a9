/*
 * Turns incoming push messages into user feedback: vibration and a sound from the shared
 * RrkdMediaPlay, then a dialog, a notification or a broadcast. handlePushMessage is the entry
 * point. It plays the alert, then lets playImpl pick a display mode through playShowType and
 * dispatch to per-type builders. Those builders create dialogs or notifications whose
 * PendingIntents open the message box, a web page or order details. Every notification uses the
 * same id, so each new one replaces the last. handleSingleLogin goes through a Handler that shows
 * a toast and logs the user out.
 */
package cn.weldetro.merchant.session;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import cn.weldetro.common.app.RrkdContext;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.model.PushMessage;
import cn.weldetro.merchant.ui.message.MessageBoxActivity;
import cn.weldetro.merchant.ui.order.OrderDetailActivity;
import cn.weldetro.merchant.ui.webview.WebViewActivity;
import cn.weldetro.merchant.utils.DialogUtil;

import java.util.List;

import org.json.JSONObject;

public class RrkdMessageHandleManager {
    private static final String TAG = "RrkdMessageHandleManager";
    //消息类型
    public final static int MSG_TYPE_SYSTEM = 0x01;  		//系统消息
    public final static int MSG_TYPE_ORDER = 0x02;  			//订单消息
    public final static int MSG_TYPE_COUPON = 0x03;  		//优惠券
    /**
     * These jump-type values repeat the message-type numbers 0x01–0x03. They are compared against
     * getJt(), not getMsgType(), so the two sets do not clash.
     */
    public final static int MSG_TYPE_SYSTEM_NOJUMP =0x01;
    public final static int MSG_TYPE_SYSTEM_JUMPWEB =0x02;
    public final static int MSG_TYPE_SYSTEM_JUMP_ORDER =0x03;
    public final static int MSG_TYPE_SYSTEM_JUMP_COUPON =0x04;	
  //显示类型
    public final static int SHOW_NOTHIND =0x00;
    public final static int SHOW_DLG	=   0x01;
    public final static int SHOW_NOTIFY = 0x02;
    public final static int SHOW_BROADCAST =0x03;
    public final static int SHOW_ALL  =   0x04;
	
    private final Context mContext;
    private final NotificationManager mNotificationManager;
    private Dialog mPushDialog;
    private boolean mAppInForeground;

    /**
     * All notifications are posted under this one id, so a new push replaces the notification
     * already shown. NOTIFICATION_SINGLE_LOGIN is used only as a Handler Message.what, not as a
     * notification id.
     */
    private static final int NOTIFICATION_ID_BASE = 9527;
    private static final int NOTIFICATION_SINGLE_LOGIN =10198;

    public RrkdMessageHandleManager(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public void handlePushMessage(PushMessage pushMessage) {
        Logger.i(" [state] --- handlePushMessage:" + pushMessage.toString());
        // isApplicationInForeground returns true when this package owns the top task.
        mAppInForeground = isApplicationInForeground(mContext);
        RrkdMediaPlay rrkdMediaPlay = RrkdApplication.getInstance().getRrkdMediaPlay();
        int messageType = pushMessage.getMsgType();
        // System, order and coupon messages all vibrate and then play the same beep. Any other
        // type gets no sound. Both play calls check the user's settings and the call state
        // themselves.
        switch(messageType){
        case MSG_TYPE_SYSTEM:
        	//系统消息-铃声、震动
        	Logger.i(TAG, "消息类型:MSG_TYPE_SYSTEM");
        	rrkdMediaPlay.playVibrate();
        	rrkdMediaPlay.playDidiSound();
        	break;
        	
        case MSG_TYPE_ORDER:
        	 //订单消息-铃声、震动
        	Logger.i(TAG, "消息类型:MSG_TYPE_ORDER");
        	rrkdMediaPlay.playVibrate();
        	rrkdMediaPlay.playDidiSound();
        	break;
        	
        case MSG_TYPE_COUPON:
        	 //优惠券消息-铃声、震动
        	Logger.i(TAG, "消息类型:MSG_TYPE_COUPON");
        	rrkdMediaPlay.playVibrate();
        	rrkdMediaPlay.playDidiSound();
        	break;
        }
        // A RuntimeException while displaying is logged and kept inside this method, after the
        // sound has already played. A message whose getMsg() is null, for example, fails with a
        // NullPointerException in playShowType and ends here.
        try {
			playImpl(pushMessage);
			Logger.i(" [state] --- handlePushMessage: display message success");
		} catch (RuntimeException e) {
			//捕获展示消息过程中的异常
			e.printStackTrace();
			Logger.i(" [state] --- handlePushMessage: display message wrong");
		}
    }

    
    /**
     * For SHOW_ALL the dialog is attempted before the notification. For example, an order message
     * (0x02) maps to SHOW_ALL. playShowDialog has no case for it and does nothing, so only
     * processOrderMessageNotification runs.
     */
    private void playImpl(PushMessage pushMessage){
    	int mShowType = playShowType(pushMessage);
    	switch(mShowType){
    	case SHOW_DLG:
    		Logger.i(TAG,"消息提醒类型:SHOW_DLG");
    		playShowDialog(pushMessage);
    		break;
    		
    	case SHOW_NOTIFY:
    		Logger.i(TAG,"消息提醒类型:SHOW_NOTIFY");
    		playShowNotification(pushMessage);
    		break;
    		
    	case SHOW_BROADCAST:
    		Logger.i(TAG,"消息提醒类型:SHOW_BROADCAST");
    		playShowBroadcast(pushMessage);
    		break;
    		
    	case SHOW_ALL:
    		Logger.i(TAG,"消息提醒类型:SHOW_ALL");
    		playShowDialog(pushMessage);
    		playShowNotification(pushMessage);
    		break;

    	}
    }
    
    
    
    
    //处理消息提醒方式的逻辑
    private int playShowType(PushMessage pushMessage){
    	// Only the message type affects the result, so this returns SHOW_NOTIFY or SHOW_ALL. For
    	// example, type 0x01 gives SHOW_NOTIFY, 0x02 and 0x03 give SHOW_ALL, and an unknown 0x05
    	// gives SHOW_NOTIFY, which playShowNotification then ignores. Reading getJt() first throws
    	// if getMsg() is null.
    	int jumpType = pushMessage.getMsg().getJt();
    	int dataType = pushMessage.getMsg().getDt();
    	int msgType =pushMessage.getMsgType();
    	int showType =SHOW_NOTIFY;
    	switch(msgType){//消息提醒方式
    	case MSG_TYPE_ORDER:
    		showType =SHOW_ALL;
    		break;
    		
    	case MSG_TYPE_COUPON:
    		showType =SHOW_ALL;
    		break;
    	}
    	return showType;
    }
    
   
    
    
  //弹窗提醒
  	private void playShowDialog(PushMessage pushMessage) {
  		int msgType = pushMessage.getMsgType();
  		Logger.e(TAG,"playShowDialog"+msgType);
  		// Only system messages have a dialog builder; other types fall through without showing
  		// anything.
  		switch(msgType){
  		case RrkdMessageHandleManager.MSG_TYPE_SYSTEM:
  			processSystemMessageDialog(pushMessage);
  			break;
  		}
  	}
  	
  	private void processPopupInformationDialog(final PushMessage pushMessage){
  		
  	}
  	


    /*
    * *主要功能：顯示推送消息提醒
    * 
    */
    private void playShowNotification(PushMessage pushMessage) {
    	int msgType = pushMessage.getMsgType();
		switch(msgType){
		case RrkdMessageHandleManager.MSG_TYPE_SYSTEM:
			processSystemMessageNotification(pushMessage);
			break;
		case RrkdMessageHandleManager.MSG_TYPE_ORDER:
			processOrderMessageNotification(pushMessage);
			break;
		case RrkdMessageHandleManager.MSG_TYPE_COUPON:
			processCouponMessageNotification(pushMessage);
			break;
			
		}
    }

    
    /**
     * For order messages, sends an "action_scan_code" broadcast. The goodsId extra is added only
     * when gid is non-empty, so receivers see no extra rather than an empty string. Other types
     * send nothing.
     */
    private void playShowBroadcast(PushMessage pushMessage){
    	int msgType = pushMessage.getMsgType();
    	int jumpType = pushMessage.getMsg().getJt();
    	switch(msgType){
		case RrkdMessageHandleManager.MSG_TYPE_ORDER:{
			Intent intent = new Intent("action_scan_code");
			String gid = pushMessage.getMsg().getGid();
			if(!TextUtils.isEmpty(gid)){
				intent.putExtra("goodsId", gid);
			}
			mContext.sendBroadcast(intent);
			}
			break;
		}
    }
    

  //========================================================消息处理区=====================================================
    /**
     * 消息处理-弹出提醒Dialog
     * @param pushMessage
     */
    private void processSystemMessageDialog(final PushMessage pushMessage) {
    	int jumpType = pushMessage.getMsg().getJt();
    	int dataType = pushMessage.getMsg().getDt();
    	String message ="";
    	if(pushMessage!=null && pushMessage.getMsg() != null){
   		 message =pushMessage.getMsg().getContent();
    	}
    	
    	// A dialog is built only for the web-jump type; other jump types show nothing.
    	switch(jumpType){
    	case MSG_TYPE_SYSTEM_JUMPWEB:
    		View.OnClickListener rightListener = new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Dismisses and clears the stored dialog before navigating, so mPushDialog
    				// never points to a closed dialog. Only the most recent dialog is tracked.
    				if(mPushDialog != null && mPushDialog.isShowing()){
    					mPushDialog.dismiss();
    					mPushDialog = null;
    				}
  				 String web_url = pushMessage.getMsg().getUrl();

  				 Intent intent = new Intent(mContext, WebViewActivity.class);
  				 intent.putExtra("extral_web_url", web_url);
  				 // NEW_TASK is required when starting an activity from a context that is not an
  				 // Activity, such as the application context.
  				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
  				 mContext.startActivity(intent);
  			 }
    		 };
    		mPushDialog = DialogUtil.createSimpleOkDialog(
   				 mContext, R.string.mmp21, rightListener, message,R.string.mmp23);
    		mPushDialog.show();
    		break;

    	}
    	
    	
   
    }
    
   /**
    * 消息处理-弹出系统消息提醒Notification
    * @param pushMessage
    */
    private void processSystemMessageNotification(final PushMessage pushMessage){
    	int jumpType = pushMessage.getMsg().getJt();
    	int dataType = pushMessage.getMsg().getDt();
    	PendingIntent intent =null;
    	// Jump types 0x01 and 0x02 both open the message box with PARAM_MSG_TYPE 1. Type 0x03
    	// opens order details for the "gn" value in the expand JSON, with an empty string if the
    	// key is absent. Any other jump type, or a JSON parse failure, leaves intent null, and no
    	// notification is posted.
    	switch(jumpType){
    	case MSG_TYPE_SYSTEM_NOJUMP: //系统消息跳转-转入消息盒子
    		Intent jumpintent = new Intent(mContext,MessageBoxActivity.class);
   		     jumpintent.putExtra(MessageBoxActivity.PARAM_MSG_TYPE, 1);
   		     jumpintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   		     // Request code 0 with FLAG_UPDATE_CURRENT means a later PendingIntent for the same
   		     // target component updates the extras of the existing one instead of creating a new
   		     // one.
   		     intent =PendingIntent.getActivity(mContext, 0, jumpintent, PendingIntent.FLAG_UPDATE_CURRENT);
    		break;
    	case MSG_TYPE_SYSTEM_JUMPWEB: //浏览器跳转 --- 转入消息盒子
    		Intent intentweb = new Intent(mContext,MessageBoxActivity.class);
    		intentweb.putExtra(MessageBoxActivity.PARAM_MSG_TYPE, 1);
    		intentweb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent =PendingIntent.getActivity(mContext, 0, intentweb, PendingIntent.FLAG_UPDATE_CURRENT);
    		break;
    	case MSG_TYPE_SYSTEM_JUMP_ORDER: //订单跳转
    		try {
    			JSONObject objExpand = new JSONObject(pushMessage.getMsg().getExpand());
    			String gn = objExpand.optString("gn", "");
    			Intent orderIntent = new Intent(mContext, OrderDetailActivity.class);
    			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			orderIntent.putExtra(OrderDetailActivity.PARAM_ORDER_ID, gn);
    			intent =PendingIntent.getActivity(mContext, 0, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    			
            } catch (Exception e) {
                e.printStackTrace();
            }
    		break;
    	}
    	if(pushMessage != null && intent!=null){
	       	 String notify_message ="";
	       	 if(pushMessage.getMsg() != null){
	       		 notify_message =pushMessage.getMsg().getContent();
	       	 }
	         // Auto-cancel removes the notification when it is tapped. setLights takes the LED
	         // color, then 500 ms on and 1000 ms off.
	         Notification noti = new NotificationCompat.Builder(mContext).
	        		 setContentTitle("您有新的消息").
	        		 setContentText(notify_message).
                     setTicker(notify_message).
	             setSmallIcon(R.drawable.ic_launcher).
	             setContentIntent(intent). 
	             setAutoCancel(true).
	             setLights(0xff0000ff, 500, 1000).build();
	         mNotificationManager.notify(NOTIFICATION_ID_BASE,noti);
        }

    }
    
    /**
     * 消息处理-弹出订单消息提醒Notification
     * @param pushMessage
     */
     private void processOrderMessageNotification(final PushMessage pushMessage){
     	 PendingIntent intent = null;
    	 // Always targets order details with the "gn" value from the expand JSON. If parsing
    	 // fails, the exception is swallowed, intent stays null and nothing is posted.
    	 try {
       	    JSONObject objExpand = new JSONObject(pushMessage.getMsg().getExpand());
   	        String gn = objExpand.optString("gn", "");
   	        Intent orderIntent = new Intent(mContext, OrderDetailActivity.class);
   	        orderIntent.putExtra(OrderDetailActivity.PARAM_ORDER_ID, gn);
            intent =PendingIntent.getActivity(mContext, 0, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
       } catch (Exception e) {
       }
       
       if(pushMessage != null && intent!=null){
      	 String notify_message ="";
      	 if(pushMessage.getMsg() != null){
      		notify_message =pushMessage.getMsg().getContent();
      	 }
        Notification noti = new NotificationCompat.Builder(mContext).
       		 setContentTitle("您有新的消息").
       		 setContentText(notify_message).
       		 setTicker(notify_message).
             setSmallIcon(R.drawable.ic_launcher).
             setContentIntent(intent). 
             setAutoCancel(true).
             setLights(0xff0000ff, 500, 1000).build();
        mNotificationManager.notify(NOTIFICATION_ID_BASE,noti);
       }
    	
    }
    
    /**
     * 消息处理-弹出优惠券消息提醒Notification
     * @param pushMessage
     */
    private void processCouponMessageNotification(final PushMessage pushMessage){
    	PendingIntent intent = null;
    	// Reads gid and gtype from the expand JSON; gtype defaults to 500. A notification is
    	// posted only when intent has been set before the check below.
    	try {
    		JSONObject objExpand = new JSONObject(pushMessage.getMsg().getExpand());
    		String gid = objExpand.optString("gid","");
    		int gtype = objExpand.optInt("gtype",500);
        } catch (Exception e) {
        }
    	
    	if(pushMessage != null && intent!=null){
       	 String notify_message ="";
       	 if(pushMessage.getMsg() != null){
       		 notify_message =pushMessage.getMsg().getContent();
       	 }
         Notification noti = new NotificationCompat.Builder(mContext).
        		 setContentTitle("您有新的消息").
        		 setContentText(notify_message).
        		 setTicker(notify_message).
             setSmallIcon(R.drawable.ic_launcher).
             setContentIntent(intent). 
             setAutoCancel(true).
             setLights(0xff0000ff, 500, 1000).build();
         mNotificationManager.notify(NOTIFICATION_ID_BASE,noti);
	     }
    }
    
    //==========================================================================singleLogin========================================
    
    /**
     * 账号在其他设备登陆
     */
    public void handleSingleLogin(String msg) {
    	// Packs the text under "msg" and posts it to the handler, so the toast and logout run on
    	// the handler's thread rather than the caller's.
    	Bundle bundle =new Bundle();
    	bundle.putString("msg", msg);
    	Message singLoginMsg = new Message();
    	singLoginMsg.setData(bundle);
    	singLoginMsg.what =NOTIFICATION_SINGLE_LOGIN;
    	handler.sendMessage(singLoginMsg);
    }
    
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * manager. That thread therefore needs a Looper, and the handleMessage work runs there.
     */
    private Handler handler =new Handler(){
    	@Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case NOTIFICATION_SINGLE_LOGIN:  
                ToastUtil.showToast(RrkdContext.getContext(), "账号在其他设备上登录或登录失效！");  
                RrkdApplication.getInstance().logout();
                break; 
            }
    	}
    };
    
    
    /***********
	     * 判断应用是否在前台运行
	     * 
	     * @param context
	     * @return 应用在前台：true 在后台：false
	     */
	    private boolean isApplicationInForeground(Context context) {    
	        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
	        // Asks for the single top task. An empty list counts as background.
	        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);    
	        if (!tasks.isEmpty()) {    
	            ComponentName topActivity = tasks.get(0).topActivity;    
	            if (topActivity.getPackageName().equals(context.getPackageName())) {    
	            	Logger.i(TAG,"应用运行在前台");
	                return true;  
	            }    
	        } 
	        Logger.i(TAG,"应用运行在后台");
	        return false;  
	    }  

}
