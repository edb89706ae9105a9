package cn.weldetro.merchant.retrofit.globalhandle;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局处理http请求和响应
 */
public interface GlobalHttpHandler {

    /**
     * 拿到响应后先经过这里,可以检查结果或换掉响应
     */
    Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response);

    /**
     * 请求发出前经过这里,可以加公共参数或请求头
     */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);
}
