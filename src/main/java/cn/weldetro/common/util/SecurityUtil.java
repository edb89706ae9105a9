/*
 * Password hashing delegates to MD5Util, which gives 32 lowercase hex characters.
 */
package cn.weldetro.common.util;

/**
 * 加密
 */
public class SecurityUtil {

    /**
     * 密码加密: MD5(32位小写)
     */
    public static String encryptMD5(String content) {
        return MD5Util.MD5Encode(content);
    }
}
