/*
 * Number helpers: parsing is delegated to Tools, and money amounts are formatted with exactly two
 * decimals.
 */
package cn.weldetro.merchant.utils;

import java.text.DecimalFormat;

public class StringUtils {

    /**
     * 空串或非数字返回 0
     */
    public static double getDouble(String s) {
        return Tools.parseDouble(s);
    }

    public static int getInteger(String s) {
        return Tools.parseInt(s);
    }

    /**
     * 保留两位小数，如 12.5 → "12.50"
     */
    public static String formatMoney2(double money) {
        // A new DecimalFormat is made on each call; the pattern keeps at least one integer digit,
        // so 0.5 gives "0.50".
        return new DecimalFormat("0.00").format(money);
    }
}
