/*
 * Module lifecycle hooks that only defer to BaseModule's setup and release, adding no map state.
 */
package cn.weldetro.common.modules.map;

import android.content.Context;

import cn.weldetro.common.modules.BaseModule;

public class MapManager extends BaseModule{

	
	@Override
	public void setup(Context context) {
		super.setup(context);
	}
	@Override
	public void release() {
		super.release();
	}
	
}
