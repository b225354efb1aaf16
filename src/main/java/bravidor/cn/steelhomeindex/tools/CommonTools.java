/*
 * Static helpers for converting and guessing charsets, Base64 encoding and decoding, and
 * formatting the current date; none of them keeps state.
 */
package bravidor.cn.steelhomeindex.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 *    自定义的工具类
 */
public class CommonTools {

    /**
     * Turns the string into UTF-8 bytes, rebuilds it with the platform default charset, then
     * URL-encodes it as UTF-8, so spaces become plus signs and non-ASCII characters become percent
     * escapes.
     */
    public static String GBK2UTF8(String string) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        sb.append(string);
        return URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");
    }


    /**
     * 将编码为UTF-8的字符串转为GBK编码
     */
    public static String UTF8ToGBK(String utf8String) throws UnsupportedEncodingException {
        String iso8859String = new String(utf8String.getBytes("UTF-8"));
        System.out.println(iso8859String);
        String utf8 = new String(iso8859String.getBytes(), "UTF-8"); //to UTF-8
        System.out.println(utf8);
        String result = new String(utf8.getBytes("GBK")); //to GBK
        return result;
    }

    public static String getEncoding(String str) throws UnsupportedEncodingException {
        String encode = "GB2312";
        // Each charset that round-trips the string unchanged overwrites the previous result, so
        // the last match in the order GB2312, ISO-8859-1, UTF-8, GBK wins; plain ASCII such as
        // "abc" therefore returns GBK, and the fallback literal comes back only when no charset
        // round-trips.
        String found = str.equals(new String(str.getBytes(encode), encode)) ? encode : "meiyou";
        encode = "ISO-8859-1";
        found = str.equals(new String(str.getBytes(encode), encode)) ? encode : found;
        encode = "UTF-8";
        found = str.equals(new String(str.getBytes(encode), encode)) ? encode : found;
        encode = "GBK";
        return str.equals(new String(str.getBytes(encode), encode)) ? encode : found;
    }


    public static String encodeString2Base2(byte[] str) throws UnsupportedEncodingException {
        return new String(android.util.Base64.encodeToString(str, android.util.Base64.DEFAULT));
    }

    /**
     * Pairs with decode2String, which reads the bytes back as GB2312; DEFAULT output is wrapped
     * with line breaks.
     */
    public static String encodeString2Base2(String str) throws UnsupportedEncodingException {
        // 使用GB2312编码
        return new String(android.util.Base64.encodeToString(str.getBytes("GB2312"), android.util.Base64.DEFAULT));
    }

    public static String encodeString2Base(String str) throws UnsupportedEncodingException {
        return new String(android.util.Base64.encodeToString(str.getBytes(), android.util.Base64.DEFAULT));
    }

    /**
     * Decodes the bytes with the platform default charset, the same one encodeString2Base uses to
     * encode.
     */
    public static String decode2StringUTF8(String str) throws UnsupportedEncodingException {
        return new String(android.util.Base64.decode(str, android.util.Base64.DEFAULT));
    }


    public static String decode2String(String str) throws UnsupportedEncodingException {
        // 使用GB2312编码
        return new String(android.util.Base64.decode(str, android.util.Base64.DEFAULT), "GB2312");
    }

    public static byte[] decode2Byte(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }

    public static String getNowDate() {
        String d;
        Calendar c = Calendar.getInstance();
        c.setTime(new java.util.Date());
        // 初始化，只指定日期
        java.text.SimpleDateFormat bartDateFormat = new java.text.SimpleDateFormat(
                "yyyy-M-d");
        // The pattern yyyy-M-d leaves month and day unpadded, so single-digit values print as one
        // digit.
        d = bartDateFormat.format(c.getTime());
        return d;

    }
}
