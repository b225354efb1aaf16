/*
 * Launch screen that settles privacy consent, restores the device identity and stored user, then
 * moves on to MainActivity. The "is_yinsi" flag in the "share" preferences picks the route:
 * whenever it is not true, a non-cancelable consent dialog appears, and either button stores the
 * choice, runs the setup and opens MainActivity at once; when it is true, the setup runs directly
 * and MainActivity opens after the fade animation ends. Setup runs initDevice, then
 * initCurrentUser, then autoLogin only if a user GUID was restored, then fetchConstToken. The two
 * network calls report back on the main thread and write to the "shareCurrent" and "device"
 * preferences.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import rx.schedulers.Schedulers;

import bravidor.cn.steelhomeindex.Factory.ParamFactory;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.bean.Device;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.tools.CommonTools;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;

import rx.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class WelcomeActivity extends AppCompatActivity {

    private Animation welcomeAnimation = null;
    private ImageView welcomeImageView = null;
    /**
     * Holds the last reply from autoLogin's onNext so onCompleted can decide what to keep.
     */
    private UserResult currentUserResult;

    //隐私政策
    AlertDialog.Builder privacyDialogBuilder;
    /**
     * Assigned in showPrivacyDialog() before buildPrivacyText() reads it, and read again by the
     * link's click handler.
     */
    String privacyUrl;

    private void autoLogin() {
        SharedPreferencesTools sharedPreferencesTools = SharedPreferencesTools.newInstance(this, "shareCurrent");
        // autoLogin runs only after initCurrentUser found a stored user, so currentUser is
        // non-null here; the login sends its mobile number with an empty second argument and "2".
        UserResult currentUser = (UserResult)sharedPreferencesTools.getInfo("currentUser");
        NetWork.getLoginApi(this)
                .doLogin(ParamFactory.createFratory().createLogin(currentUser.userInfo.getMobileNumber(), "", "2"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserResult>() {
                    @Override
                    public void onCompleted() {
                        // Reads the result that onNext() stored. A success code of 0 drops the stored
                        // user and userGuid; any other code saves the new result.
                        if (currentUserResult.getSuccess() == 0) {
                            try {
                                // Decoding happens inside the try, so if it throws, the stored
                                // user and userGuid are left as they were.
                                ToastUtil.showMsg_By_String(WelcomeActivity.this, "自动登录失败,请自助登录[" + CommonTools.decode2String(currentUserResult.getMessage()) + "]", Toast.LENGTH_SHORT, Gravity.CENTER);
                                saveCurrentUser(null);
                                MyApplication.userGuid = null;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            saveCurrentUser(currentUserResult);
                        }
                    }

                    @Override
                    public void onNext(UserResult userResult) {
                        currentUserResult = userResult;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the stored user and userGuid untouched.
                        e.printStackTrace();
                        Log.e("首页", "自动登录失败");
                    }
                });
    }

    private void fetchConstToken() {
        NetWork.getLoginApi(this)
                .GetConstToken(ParamFactory.createFratory().createGetConstToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResults>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseResults results) {
                        // This call runs alongside autoLogin with no order between their replies:
                        // a code of 0 here clears the stored user, which a later successful
                        // auto-login reply writes back, and the other way round.
                        if (results.getSuccess() == 0) {
                            saveCurrentUser(null);
                        } else {
                            // Any non-zero code counts as success, and the reply's Token is
                            // persisted.
                            saveConstToken(results.Token);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e("首页", "自动登录失败");
                    }
                });
    }

    private String buildPrivacyText() {
        // The text is parsed as HTML, so the a element becomes a link span; privacyUrl must be
        // assigned before this call or the href would read "null". The leading two characters are
        // covered by the transparent span set in showPrivacyDialog().
        return "@@请您阅读并同意<a href=\""+privacyUrl+"\">示例价格APP隐私协议</a>";
    }

    private void initDevice(){
        //初始化设备信息
        SharedPreferencesTools sharedPreferencesTools = SharedPreferencesTools.newInstance(this.getApplicationContext(), "phoneInfo");
        Device device = (Device)sharedPreferencesTools.getInfo("device");//device持久化

        // A new device is built when none is stored, when it has no IMEI value, or when it carries
        // the "unauthorized_device" marker, so a device saved without consent is rebuilt on every
        // launch and picks up the real ANDROID_ID once consent is stored.
        if (device==null||device.getImei()==null||Objects.equals(device.getImei(), "unauthorized_device")){
            device =new Device();
            SharedPreferences sharedPreferences= getSharedPreferences("share",
                    MODE_PRIVATE);//规定只能由本程序读取
            boolean yinsi = sharedPreferences.getBoolean("is_yinsi", false);
            if (yinsi){
                device.setImei(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));//机器号
            }else{
                device.setImei("unauthorized_device");
            }
            device.setSystemTypeString(android.os.Build.MODEL);
            device.setSystemVersion(android.os.Build.VERSION.RELEASE);
            sharedPreferencesTools.saveInfo(device, "device");
        }
        MyApplication.currentDevice = device;
        // The getImei() value doubles as signKey, so without consent signKey is the
        // "unauthorized_device" marker.
        MyApplication.signKey = device.getImei();
    }

    private void initCurrentUser(){
        //初始化当前用户
        SharedPreferencesTools sharedPreferencesTools = SharedPreferencesTools.newInstance(this.getApplicationContext(), "shareCurrent");
        UserResult currentUser = (UserResult)sharedPreferencesTools.getInfo("currentUser");
        // userGuid stays null when no user is stored, which keeps autoLogin from running.
        if (currentUser == null) {
            MyApplication.userGuid = null;
        } else {
            MyApplication.userGuid = currentUser.GUID;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // 全屏设置，隐藏窗口所有装饰
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        //判断是否同意隐私
        SharedPreferences sharedPreferences= getSharedPreferences("share",
                MODE_PRIVATE);//规定只能由本程序读取
        boolean yinsi = sharedPreferences.getBoolean("is_yinsi", false);
        // A declined consent is stored as false too, so the dialog appears on every launch until
        // the user agrees.
        if(!yinsi){
            //第一次弹框
            showPrivacyDialog();
        }else {
            // Order matters: initCurrentUser sets userGuid, which the check below reads; both
            // network calls are only started here and finish later, while the animation runs.
            initDevice();
            //初始化当前用户
            initCurrentUser();
            //自动登录
            if (MyApplication.userGuid!=null){
                autoLogin();
            }
            //最开始调用一次获取令牌
            fetchConstToken();
            //加载动画，最后跳转Main页面
            startWelcomeAnimation();
        }


    }

    private void startWelcomeAnimation() {
        welcomeImageView = (ImageView) this.findViewById(R.id.welcome_image_view);
        welcomeAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_in_alpha);
        // Fill-after keeps the image at the animation's last frame instead of snapping back before
        // the screen closes.
        welcomeAnimation.setFillEnabled(true);
        welcomeAnimation.setFillAfter(true);
        welcomeImageView.setAnimation(welcomeAnimation);

        welcomeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // On this route MainActivity opens only here, once the fade finishes, whatever
                // state the network calls are in.
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences sharedPreferences= getSharedPreferences("share",
                MODE_PRIVATE);//规定只能由本程序读取
        boolean yinsi = sharedPreferences.getBoolean("is_yinsi", false);
    }

    private void showPrivacyDialog(){
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View layout = inflater.inflate(R.layout.yinsi_layout, null);
        TextView tv = layout.findViewById(R.id.yinsi_tv);
        privacyUrl="https://www.priceapp.example/secret/privacy_policy.html";
        String formatText = buildPrivacyText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(Html.fromHtml(formatText));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0a55bc"));
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//开头的“@@”设为透明
        tv.setText(spannable);
        tv.setTextSize(16);
        // Taps anywhere on the text open HtmlActivity with the policy title and URL as extras.
        tv.setOnClickListener(new View.OnClickListener() {//点击超链接
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("title", "示例价格APP隐私政策");
                bundle.putString("url", privacyUrl);
                intent.putExtras(bundle);
                intent.setClass(WelcomeActivity.this, HtmlActivity.class);
                startActivity(intent);
            }
        });

        (privacyDialogBuilder = new AlertDialog.Builder(WelcomeActivity.this))
                .setTitle("示例价格APP隐私政策")
                .setView(layout)
                .setIcon(R.drawable.applogo_2)
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sharedPreferences= getSharedPreferences("share",
                                MODE_PRIVATE);//规定只能由本程序读取
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putBoolean("is_yinsi", false);
                        // Declining stores false and still runs the full setup, so initDevice
                        // saves the "unauthorized_device" marker instead of the Android ID.
                        editor.commit();

                        initDevice();
                        //初始化当前用户
                        initCurrentUser();
                        //自动登录
                        if (MyApplication.userGuid!=null){
                            autoLogin();
                        }
                        //最开始调用一次获取令牌
                        fetchConstToken();

                        // This route skips the welcome animation and opens MainActivity straight
                        // away.
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //同意隐私——
                        SharedPreferences sharedPreferences= getSharedPreferences("share",
                                MODE_PRIVATE);//规定只能由本程序读取
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putBoolean("is_yinsi", true);
                        // commit() writes synchronously, so initDevice on the next line already
                        // sees the stored consent and reads the Android ID.
                        editor.commit();

                        initDevice();
                        //初始化当前用户
                        initCurrentUser();
                        //自动登录
                        if (MyApplication.userGuid!=null){
                            autoLogin();
                        }
                        //最开始调用一次获取令牌
                        fetchConstToken();

                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    }
                })
                .create();
        // setCancelable(false) is applied to the builder before show(), which builds the dialog
        // that is displayed, so back presses and outside taps can't dismiss it; only the two
        // buttons end it.
        privacyDialogBuilder.setCancelable(false);
        privacyDialogBuilder.show();

    }

    private void saveConstToken(String constToken) {
        SharedPreferencesTools sharedPreferencesTools = SharedPreferencesTools
                .newInstance(this, "device");//常量Token持久化
        // The token goes to the "device" preferences file, separate from "phoneInfo", where
        // initDevice keeps the Device.
        sharedPreferencesTools.saveInfo(constToken, "constToken");
    }

    private void saveCurrentUser(UserResult userResult) {
        SharedPreferencesTools sharedPreferencesTools = SharedPreferencesTools
                .newInstance(WelcomeActivity.this, "shareCurrent");//当前用户持久化；用户真实令牌的存在标志
        // Called with null after a failed login or token reply to replace the stored user.
        sharedPreferencesTools.saveInfo(userResult, "currentUser");
    }
}
