/*
 * Adds to BaseResults an error code, the user profile read from the JSON key Result, and username,
 * psw and other plain fields.
 */
package bravidor.cn.steelhomeindex.bean;

import com.google.gson.annotations.SerializedName;

public class UserResult extends BaseResults{
    public String ErrorCode;

    @SerializedName("Result")//用户信息在 json 的 Result 字段中
    public UserInfo userInfo;

    public String username;
    public String psw;
    public String GUID;
    public String ErrorPhoneNumber;
    public boolean isRemember;//是否记住密码
}
