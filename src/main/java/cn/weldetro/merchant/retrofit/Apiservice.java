/*
 * Declares the Retrofit endpoints the app calls on its server, each sent as a POST whose reply is
 * parsed into a bean and delivered as an RxJava Observable. Account settings are read and edited,
 * basic user info is fetched, enterprise payment is checked, and the blacklist is listed and
 * trimmed; all but the two account reads send a prebuilt RequestBody.
 */
package cn.weldetro.merchant.retrofit;

import cn.weldetro.merchant.model.base.HttpState;
import cn.weldetro.merchant.retrofit.bean.resbean.ResBlackListBean;
import cn.weldetro.merchant.retrofit.bean.resbean.ResCheckBean;
import cn.weldetro.merchant.retrofit.bean.resbean.ResSettingBean;
import cn.weldetro.merchant.retrofit.bean.resbean.ResUserBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Describe:app服务器api接口
 */

public interface Apiservice {

    @POST("user/account/settings.html")
    Observable<ResSettingBean> getUsersetting();

    @POST("user/account/basicinfo.html")
    Observable<ResUserBean> getUserInfo();

    @POST("user/account/edit-settings.html")
    Observable<ResSettingBean> setUsersetting(@Body RequestBody requestBody);

    @POST("enterprise/default/check-enterprise-pay.html")
    Observable<ResCheckBean> checkEnterpriseEnable(@Body RequestBody requestBody);

    @POST("user/black-list/index.html")
    Observable<ResBlackListBean> getBlackList(@Body RequestBody requestBody);

    @POST("user/black-list/remove.html")
    Observable<HttpState> removeBlackList(@Body RequestBody requestBody);

}
