/*
 * Converts a response body string into a typed result of type T.
 */
package cn.weldetro.merchant.http.base;

public interface RrkdResponseParser<T>{

    public T parse(String responseBody);
}
