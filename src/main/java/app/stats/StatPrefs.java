/*
 * Typed getters and setters over a single preferences name through PrefsUtil, with one key per
 * value. Each getter passes a default whose type matches its cast: empty string for text, false
 * for flags, 0L for the last send time and 1 for the time interval. DeviceInfo uses these as the
 * persisted layer for ua, cuid, link type, MAC and operator, and writes back values it reads from
 * the device.
 */
package app.stats;

import android.content.Context;

import util.PrefsUtil;

public class StatPrefs {

    /**
     * Every getter and setter reads and writes under this one name.
     */
    private final String prefsName = "__Baidu_Wallet_Stat_SDK_SendRem";
    
    /**
     * Created eagerly, so getInstance always returns the same object.
     */
    private static StatPrefs instance = new StatPrefs();
    private StatPrefs() {
        
    }
    public static StatPrefs getInstance() {
        return instance;
    }

    protected void setTimeInterval(Context context, int value) {
        // Stores an int, which matches the Integer cast in getTimeInterval.
        PrefsUtil.put(context,prefsName, "wallet_mobile_timeinterval", value);
    }    
    
    protected String getMtjSdkMacs(Context context) {
        // The getter and setter share this key literal, so the two must change together.
        return (String)PrefsUtil.get(context,prefsName, "wallet_mobile_mtjsdkmacss", "");
    }
    protected String getUa(Context context) {
        return (String)PrefsUtil.get(context,prefsName, "wallet_mobile_setua", "");
    }
    protected String getCuid(Context context) {
        // DeviceInfo treats this empty default as not stored and then reads the cuid from the
        // device.
        return (String)PrefsUtil.get(context,prefsName, "wallet_mobile_cuidsec", "");
    }
    protected boolean isExceptionAnalysisEnabled(Context context) {
        // The result is cast and unboxed to boolean, so a value stored under this key with another
        // type fails the cast.
        return (Boolean) PrefsUtil.get(context,prefsName,"wallet_mobile_exceptionanalysisflag",false);
    }
    protected String getExperimentId(Context context) {
        return (String)PrefsUtil.get(context,prefsName, "experiment_id", "");
    }
    protected String getInternalId(Context context) {
        return (String)PrefsUtil.get(context,prefsName, "internal_id", "");
    }
    protected String getLastData(Context context) {
        return (String)PrefsUtil.get(context,prefsName, "wallet_mobile_lastdata", "");
    }
    protected long getLastSendTime(Context context) {
        // 0l is a long literal, so the default boxes to Long and matches the cast; a plain 0 would
        // box to Integer and fail it.
        return (Long)PrefsUtil.get(context,prefsName, "wallet_mobile_lastsendtime", 0l);
    }
    protected String getLinkedWay(Context context) {
    	return (String)PrefsUtil.get(context,prefsName, "wallet_mobile_linkedway", "");
    }
    protected boolean isOnlyWifi(Context context) {
    	return (Boolean)PrefsUtil.get(context,prefsName, "wallet_mobile_onlywifi", false);
    }
    protected String getOperator(Context context) {
        return (String)PrefsUtil.get(context,prefsName, "wallet_mobile_operator", "");
    }
    protected String getOrderId(Context context) {
        return (String)PrefsUtil.get(context,prefsName, "order_id", "");
    }
    protected int getTimeInterval(Context context) {
    	// With nothing stored, the interval reads as 1.
    	return (Integer)PrefsUtil.get(context,prefsName, "wallet_mobile_timeinterval", 1);
    }
    
    protected void setMtjSdkMacs(Context context, String value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_mtjsdkmacss", value);
    }
    protected void setUa(Context context, String value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_setua", value);
    }    
    protected void setCuid(Context context, String value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_cuidsec", value);
    }
    protected void setExceptionAnalysisFlag(Context context, boolean value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_exceptionanalysisflag", value);
    }
    protected void setExperimentId(Context context, String value) {
        PrefsUtil.put(context,prefsName, "experiment_id", value);
    }
    protected void setInternalId(Context context, String value) {
        PrefsUtil.put(context,prefsName, "internal_id", value);
    }
    /**
     * Public, unlike the other setters, so code outside this package can set it.
     */
    public void setLastData(Context context, String value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_lastdata", value);
    }
    protected void setLastSendTime(Context context, long value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_lastsendtime", value);
    }
    protected void setLinkedWay(Context context, String value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_linkedway", value);
    }
    protected void setOnlyWifi(Context context, boolean value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_onlywifi", value);
    }
    protected void setOperator(Context context, String value) {
        PrefsUtil.put(context,prefsName, "wallet_mobile_operator", value);
    }
    protected void setOrderId(Context context, String value) {
        PrefsUtil.put(context,prefsName, "order_id", value);
    } 
}
