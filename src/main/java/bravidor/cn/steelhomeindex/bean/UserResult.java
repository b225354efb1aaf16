package bravidor.cn.steelhomeindex.bean;

import m3.c_2;

public class UserResult extends BaseResults{
    public String ErrorCode;

    @c_2("Result")//用户信息在 json 的 Result 字段中
    public UserInfo userInfo;

    /**
     * Public fields with no accessors, read and written directly.
     */
    public String username;
    public String psw;
    public String GUID;
    public String ErrorPhoneNumber;
    public boolean isRemember;//是否记住密码
}
