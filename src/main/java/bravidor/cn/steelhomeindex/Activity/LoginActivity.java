/*
 * Login screen that checks input and privacy consent, records device details, asks the server
 * whether the mobile number exists, and then logs in and stores the result. A click on login goes
 * through onClick to attemptLogin, which runs validateInput, initDeviceInfo and checkMobileExists;
 * doLogin runs only when that existence check succeeds. Results pass through this class's fields
 * and the static MyApplication values, and are saved to preferences that restoreSavedAccount reads
 * on the next visit. Setup in onCreate, and again in the permission callbacks, must bind views
 * before restoreSavedAccount and setupPrivacyPolicy touch them. A version check runs only while
 * MyApplication.enabled is set, and it ends by recording whether this is the first run.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.Objects;
import java.util.UUID;

import rx.schedulers.Schedulers;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import bravidor.cn.steelhomeindex.Factory.ParamFactory;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.bean.Device;
import bravidor.cn.steelhomeindex.bean.User;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.tools.CommonTools;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;

import rx.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;

import function.ResultConverter;

public class LoginActivity extends BaseActivity{


    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.psw)
    EditText psw;
    @BindView(R.id.remember)
    CheckBox remember;

    @BindView(R.id.privacy_policy)
    CheckBox privacy_policy;

    @BindView(R.id.login)
    Button login;
    @BindView(R.id.regist)
    Button regist;
    @BindView(R.id.forgot_password)
    TextView forgot_password;
    /**
     * Extras from the launching intent. They are handed back with the result when login finishes,
     * or replaced by an empty bundle if there were none.
     */
    private Bundle extras;
    /**
     * Mirrors the remember checkbox through onCheckedChanged. saveLoginResult reads it to decide
     * whether to keep the typed credentials.
     */
    private boolean rememberChecked;
    /**
     * Shared dialog builder created in restoreSavedAccount. showLoginDialog reuses it, so
     * restoreSavedAccount must have run first.
     */
    private NiftyDialogBuilder dialog;
    /**
     * Last login response, written by the filter step in doLogin. onCompleted inspects its error
     * code even when the filter dropped the response.
     */
    private UserResult userResult;
    /**
     * Kept in step with the privacy checkbox by setupPrivacyPolicy. validateInput refuses to
     * continue while it is false.
     */
    private boolean privacyAgreed = false;
    String privacyPolicyUrl;

    // 登录
    private void attemptLogin() {
        // Nothing is sent unless validation passes. Device info is filled in first, so the shared
        // device fields are set before any request goes out.
        if (validateInput()) {
            // 1. 初始化设备信息
            initDeviceInfo();
            // doLogin is not called here. It runs only from checkMobileExists, once the server
            // reports that the number exists.
            checkMobileExists();
        }
    }

    private void doLogin(String mobile) {
        // 记录用户同意了隐私政策
        SharedPreferences sharedPreferences = getSharedPreferences("share",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_yinsi",true);
        // commit writes synchronously, so the consent flag is stored before the login request
        // starts.
        editor.commit();

        // 2. 执行登录
        paramFactory = ParamFactory.createFratory();
        // The subscription is registered through addSubscription and also kept in the subscription
        // field, which checkVersionUpdate overwrites the same way.
        addSubscription(subscription = NetWork.getLoginApi(this)
                .doLogin(paramFactory.createLogin(mobile, psw.getText() + "","1"))
                .subscribeOn(Schedulers.io())
                .filter(new ResultConverter<UserResult, Boolean>() {
                    @Override
                    public Boolean call(UserResult userResult) {
                        LoginActivity.this.userResult = userResult;
                        boolean tip = userResult.getSuccess() == 1;
                        try {
                            // If decoding fails, message keeps its earlier value, and the fallback
                            // toast then shows that value.
                            message = CommonTools.decode2String(userResult.getMessage());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return tip;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserResult>() {
                    @Override
                    public void onCompleted() {
                        // Chooses the feedback by error code. 1004 opens the unbind dialog (code
                        // 1), and 1021 with success 0 opens the wrong-password dialog (code 2).
                        // Anything else, including a successful login, shows the decoded message
                        // as a toast.
                        if (userResult.ErrorCode != null && userResult.ErrorCode.equals("1004")) {
                            try {
                                showLoginDialog(CommonTools.decode2String(userResult.getMessage())
                                        + "点击确认去解绑。", 1);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else if (userResult.ErrorCode != null && userResult.ErrorCode.equals("1021") && userResult.getSuccess() == 0) {
                            //帐号或密码错误
                            try {
                                showLoginDialog(CommonTools.decode2String(userResult.getMessage())
                                        + "！\n如果您忘记密码，请点击【忘记密码】按钮，重置密码！", 2);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showMsg_By_String(LoginActivity.this, message, Toast.LENGTH_SHORT);
                        }
                        // Closing depends only on the static GUID, not on this response. Once the
                        // GUID is set, the screen returns result 1 with the original extras, or
                        // with no data when there were none.
                        if (MyApplication.userGuid != null) {
                            if (extras == null) {
                                extras = new Bundle();
                                setResult(1);
                            } else {
                                setResult(1, new Intent().putExtras(extras));
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onNext(UserResult result) {
                        // A GUID that is already present is kept rather than replaced by the one
                        // in the new response.
                        if (MyApplication.userGuid == null) {
                            MyApplication.userGuid = result.GUID;
                        }
                        // Runs only for successful responses, because of the filter above.
                        saveLoginResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or conversion failures end here. onCompleted is not called, so
                        // the screen stays open.
                        ToastUtil.showMsg_By_String(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                    }
                }));
    }

    /**
     * Started only while MyApplication.enabled is true. The response is ignored, and completion
     * only triggers checkFirstRun. Errors are swallowed, so checkFirstRun does not run after a
     * failure.
     */
    private void checkVersionUpdate() {
        addSubscription(
                subscription = NetWork.getLoginApi(this)
                        .doSystemVersionUpdate(paramFactory.createSystemVersionUpdate())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<BaseResults>() {
                            @Override
                            public void onCompleted() {
                                checkFirstRun();
                            }

                            @Override
                            public void onNext(BaseResults result) {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        })
        );
    }

    // 有效性校验
    private boolean validateInput() {
        // Checks run in order and later ones overwrite message. For example, with consent missing
        // and the phone empty, the phone hint replaces the privacy hint, but login is still
        // blocked because message is non-null.
        String message = null;
        if (!privacyAgreed) {
            message = getResources().getString(R.string.hint_privacy_policy_link_text);
        }
        if (phone.getText().toString().equals("")) {  //判断帐号
            message = getResources().getString(R.string.hint_shoujihao);
        } else if (psw.getText().toString().equals("")) {//判断密码
            message = getResources().getString(R.string.hint_inputmima);
        }

        if (message != null) {
            ToastUtil.showMsg_By_String(this, message, Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    // 验证手机号是否存在
    private void checkMobileExists() {
        // Asks the server whether the typed number exists. Only a Status of "1" proceeds to
        // doLogin; any other status shows the same text as the 1021 wrong-password case.
        addSubscription(NetWork.getLoginApi(this)
                .existMobile(paramFactory.getExistMobileParams(phone.getText()+"","1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResults>() {
                    // Holds the response from onNext so onCompleted can read its Status.
                    BaseResults results;
                    @Override
                    public void onCompleted() {
                        if (results.Status.equals("1")) {
                            doLogin(phone.getText().toString());
                        } else {
                            showLoginDialog(
                                    "账号或密码错误，登陆失败[错误代码:1021]!\n如果您忘记密码，请点击【忘记密码】按钮，重置密码！",
                                    2
                            );
                        }
                    }

                    @Override
                    public void onNext(BaseResults value) {
                        results = value;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failure here stops the chain, and doLogin is not attempted.
                        ToastUtil.showMsg_By_String(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                    }
                }));
    }

    // 检查是否是首次运行
    private void checkFirstRun() {
        // 获取SharedPreferences对象
        SharedPreferences sharedPreferences = getSharedPreferences("share",MODE_PRIVATE);
        // 取出数据
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun",true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored flag defaults to true. The first call therefore writes false and reports
        // true, and every later call finds false.
        if (isFirstRun) {
            Log.d("debug", "第一次运行");
            editor.putBoolean("isFirstRun", false);
            editor.commit();  // 数据必须提交,否则不会真正的执行插入数据
        } else {
            Log.d("debug", "不是第一次运行");
        }
        // enabled becomes true only on the run that first records the flag and false on any later
        // run. From then on, onCreate and the permission callbacks skip checkVersionUpdate.
        MyApplication.enabled = isFirstRun;
    }

    // 初始化设备信息
    private void initDeviceInfo() {
        SharedPreferencesTools phoneInfoPrefs =
                SharedPreferencesTools.newInstance(getApplicationContext(), "phoneInfo");
        Device myPhone = (Device) phoneInfoPrefs.getInfo("device");
        // The cached device is reused unless it is missing, has no id, or carries the
        // "unauthorized_device" marker. In those cases a new record is built from ANDROID_ID,
        // model and release, and saved over the old one.
        if (myPhone == null || myPhone.getImei() == null || Objects.equals(myPhone.getImei(), "unauthorized_device")) {
            myPhone = new Device();
            myPhone.setImei(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            myPhone.setSystemTypeString(Build.MODEL);
            myPhone.setSystemVersion(Build.VERSION.RELEASE);
            phoneInfoPrefs.saveInfo(myPhone, "device");
        }
        // If the package lookup fails, MyApplication.reserved is left untouched, and the -1 stays
        // local.
        int version = -1;
        try {
            version = getPackageManager().getPackageInfo(this.getPackageName(),0).versionCode;
            MyApplication.reserved = version;
            Log.d("VersionInfo","versionCode: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyApplication.currentDevice = myPhone;
        // The device id doubles as the static signKey, so both static fields are refreshed
        // together on every call.
        MyApplication.signKey = myPhone.getImei();
    }

    // 隐私政策同意
    private void setupPrivacyPolicy() {
        TextView privacyPolicyLink = findViewById(R.id.privacy_policy_link);
        String text = getResources().getString(R.string.privacy_policy_link_text);
        SpannableString spannableString = new SpannableString(text);
        // Underlines the whole link text, from index 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        privacyPolicyLink.setText(spannableString);

        privacyPolicyLink.setOnClickListener(v -> openPrivacyPolicy(v));

        // 隐私同意复选框选中情况改变监听器
        CheckBox privacy_policy = findViewById(R.id.privacy_policy);
        // Starts from the checkbox's current state, so a box that is already checked counts
        // without any change event.
        privacyAgreed = privacy_policy.isChecked();
        privacy_policy.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    privacyAgreed = true;
                } else {
                    privacyAgreed = false;
                }
            }
        });
    }

    // 恢复上次登录时保存的账号信息
    private void restoreSavedAccount() {
        // The account is restored only when the stored user was saved with isRemember.
        // setChecked(true) also fires the bound listener, which sets rememberChecked, so the next
        // login saves the credentials again.
        if (SharedPreferencesTools.newInstance(this, "shareCurrent") != null) {
            UserResult savedUser = (UserResult)
                    SharedPreferencesTools.newInstance(this, "shareCurrent").getInfo("currentUser");
            if (savedUser != null) {
                if (savedUser.isRemember) {
                    remember.setChecked(true);
                    phone.setText(savedUser.username);
                    psw.setText(savedUser.psw);
                }
            }
        }
        // Created here, so showLoginDialog depends on this method having run during setup.
        dialog = NiftyDialogBuilder.getInstance(this);
    }

    @OnClick({R.id.login, R.id.regist, R.id.forgot_password})
    public void onClick(View view) {
        // Login goes through the validation chain. Register and forgot-password only open their
        // screens and do not wait for a result.
        switch (view.getId()) {
            case R.id.login://登录
                attemptLogin();
                break;
            case R.id.regist://注册
                Intent intentRegist = new Intent();
                intentRegist.setClass(LoginActivity.this, RegistActivity.class);
                LoginActivity.this.startActivity(intentRegist);
                break;
            case R.id.forgot_password://忘记密码
                Intent intentForgot = new Intent();
                intentForgot.setClass(LoginActivity.this, ForgotPasswordActivity.class);
                LoginActivity.this.startActivity(intentForgot);
                break;
        }
    }

    // 打开隐私政策
    private void openPrivacyPolicy(View view) {
        privacyPolicyUrl = "https://www.pricing.example/privacy/privacy_policy.html";
        Intent intent = new Intent();
        // HtmlActivity receives the page title and address as the "title" and "url" extras.
        Bundle bundle = new Bundle();
        bundle.putString("title","示例价格APP隐私政策");
        bundle.putString("url", privacyPolicyUrl);
        intent.putExtras(bundle);
        intent.setClass(LoginActivity.this,HtmlActivity.class);
        this.startActivity(intent);
    }

    // 保存登录的账号信息
    private void saveLoginResult(UserResult userResult) {
        // With remember checked, the typed credentials are stored both as a new entry in "allUser"
        // and on the response itself, so restoreSavedAccount can refill the form next time.
        if (rememberChecked) {
            User user = new User();
            user.setUsername(phone.getText() + "");
            user.setPsw(psw.getText() + "");
            saveUserAccount(user);
            userResult.isRemember = rememberChecked;
            userResult.username = phone.getText() + "";
            userResult.psw = psw.getText() + "";
        }
        // The response is always stored as "currentUser", replacing the previous one.
        // MyAccountInformation reads it from there.
        SharedPreferencesTools.newInstance(this, "shareCurrent").saveInfo(userResult, "currentUser");
    }

    // 保存用户账号信息
    private void saveUserAccount(User user) {
        // Each call uses a new random key, so repeated remembered logins add entries instead of
        // overwriting one.
        SharedPreferencesTools.newInstance(this, "allUser").saveInfo(user, UUID.randomUUID().toString());
    }

    // 登录结果提示框
    private void showLoginDialog(String message, int code) {
        // Code 1 adds a cancel button and makes confirm open the unbind screen. Code 2 shows only
        // confirm, which just closes the dialog.
        if (code == 1) {
            dialog.withButton1Text("取消")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
        }
        dialog.withTitle("温馨提示")
                .withTitleColor("#FFFFFF")
                .withDividerColor("#FFFFFF")
                .withMessage(message)
                .withMessageColor("#FFFFFF")
                .withDialogColor("#000000")
                .withIcon(getResources().getDrawable(R.drawable.logo))
                .withEffect(Effectstype.Fadein)
                .withDuration(700)
                .withButton2Text("确认")
                .isCancelableOnTouchOutside(true)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (code == 1) {
                            // 解绑
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, HelPunBundLingActivity.class);
                            startActivity(intent);
                        }
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Offers to open this app's page in system settings. Cancel simply closes the dialog.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("需要权限")
                .setMessage("为了使用完整功能，请允许应用访问您的手机信息，获取手机号码、IMEI、IMSI。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1, a grant repeats the onCreate setup with device info first. A denial
        // shows the settings dialog, and setup is not repeated.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意允许使用设备信息
                    initDeviceInfo();
                    paramFactory = ParamFactory.createFratory();
                    ButterKnife.bind(this);
                    extras = getIntent().getExtras();
                    restoreSavedAccount();
                    setupPrivacyPolicy();
                    if (MyApplication.enabled) {
                        checkVersionUpdate();
                    }
                    ToastUtil.showMsg_By_String(this, "授权成功", Toast.LENGTH_SHORT);
                } else {
                    // 用户拒绝授权应用获取设备信息
                    showPermissionDialog();
                    ToastUtil.showMsg_By_String(this, "这里可以设置一个标志位或者状态，避免再次请求", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 2:
                initDeviceInfo();
                paramFactory = ParamFactory.createFratory();
                ButterKnife.bind(this);
                extras = getIntent().getExtras();
                restoreSavedAccount();
                if (MyApplication.enabled) {
                    checkVersionUpdate();
                }
                break;
        }
    }

    @OnCheckedChanged(R.id.remember)
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        rememberChecked = isChecked;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK, whereas a completed login returns result 1, so the caller
        // receives different codes for the two exits.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Views must be bound before restoreSavedAccount and setupPrivacyPolicy, which write to
        // them and register listeners.
        paramFactory = ParamFactory.createFratory();
        ButterKnife.bind(this);
        extras = getIntent().getExtras();
        restoreSavedAccount();
        setupPrivacyPolicy();
        if (MyApplication.enabled) {
            checkVersionUpdate();
        }
    }
}
