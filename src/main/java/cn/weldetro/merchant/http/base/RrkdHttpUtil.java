/*
 * Static helpers for the HTTP layer: rewriting the coordinate fields of a JSON object between
 * coordinate systems, AES and DES encryption of strings with Base64 or hex output, and cached
 * lookups of the system proxy and a user-agent string. convertTo walks the fixed keyword list to
 * find coordinate pairs. encryptedString and decryptedString work with bytesToHexString and
 * hexToBytes, so text encrypted by one decrypts through the other. The proxy settings and the user
 * agent are kept in static fields and reused by later calls.
 */
package cn.weldetro.merchant.http.base;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.weldetro.common.app.RrkdContext;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.utils.LatLngConverterUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class RrkdHttpUtil {

    static String userAgent;
    static final String dns_encKey = "YOUR_DES_KEY";
    /**
     * Key names that convertTo visits, in the order the static block adds them.
     */
    static List<LatLonPair> keywords = new ArrayList<>();

    static {
        keywords.add(new LatLonPair("lat", "lon"));
        keywords.add(new LatLonPair("sendlat", "sendlon"));
        keywords.add(new LatLonPair("receivelat", "receivelon"));
        keywords.add(new LatLonPair("buylat", "buylon"));
    }

    /**
     * Names of the JSON keys that hold the latitude and longitude of one point.
     */
    public static class LatLonPair {
        String latKeyword;
        String lonKeyword;

        public LatLonPair(String latKeyword, String lonKeyword) {
            this.latKeyword = latKeyword;
            this.lonKeyword = lonKeyword;
        }
    }

    /**
     * 坐标变换：将JSON中的经纬度字段转换为指定坐标系（GCJ-02 或 百度）
     */
    public static void convertTo(JSONObject jsonObject, Address.CoordinateType toCoordinateType) {
        if(toCoordinateType==null){
            return;
        }
        // The object is changed in place; a key that is absent or not numeric reads as 0, so that
        // pair is skipped, as is any pair with a coordinate that is not positive.
        for (LatLonPair pair : keywords) {
            double lat = jsonObject.optDouble(pair.latKeyword, 0);
            double lon = jsonObject.optDouble(pair.lonKeyword, 0);
            if (!(lat > 0 && lon > 0)) {
                continue;
            }
            double[] bdResults;
            // GCJ_02 uses bd_decrypt and BAIDU_09 uses bd_encrypt; any other type returns at the
            // first pair with positive coordinates, leaving that pair and all later pairs
            // untouched.
            if (toCoordinateType == Address.CoordinateType.GCJ_02) {
                bdResults = LatLngConverterUtil.bd_decrypt(lat, lon);
            } else if (toCoordinateType == Address.CoordinateType.BAIDU_09) {
                bdResults = LatLngConverterUtil.bd_encrypt(lat, lon);
            } else {
                return;
            }
            try {
                // Converted values are written back as strings, e.g. 30.5 becomes "30.5",
                // replacing the original numbers.
                jsonObject.put(pair.latKeyword, bdResults[0] + "");
                jsonObject.put(pair.lonKeyword, bdResults[1] + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Encrypts with AES in ECB mode, taking key and content bytes in the platform default charset,
     * and returns Base64 without line breaks, or null when any exception occurs.
     */
    public static String encryptAES(String content) {
        try {
            String aesPassword = "YOUR_AES_KEY";
            byte[] key = aesPassword.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 算法/模式/补码方式
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] result = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static int proxyPort;
    static String proxyHost;

    public static String[] getSystemProxyProprety(Context context) {
        // Host and port are cached in static fields and read again only while the host is empty or
        // the port is -1; newer SDKs use the http.proxyHost and http.proxyPort system properties,
        // older ones the Proxy class.
        if (TextUtils.isEmpty(proxyHost) || proxyPort == -1) {
            if (Build.VERSION.SDK_INT > 14) {
                proxyHost = System.getProperty("http.proxyHost");
                String httpPort = System.getProperty("http.proxyPort");
                if (!TextUtils.isEmpty(httpPort)) {
                    proxyPort = Integer.parseInt(httpPort);
                }
            } else {
                proxyHost = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
        }
        Logger.d("RrkdHttpUtil", proxyHost + "       " + proxyPort);
        // Returns null unless both a host and a port other than -1 are known; otherwise returns a
        // two-element array of host and port text.
        if (TextUtils.isEmpty(proxyHost) || proxyPort == -1) {
            return null;
        }
        return new String[]{proxyHost, String.valueOf(proxyPort)};
    }

    /**
     * "versionName/os/os_ver/width,height/model"
     */
    public static String getUserAgent() {
        // Built once from the release, the model and the screen size, then cached; the result is
        // wrapped in double quotes, e.g. "1.9.1/android/android9/1080,1920/<model>" for release 9
        // on a 1080 by 1920 screen.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        } else {
            String versionsdk = Build.VERSION.RELEASE;
            String phoneName = Build.MODEL;
            int width = DensityUtil.getScreenWidth(RrkdContext.getContext());
            int height = DensityUtil.getScreenHeight(RrkdContext.getContext());
            StringBuffer sb = new StringBuffer(80);
            sb.append('"');
            sb.append("1.9.1");
            sb.append("/");
            sb.append("android");
            sb.append("/");
            sb.append("android" + versionsdk);
            sb.append("/");
            sb.append(width + "," + height);
            sb.append("/");
            sb.append(phoneName);
            sb.append('"');
            userAgent = sb.toString();
            return userAgent;
        }
    }

    static final int dns_id = 151;


    /**
     * DES-encrypts the UTF-8 bytes and returns lowercase hex; if encryption throws, bytes stays
     * null and the result is null.
     */
    public static String encryptedString(String url) throws UnsupportedEncodingException {
        byte[] bytes = null;
        try {
            byte[] key = dns_encKey.getBytes("utf-8");
            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");// 算法/模式/补码方式
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            bytes = cipher.doFinal(url.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesToHexString(bytes);

    }

    /**
     * Reverses encryptedString; returns null when the input is not valid hex, when decryption
     * throws, or when the plaintext is empty.
     */
    public static String decryptedString(String url) throws UnsupportedEncodingException {
        byte[] bytes = null;
        try {
            byte[] key = dns_encKey.getBytes("utf-8");
            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");// 算法/模式/补码方式
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            if (hexToBytes(url) != null)
                bytes = cipher.doFinal(hexToBytes(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (bytes != null && bytes.length > 0) ? new String(bytes, "utf-8") : null;
    }

    /**
     * Returns null for null or empty input; otherwise each byte becomes exactly two lowercase hex
     * digits.
     */
    public static String bytesToHexString(byte[] src) {
        String stringValue = null;

        if (src != null && src.length > 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < src.length; i++) {
                // Masking maps a negative byte into 0 to 255, e.g. -1 gives 255 and "ff", while 5
                // gives "5" and is padded to "05".
                int v = src[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            stringValue = stringBuilder.toString();
        }

        return stringValue;
    }

    public static byte[] hexToBytes(String hexStr) {
        // A null argument throws here; empty or odd-length input returns null.
        int len = hexStr.length();

        byte[] des = null;
        if (len % 2 == 0 && len != 0) {

            des = new byte[len / 2];
            // Upper-casing lets the lowercase output of bytesToHexString parse back.
            String s = hexStr.toUpperCase();

            char[] tempChars = s.toCharArray();
            for (int i = 0; i < len / 2; i++) {
                char c1 = tempChars[i * 2];
                char c2 = tempChars[i * 2 + 1];

                int tempI = 0;

                // The first character of each pair is the high nibble and the second the low one,
                // e.g. "0A" gives (0 << 4) + 10 = 10; any character that is not hex makes the
                // whole result null.
                if (c1 >= '0' && c1 <= '9') {
                    tempI += (c1 - '0') << 4;
                } else if (c1 >= 'A' && c1 <= 'F') {
                    tempI += (c1 - 'A' + 10) << 4;
                } else {
                    return null;
                }

                if (c2 >= '0' && c2 <= '9') {
                    tempI += (c2 - '0');
                } else if (c2 >= 'A' && c2 <= 'F') {
                    tempI += c2 - 'A' + 10;
                } else {
                    return null;
                }

                des[i] = (byte) tempI;

            }
        }

        return des;
    }
}
