/*
 * Unchecked exception for a server business error. The message passed in is what getMsg returns,
 * and the code argument is not kept on the instance.
 */
package cn.weldetro.merchant.retrofit;

/**
 * 服务器返回的业务错误(code!=0 或 status==0)
 */
public class ApiException extends RuntimeException {

    public ApiException(int code, String msg) {
        super(msg);
    }

    public String getMsg() {
        return getMessage();
    }
}
