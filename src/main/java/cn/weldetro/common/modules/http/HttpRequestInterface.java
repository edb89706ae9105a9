package cn.weldetro.common.modules.http;

/**
 * Http访问
 *
 */
public interface HttpRequestInterface {

    /**
     * 发送http GET请求
     *
     * @param tag                    查询标签, 可以是context
     * @param url                    请求url
     * @param httpResponseHandler   请求之后的状态接口
     */
    void get(Object tag, String url, HttpResponseHandler httpResponseHandler);

    /**
     * 携带请求参数并发送http GET请求
     *
     * @param tag                   查询标签, 可以是context
     * @param url                   请求url
     * @param params                请求参数
     * @param httpResponseHandler  请求之后的状态接口
     */
    void get(Object tag, String url, RequestParams params, HttpResponseHandler httpResponseHandler);

    /**
     * 携带请求参数,及http请求头并发送http GET请求
     *
     * @param tag                   查询标签, 可以是context
     * @param url                   请求url
     * @param params                请求参数
     * @param headers               http请求头
     * @param httpResponseHandler  请求之后的状态接口
     */
    void get(Object tag, String url, RequestParams params, RequestHeaders headers,
             HttpResponseHandler httpResponseHandler);


    /**
     * 发送http POST请求
     *
     * @param tag                   查询标签, 可以是context
     * @param url                   请求url
     * @param httpResponseHandler  请求之后的状态接口
     */
    void post(Object tag, String url, HttpResponseHandler httpResponseHandler);

    /**
     * 携带请求参数并发送http POST请求
     *
     * @param tag                   查询标签, 可以是context
     * @param url                   请求url
     * @param params                请求参数
     * @param httpResponseHandler  请求之后的状态接口
     */
    void post(Object tag, String url, RequestParams params, HttpResponseHandler httpResponseHandler);

    /**
     * @param tag                   查询标签, 可以是context
     * @param url                   请求地址
     * @param data                  请求数据
     * @param mediaType             请求媒体类型
     * @param httpResponseHandler  请求结果监听器
     */
    void post(Object tag, String url, String data, String mediaType,
              HttpResponseHandler httpResponseHandler);

    /**
     * @param tag                   查询标签, 可以是context
     * @param url                   请求地址
     * @param data                  请求数据
     * @param mediaType             请求媒体类型
     * @param headers               请求头
     * @param httpResponseHandler  请求结果监听器
     */
    void post(Object tag, String url, String data, String mediaType, RequestHeaders headers,
              HttpResponseHandler httpResponseHandler);
    /**
     * 携带请求参数,及http请求头并发送http POST请求
     *
     * @param tag                   查询标签, 可以是context
     * @param url                   请求url
     * @param params                请求参数
     * @param headers               http请求头
     * @param httpResponseHandler  请求之后的状态接口
     */
    void post(Object tag, String url, RequestParams params, RequestHeaders headers,
              HttpResponseHandler httpResponseHandler);
    /**
     * 同步网络请求，该接口必须在线程中被调用,直接在当前线程中请求
     *
     * @param tag                   查询标签, 可以Context
     * @param url                   请求地址
     * @param params                请求参数
     * @param headers               请求头
     * @param httpResponseHandler  请求结果监听器
     */
    void syncGet(Object tag, String url, RequestParams params, RequestHeaders headers,
                 HttpResponseHandler httpResponseHandler);
    /**
     * 携带请求参数,及http请求头并发送http POST请求
     *
     * @param tag                   查询标签, 可以是context
     * @param url                   请求url
     * @param params                请求参数
     * @param headers               http请求头
     * @param isProgress            是否显示进度
     * @param httpResponseHandler  请求之后的状态接口
     */
    void post(Object tag, String url, RequestParams params, RequestHeaders headers,
                     boolean isProgress, HttpResponseHandler httpResponseHandler);
    /**
     * 同步网络请求，该接口必须在线程中被调用,直接在当前线程中请求
     *
     * @param tag                   查询标签, 可以Context
     * @param url                   请求地址
     * @param params                请求参数
     * @param headers               请求头
     * @param httpResponseHandler  请求结果监听器
     */
    void syncPost(Object tag, String url, RequestParams params, RequestHeaders headers,
                 HttpResponseHandler httpResponseHandler);

    /**
     * 取消某个请求
     *
     * @param tag
     *         查询标签, 可以是context
     */
    void cancel(Object tag);
}
