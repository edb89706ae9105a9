/*
 * Static helpers used across the merchant screens: input checks on EditText fields, text
 * formatting for phone numbers, money and remaining time, string-to-number parsing that falls back
 * to zero, and device checks for storage, GPS and installed apps. Several methods show a toast or
 * start an activity as a side effect, so they need a live Context or Activity. getLocalVoiceFile
 * relies on checkSD to choose where cached audio lives. getOrderList turns a JSON array into Order
 * objects, using the logged-in user's goods category and a sender address supplied by the caller.
 */
package cn.weldetro.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import cn.weldetro.common.util.MD5Util;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.Order;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools{
	/**
	 * 检查EditText输入是否合法
	 */
	public static boolean checkInput(EditText... views){
		// Fields are checked in argument order and the loop stops at the first blank one, so only
		// that field gets focus. An empty argument list returns true.
		boolean isOk = true;

		String info;
		for (EditText editText : views) {
			info = editText.getText().toString().trim();
			if (TextUtils.isEmpty(info)){
				isOk = false;
				editText.requestFocus();
				break;
			}
		}
		return isOk;
	}


	/**
	 * Only rejects null or empty input; the length and digits are not checked.
	 */
	public static boolean checkPhoneNumber(String info){
		boolean isOk = true;
		if (TextUtils.isEmpty(info)){
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 转换城市名称:超过两个字时只保留前两个字
	 * @param city
	 * @return
	 */
	public static String converCity2ShortString(String city){
		// Null or empty is returned unchanged. For example, "北京市" becomes "北京".
		if (TextUtils.isEmpty(city)) return city;
		String tmpCity = city;
		if (tmpCity.length()>2) tmpCity = tmpCity.substring(0,2);
		return tmpCity;
	}

    /**
     * 检查SDcard挂载状态
     *
     * @return true---SDcard挂载
     * false--SDcard未挂载
     */
    public static boolean checkSD(Context context){
        boolean isOk=true;
        // 判断是否装载目标sd卡
        String status = Environment.getExternalStorageState();
        // Besides returning false, this shows a long toast, so every caller (getLocalVoiceFile
        // included) can surface this message to the user.
        if (!status.equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(context, "储存卡已拔出，头像、图片、语音等将不可用！", Toast.LENGTH_LONG).show();
            isOk=false;
        }
       return isOk;
    }

    /**
     * 创建文件夹
     * @param dirFile
     * @return
     */
    public static boolean createDir(String dirFile) {
        File file = new File(dirFile);
        if (file.exists()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }
    /**
     * 创建文件夹
     * @param dirFile
     * @return
     */
    public static boolean createVoiceDir(String dirFile) {
        File file = new File(dirFile);
        if (file.exists()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }
	/*
    * 电话按字段切分 12345678911 -> (123) 4567-8911*/

	public static  String mobileFormat(String mobile){
		// Only 11-character input is reformatted; any other length, or an 11-character string the
		// pattern does not match, is returned as it came.
		if(mobile.length() == 11) {
			Pattern regex = Pattern.compile("^\\(?([0-9]{3})\\)?[-. ]?([0-9]{4})[-.?]?([0-9]{4}){1}");
			String formattedNumber = mobile;
			Matcher regexMatcher = regex.matcher(mobile);

			if (regexMatcher.find()) {
				formattedNumber = regexMatcher.replaceAll("($1) $2-$3");
			}
			mobile = formattedNumber;
		}
		return mobile;
	}

	
	/**
	 * 验证输入内容长度验证
	 * @param editText
	 * @param minLen 最小长度
	 * @param maxLen 最大长度
	 * @return
	 */
	public static boolean verifyContentLength(EditText editText, int minLen, int maxLen){
		boolean result = false;
		if(editText != null){
			Editable edText = editText.getEditableText();
			if(edText != null){
				// Counts the raw, untrimmed characters, so spaces count; both bounds are
				// inclusive. A null view or editable gives false.
				int length = edText.length();
				if(length >= minLen && length <= maxLen){
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * 系统拨号
	 * @param context
	 * @param phoneNum
	 */
	public static void callSystemDialAction(Context context, final String phoneNum){
		if(TextUtils.isEmpty(phoneNum)){
			//为空弹出toast
			ToastUtil.showToast(context, "电话号码为空");
		}else{
			Uri uri = Uri.parse("tel:" + phoneNum);
			if(uri != null){
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to press call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(intent);
			}else{
				//无效号码toast
				ToastUtil.showToast(context, "错误的电话号码");
			}
			
		}
		
	}

	/**
	 * 格式化价格
	 * @param price
	 * @return
	 */
	public static String formatMoney(double price){
		DecimalFormat format = new DecimalFormat();
		// Always two decimals with thousands grouping: 1234.5 gives "1,234.50", 0 gives "0.00".
		format.applyPattern("###,##0.00");
		return format.format(price);
	}

	/**
	 * 格式化价格
	 * @param price
	 * @return
	 */
	public static String formatMoney(String price){
		String num = "0";
		if (TextUtils.isEmpty(price)) return "0.00";
		try{
			num = price;
			// The input is treated as an amount in cents: "123456" becomes 1234.56 and is shown as
			// "1,234.56". Unparseable text goes through parseDouble as 0 and comes out "0.00".
			double number = parseDouble(num);
			DecimalFormat formater = new DecimalFormat("###,##0.00");
			num = formater.format(number/100);
		}catch (NumberFormatException e){

		}
		return num;

	}
	public static double parseDouble(String s) {  
	    double value = 0.0;  
	    // Null or empty input yields 0.0; any parse failure is logged and also yields 0.0, so
	    // callers cannot tell "0" from bad input.
	    if (TextUtils.isEmpty(s)) {  
	        s = "0.0";  
	    }  
	    try {  
	        value = Double.valueOf(s.trim()).doubleValue();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    } catch (Throwable e) {  
	        e.printStackTrace();  
	    }  
	    return value;  
	} 
	
	public static int parseInt(String s) {  
	    int value = 0;  
	    if (TextUtils.isEmpty(s)) {  
	        s = "0";  
	    }  
	    try {  
	        // Decimal text such as "12.5" fails Integer.parseInt and returns 0.
	        value = Integer.parseInt(s.trim());   
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    } catch (Throwable e) {  
	        e.printStackTrace();  
	    }  
	    return value;  
	} 
	
	/**
	 * 全角转半角
	 * @param input String.
	 * @return 半角字符串
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i< c.length; i++) {
			// 12288 is the full-width (ideographic) space, mapped to ASCII space 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms are shifted down by 65248 to their ASCII twin, e.g. full-width '０'
			// (65296) becomes '0' (48).
			if (c[i]> 65280&& c[i]< 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 判断gps是否打开
	 */
	public static boolean isGpsOn(Activity activity) {
		boolean isOpen = true;
		// A null activity, or no location service, is reported as GPS on.
		if (activity==null) return isOpen;

		LocationManager lm=(LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		if(lm!=null){
			isOpen = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		}
		Log.d("isGpsOn",""+isOpen);
		return isOpen;
	}

    public static void openSettings(Activity context, int requestCode){
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // The result comes back to the activity's onActivityResult with this requestCode, where
        // callers can recheck isGpsOn.
        context.startActivityForResult(settingsIntent, requestCode);
    }


	public static String formatResidualtime(String residualtime){
		String orderTime = "00:00";
		if (!TextUtils.isEmpty(residualtime)){
			try {
				// Input is in seconds. 3725 gives h=1, m=2 and "剩余1小时2分"; anything under 60 gives
				// "超时啦!". Negative or non-numeric input keeps "00:00".
				int rtime = Integer.parseInt(residualtime);

				int h = rtime/3600;
				int m = rtime%3600/60;

				if (h>0){
					orderTime = "剩余"+h+"小时"+m+"分";
				}else if (m>0){
					orderTime = "剩余"+m+"分";
				}else if (h==0&&m==0){
					orderTime = "超时啦!";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return orderTime;
	}

	/**
	 * 时间倒计时格式化
	 * @param residualtime 单位：秒
	 * @return
	 */
	public static String formatCountDownTime(int residualtime){
		String orderTime;
        // Whole hours are dropped by the %3600, so 3725 seconds shows like 125 seconds: "2分5秒".
        // Zero or negative input gives "支付超时!".
        int m = residualtime%3600/60;
        int s = residualtime%3600%60;
        if (m>0){
            orderTime = m+"分"+s+"秒";
        }else if (s>0){
            orderTime = s+"秒";
        }else {
            orderTime = "支付超时!";
        }
		return orderTime;
	}

	public static boolean isZhiXiaShi(String cityname){
		// True when the name contains any of the four listed city names; null or empty gives
		// false.
		return !TextUtils.isEmpty(cityname)&&(cityname.contains("北京市")||cityname.contains("上海市")||cityname.contains("重庆市")||cityname.contains("天津市"));
	}

    public static File getLocalVoiceFile(String url){
        File f;

        if(Tools.checkSD(RrkdApplication.getInstance())){

            String DIR = Environment.getExternalStorageDirectory().getAbsolutePath().toString()+ File.separator+"cn.weldetro.merchant"+File.separator+"expresses";
            // The cache file name is the MD5 of the URL plus ".amr", so the same URL always maps
            // to the same path. The path sits on external storage when it is mounted, otherwise in
            // the app cache dir.
            String locallFile = DIR+File.separator+ MD5Util.MD5Encode(url)+".amr";
            f = new File(locallFile);
            if (f.exists()){
                return f;
            }
        }else{
            String locallFile = RrkdApplication.getInstance().getCacheDir().getAbsolutePath()+File.separator+MD5Util.MD5Encode(url)+".amr";
            f = new File(locallFile);
            if (f.exists()){
                return f;
            }
        }
        // The File is returned whether or not it exists yet, so callers must check exists() before
        // reading, or use it as the download target.
        return f;
    }

    /**
     * 检查是否安装了某个app
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(Context context, String packageName){
            //获取packagemanager
            final PackageManager packageManager = context.getPackageManager();
            //获取所有已安装程序的包信息
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            //逐一比较已安装程序的包名
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                // Compared case-insensitively against every installed package's name.
                if (pn.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        return false;
    }



    /**
     * 检测字符串是否是数字
     */
    public static boolean isNumber(String str) {
        String reg = "[0-9]+";
        // Needs one or more ASCII digits and nothing else: an empty string, a sign or a decimal
        // point gives false.
        return str.matches(reg);
    }

	/**
	 * 读取AndroidManifest.xml中application节点下的<meta-data>标签内容
	 * @param context
	 * 		上下文
	 * @param dataName
	 * 		<meta-data>标签中的name属性（android:name）
	 * @return
	 */
	public static String getMainfestApplicationValue(Context context, String dataName) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo.metaData.getString(dataName);
	}

	public static List <Order> getOrderList(String result, Address currentAddress){
		// Read once from the logged-in user and stamped as the goods name on every order in the
		// list.
		String goodsCategory = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getGoodsCategory();
		List <Order> orderList = new ArrayList<Order>();
		try {
			JSONArray array = new JSONArray(result);
			int len = array.length();
			for (int i = 0;i < len;i++){
				JSONObject jsonObject = array.getJSONObject(i);
				Order order = new Order();
				// Sender fields all come from the caller's address, so every order in the list
				// shares one sender.
				order.setSendProvince(currentAddress.getProvince());
				order.setSendCity(currentAddress.getCity());
				order.setSendAddress(currentAddress.getAddress());
				order.setSendMobile(currentAddress.getMobilePhone());
				order.setSlat( currentAddress.getLat());
				order.setSlon(currentAddress.getLon());

				order.setReceiveCity(jsonObject.optString("city"));
				order.setReceiveAddress(jsonObject.optString("address"));
				order.setReceiveName(jsonObject.optString("name"));
				order.setReceiveMobile(jsonObject.optString("phone"));
				order.setGoodsName(goodsCategory);
				// optDouble gives NaN when lat/lon is missing; optString gives "" for missing text
				// fields.
				order.setRlat(jsonObject.optDouble("lat"));
				order.setRlon(jsonObject.optDouble("lon"));
				order.setTakeout_platform_id(jsonObject.optString("takeout_platform_id"));
				order.setTakeout_order_id(jsonObject.optString("takeout_order_id"));
				// Weight, cost and transport are fixed values here, not read from the JSON.
				order.setGoodsWeight(1);
				order.setGoodsCost(100);
				order.setTransport("0");
				int platform_id = jsonObject.optInt("takeout_platform_id");
				// Remark is daySn plus a platform label for ids 1 to 3; any other id leaves the
				// remark unset.
				if (platform_id == 1){
					order.setRemark(jsonObject.optString("daySn")+"#饿了么");
				}else if (platform_id == 2){
					order.setRemark(jsonObject.optString("daySn")+"#美团外卖");
				}else if (platform_id == 3){
					order.setRemark(jsonObject.optString("daySn")+"#百度外卖");
				}
				orderList.add(order);
			}
		} catch (JSONException e) {
			// A malformed element stops parsing, and the orders built before it are still
			// returned.
			e.printStackTrace();
		}
		return orderList;
	}
}
