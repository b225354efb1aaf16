/*
 * Plain holder for the three values that identify the phone: an id string, the system type and the
 * system version, each with its own getter and setter. It is Serializable, so the whole object can
 * be written out and read back as one value.
 */
package bravidor.cn.steelhomeindex.bean;

import java.io.Serializable;

/**
 * The phone as the server knows it, kept in the "phoneInfo" preferences. imei holds ANDROID_ID,
 * or "unauthorized_device" before the privacy policy is agreed.
 */
public class Device implements Serializable {

    private String imei;
    private String systemTypeString;
    private String systemVersion;

    public String getImei() {
        return imei;
    }

    public String getSystemTypeString() {
        return systemTypeString;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSystemTypeString(String systemTypeString) {
        this.systemTypeString = systemTypeString;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
