package cn.weldetro.common.app;

import android.os.Environment;

import java.io.File;

public class Config {
	public static final String FILE_NAME_BROADCAST = "broadcast_rang";
	public static final String HOME_DIR = "cn.weldetro.merchant";
	public static final String EXPRESS_VOICE_DIR = "expresses";
	public static final String AMR = ".amr";
	public static final String PACKAGE = "cn.weldetro.merchant";
	/**
	 * Computed once at class load: the external storage root, then cn.weldetro.merchant, then
	 * expresses.
	 */
	public static String dir = Environment.getExternalStorageDirectory().getAbsolutePath().toString()+File.separator+ Config.PACKAGE +File.separator+ EXPRESS_VOICE_DIR;
	
}
