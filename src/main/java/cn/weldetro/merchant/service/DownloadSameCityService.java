/*
 * Service that downloads the same-city data for a given version and replaces the local city table
 * with it. The version arrives as an intent extra, and loadCity posts it to the server. The
 * success callback pulls the data field out of the JSON reply and hands it to a worker thread.
 * saveSameCity then clears the table, stores the data, records the version if the save succeeded,
 * and stops the service.
 */
package cn.weldetro.merchant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.db.CityDbHelper;
import cn.weldetro.merchant.http.task.CommonStringTask;

import org.json.JSONObject;

/**
 *@describe 下载同城数据服务
 */

public class DownloadSameCityService extends Service {
    public static final String EXTRA_KEY_VERION = "sameCityVerion";

    public DownloadSameCityService() {
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A value of -1 means the extra was absent, so no request is sent.
            int verion = intent.getIntExtra(EXTRA_KEY_VERION, -1);
            if (verion != -1) {
                loadCity(verion);
            }
        }
        // stopSelf is reached through saveSameCity, or when the request or parsing fails.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void loadCity(final int verion) {
        CommonStringTask task = new CommonStringTask();
        task.setCallback(new RrkdHttpResponseHandler<String>() {

            @Override
            public void onSuccess(String result) {
                Logger.i("DownloadSameCityService", result );
                try {
                    JSONObject resultJson = new JSONObject(result);
                    final String cityString = resultJson.optString("data");
                    // The database work runs on a new thread rather than on the thread that
                    // delivers the HTTP callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveSameCity(cityString, verion);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                stopSelf();
            }
        });
        // The server selects the data by rangeversion; reqName is sent alongside it to the same
        // endpoint.
        task.putParam("rangeversion", String.valueOf(verion));
        task.putParam("reqName", "getSameCity");
        task.setHttpUrl("https://shopapp.merchant.example/api/Interface/ohterInterface.php");
        task.sendPost(this);
    }


    /**
     * @describe 保存同城数据版本
     */
    protected void saceSameCityVersion(int versionCity) {

        CityDbHelper citydbHelper = CityDbHelper.getCitydbHelper(this);

        Logger.d("loadSameCity", "citydbHelper new version ==============  " + versionCity);
        citydbHelper.saveSameCity(versionCity);
    }

    /**
     * @describe 保存同城
     */
    protected void saveSameCity(String data,int versionCity) {
        //先清空城市数据
        CityDbHelper citydbHelper = CityDbHelper.getCitydbHelper(this);
        // All cities are deleted before the save, so a failed save leaves the table empty and the
        // stored version unchanged.
        citydbHelper.deleteAllCity();

        // The version is recorded only after the data is saved, so a failed save does not advance
        // it.
        if(citydbHelper.saveSameCity(data)) {
            saceSameCityVersion(versionCity);
        }

        stopSelf();
    }

}
