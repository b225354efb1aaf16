/*
 * Builds the parameter maps for the app's server requests. Every builder clears one shared
 * HashMap, puts in an "action" and "mod" pair that names the server call plus that call's fields,
 * and returns the same map. Most builders sign with SignCS, which is fixed when the instance is
 * made, from the current device's IMEI. deRegistParams and getExistMobileParams use
 * MyApplication.signKey instead. Because the map is reused, a caller must finish with a returned
 * map before calling another builder on the same instance.
 */
package bravidor.cn.steelhomeindex.Factory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.bean.Device;
import bravidor.cn.steelhomeindex.tools.EncryptionUtil;

public class ParamFactory {

    /**
     * One map is reused and returned by every builder, so its contents hold only until the next
     * builder call.
     */
    private Map<String,Object> params= new HashMap<>();
    /**
     * Set to the last instance made by createFratory; each call replaces it and returns the new
     * instance.
     */
    private static ParamFactory factory;
    /**
     * Sent as SignCS by most builders; it stays "unauthorized_device" when no device was known at
     * construction.
     */
    private String SignCS="unauthorized_device";
    /**
     * Reads MyApplication.currentDevice only once, so a device set later does not change this
     * instance's SignCS.
     */
    private ParamFactory(){
        Device device= MyApplication.currentDevice;
        if (device!=null)
            SignCS=device.getImei();
    }
    /**
     * With isNew false the device is not read and SignCS keeps its default value.
     */
    private ParamFactory(boolean isNew){
        if (isNew){
            Device device= MyApplication.currentDevice;
            if (device!=null)
                SignCS=device.getImei();
        }
    }
    /**
     * Always makes a new instance, so each caller gets its own params map.
     */
    public static ParamFactory createFratory(){
        return factory=new ParamFactory();
    }
    public static ParamFactory createFratory(boolean isNew){
        return factory=new ParamFactory(isNew);
    }

    /**
     * Used only by createRegister, to stamp RegisterDate with the current time.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy MM dd  HH:mm:ss:");


    //ifo api 接口
    public Map<String,Object> createGetToken(){
        params.clear();
        params.put("action","GetToken");
        params.put("mod","system");
        params.put("SignCS",SignCS);
        return params;
    }
    public Map<String,Object> createGetConstToken(){
        params.clear();
        params.put("action","GetConstToken");
        params.put("mod","system");
        params.put("SignCS",SignCS);
        return params;
    }
    public Map<String,Object> createYanZhengMa(String sjNumber,String token){
        params.clear();
        params.put("action","SendMobileCheckedCode");
        params.put("mod","system");
        params.put("SignCS",SignCS);
        params.put("MobileNumber",sjNumber);
        params.put("Type","1");
        params.put("Token",token);
        return params;
    }
    public Map<String,Object> creatUpDatePassword(String mobileNumber,String mobileCheckCode,String newPwd,String username){
        params.clear();
        params.put("action","ResetPassword");
        params.put("mod","appinit");
        params.put("SignCS",SignCS);
        params.put("MobileNumber",mobileNumber);
        params.put("MobileCheckCode",mobileCheckCode);
        // The new password goes through EncryptionUtil.md5 before it is put in the map.
        // createLogin and createRegister put the password in as given.
        String newPassword= EncryptionUtil.md5(newPwd);
        params.put("newPassword",newPassword);
        params.put("UserName",username);
        return params;
    }
    public Map<String,Object> creaDetectionUpdates(String SystemType){
        params.clear();
        params.put("action","CheckLastVersion");
        params.put("mod","apple");
        params.put("SignCS",SignCS);
        params.put("SystemType",SystemType);
        return params;
    }
    public Map<String,Object> creaJieBang(String TelNo,String CheckCode,String Password){
        params.clear();
        params.put("action","UnbindPhone");
        params.put("mod","system");
        params.put("SignCS",SignCS);
        params.put("TelNo",TelNo);
        params.put("CheckCode",CheckCode);
        params.put("Password",Password);
        params.put("Type","1");
        return params;
    }

    //ifo api 接口
    public Map<String,Object> deRegistParams(String mobileNumber,String userName,String checkedCode,String systemType){
        params.clear();
        params.put("action","deregist");
        params.put("mod","appinit");
        params.put("UserName",userName);
        params.put("MobileNumber",mobileNumber);
        params.put("CheckedCode",checkedCode);
        // Signs with MyApplication.signKey rather than the device-based SignCS.
        params.put("SignCS",MyApplication.signKey);
        params.put("Type","0");
        params.put("SystemType",systemType);
        // MyApplication.currentDevice must be non-null here, since getSystemVersion is called on
        // it without a check.
        params.put("SystemVersion", MyApplication.currentDevice.getSystemVersion());//系统版本
        params.put("GUID", MyApplication.userGuid);
        return params;
    }
    public Map<String,Object> getExistMobileParams(String account,String VersionType){
        params.clear();
        params.put("action","existMobile");
        params.put("mod","appinit");
        params.put("SignCS",MyApplication.signKey);
        params.put("UserName",account);
        params.put("versionCode",MyApplication.reserved);
        params.put("Type",VersionType);
        return params;
    }
    public Map<String,Object> createLogin(String account, String password, String loginType){
        params.clear();
        params.put("action","Login");
        params.put("mod","appinit");
        params.put("LoginType",loginType);
        params.put("IsTest",0);//是否是内部人员登陆
        params.put("IsPad","0");//是否是PAD
        params.put("UserName",account);
        params.put("PassWord",password);
        // The same account string is sent as both UserName and MobileNumber.
        params.put("MobileNumber",account);
        params.put("SignCS",SignCS);
        params.put("versionCode", MyApplication.reserved);//保留版本号
        params.put("SystemType","7");//设备
        params.put("Type","1");
        // As in deRegistParams and createRegister, currentDevice must be non-null; only
        // createSystemVersionUpdate falls back when there is no device.
        params.put("SystemTypeString", MyApplication.currentDevice.getSystemTypeString());//手机型号
        params.put("SystemVersion", MyApplication.currentDevice.getSystemVersion());//系统版本
        String mUserGUID = MyApplication.userGuid;
        // Before a user GUID is known the GUID key is left out entirely.
        if (mUserGUID!=null)
            params.put("GUID", mUserGUID);
        return params;
    }
    public Map<String,Object> createRegister(String account,String  password,String trueName){
        params.clear();
        params.put("action","Register");
        params.put("mod","appinit");
        params.put("UserName",account);
        params.put("PassWord",password);
        params.put("MobileNumber",account);
        params.put("SignCS",SignCS);
        params.put("TrueName",trueName);
        params.put("RegisterDate",sdf.format(new Date()));
        params.put("RegisterType","0");
        params.put("CheckedCode","1");
        params.put("SystemType","7");//设备类型
        params.put("Type","1");
        params.put("SystemTypeString",MyApplication.currentDevice.getSystemTypeString());//手机型号
        params.put("SystemVersion",MyApplication.currentDevice.getSystemVersion());//系统版本
        return params;
    }
    public Map<String,Object> createBaseApi(){
        params.clear();
        params.put("action","GetChannelOrderNo");
        params.put("mod","news");
        params.put("ChannelId","23");
        params.put("SignCS",SignCS);
        // There is no null check here, so the GUID key is present even when MyApplication.userGuid
        // is null, because HashMap accepts null values.
        params.put("GUID",MyApplication.userGuid);
        return params;
    }
    //行情api 接口
    public Map<String,Object> createGetCityName(String  Variety){
        params.clear();
        params.put("action","GetCitys");
        params.put("mod","price");
        params.put("SignCS",SignCS);
        params.put("Variety",Variety);
        return params;
    }
    public Map<String,Object> createGetPriceMessg(List<Map<String,String>> materialMessgModes){
        params.clear();
        Gson jsonSerializer=new Gson();
        // Gson turns the list into a JSON array string; for example, a list holding one map
        // {"a":"b"} becomes [{"a":"b"}], which is sent as the single VarietyCitys value.
        String VarietyCitys= jsonSerializer.toJson(materialMessgModes);
        params.put("action","GetSimplePriceInfo");
        params.put("mod","price");
        params.put("SignCS",SignCS);
        params.put("VarietyCitys",VarietyCitys);
        return params;
    }
    public Map<String,Object> createGetTabResult(String Variety, String Cityid, String PicStartDate, String PicEndDate, String TableDate){
        params.clear();
        params.put("action","GetPriceDetailInfo");
        params.put("mod","price");
        params.put("SignCS",SignCS);
        params.put("Variety",Variety);//品种
        params.put("Cityid",Cityid);//城市ID
        // The chart and table dates and the GUID are sent only when a user GUID exists. Without
        // one, only Variety and Cityid go out, and the three date arguments are ignored.
        if((MyApplication.userGuid)!=null){
            params.put("PicStartDate",PicStartDate);//图形开始
            params.put("PicEndDate",PicEndDate);//图形月份结束
            params.put("TableDate",TableDate);//表格月份
            params.put("GUID",MyApplication.userGuid);
        }
        return params;
    }
    public Map<String,Object> createGetShpiSimpleInfo(){
        params.clear();
        params.put("action","GetShpiSimpleInfo");
        params.put("mod","shpi");
        params.put("SignCS",SignCS);
        return params;
    }
    public Map<String,Object> createGetShpiDetailInfo(String ShpiType,String picStartDate, String picEndDate,String tableDate, String  ShpiName){
        params.clear();
        params.put("action","GetShpiDetailInfo");
        params.put("mod","shpi");
        params.put("SignCS",SignCS);
        params.put("ShpiType",ShpiType);//指数类型
        params.put("ShpiName",ShpiName);// 指数名称
        // Follows the same rule as createGetTabResult: the dates and GUID are added only when a
        // user GUID exists.
        if (MyApplication.userGuid!=null){
            params.put("PicStartDate",picStartDate);
            params.put("PicEndDate",picEndDate);
            params.put("TableDate",tableDate);
            params.put("GUID",MyApplication.userGuid);
        }
        return params;
    }

    public Map<String, Object> createSystemVersionUpdate() {
        params.clear();
        params.put("action", "SystemVersionUpdate");
        params.put("mod", "apple");
        params.put("SignCS", SignCS);
        params.put("IsInstall", "1");//是否安装
        params.put("SystemType", "7");//系统类型
        Device device = MyApplication.currentDevice;
        // A null device falls back to empty strings, so this map can be built before any device is
        // known.
        params.put("SystemTypeString", device == null ? "" : device.getSystemTypeString());//手机型号
        params.put("SystemVersion", device == null ? "" : device.getSystemVersion());//系统版本
        return params;
    }
}
