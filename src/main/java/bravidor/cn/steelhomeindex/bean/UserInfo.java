/*
 * Holds a user's profile: ids, names, mobile number, company, level, two expiry dates, AdminName,
 * AdminPhone, AdminMobile and a membership flag. It is Serializable, and every field is an int or
 * a String, so a whole instance can be written out with standard Java serialization.
 */
package bravidor.cn.steelhomeindex.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * These are the two values IsShpiAppMember is meant to take. An int field starts at 0, so an
     * instance whose flag was never set reads as NO_SHPIMEMBER.
     */
    public static final int NO_SHPIMEMBER = 0;
    public static final int SHPIMEMBER = 1;

    private int IsShpiAppMember;//NO_SHPIMEMBER 或 SHPIMEMBER

    private String Uid;
    private String UserName;
    private String TrueName;
    private String MobileNumber;
    private String Mid;
    private String ComName;
    private String UserLevel;
    /**
     * ExpiredDate and SmsExpiredDate are plain strings, so comparing them as dates needs parsing
     * first.
     */
    private String ExpiredDate;
    private String SmsExpiredDate;
    private String AdminName;
    private String AdminPhone;
    private String AdminMobile;

    public String getAdminMobile() {
        return AdminMobile;
    }

    public String getAdminName() {
        return AdminName;
    }

    public String getAdminPhone() {
        return AdminPhone;
    }

    public String getComName() {
        return ComName;
    }

    public String getExpiredDate() {
        return ExpiredDate;
    }

    public int getIsShpiAppMember() {
        return IsShpiAppMember;
    }

    public String getMid() {
        return Mid;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getSmsExpiredDate() {
        return SmsExpiredDate;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getUid() {
        return Uid;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAdminMobile(String adminMobile) {
        AdminMobile = adminMobile;
    }

    public void setAdminName(String adminName) {
        AdminName = adminName;
    }

    public void setAdminPhone(String adminPhone) {
        AdminPhone = adminPhone;
    }

    public void setComName(String comName) {
        ComName = comName;
    }

    public void setExpiredDate(String expiredDate) {
        ExpiredDate = expiredDate;
    }

    /**
     * Accepts any int; nothing here limits it to the two constants, so a value such as 2 is stored
     * as given.
     */
    public void setIsShpiAppMember(int isShpiAppMember) {
        IsShpiAppMember = isShpiAppMember;
    }

    public void setMid(String mid) {
        Mid = mid;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void setSmsExpiredDate(String smsExpiredDate) {
        SmsExpiredDate = smsExpiredDate;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public String toString() {
        return "Uid=" + Uid +
                "  UserName=" + UserName +
                "  TrueName=" + TrueName +
                "  MobileNumber=" + MobileNumber +
                "  Mid=" + Mid +
                "  ComName=" + ComName +
                "  UserLevel=" + UserLevel +
                "  ExpiredDate=" + ExpiredDate +
                "  SmsExpiredDate=" + SmsExpiredDate +
                "  AdminName=" + AdminName +
                "  AdminPhone=" + AdminPhone +
                "  AdminMobile=" + AdminMobile;
    }
}
