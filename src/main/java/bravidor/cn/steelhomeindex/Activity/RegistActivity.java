/*
 * Registration screen: the user must tick a privacy checkbox and enter a phone number, a name and
 * the same password twice before a register request is sent. initViews() sets up the underlined
 * privacy link and mirrors the checkbox into privacyChecked, which onClick() checks first.
 * onClick() then records consent in the "share" preferences, validates the passwords and runs the
 * request through RxJava, showing a loading dialog sized from the windowManager saved in
 * initViews(). The reply's decoded text goes into the message field, which the success and
 * completion handlers show as a toast; a successful reply closes the screen.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;

import rx.schedulers.Schedulers;

import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.tools.CommonTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;

import rx.functions.Action0;
import rx.functions.Action1;
import function.ResultConverter;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.psw)
    EditText psw;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.truename)
    EditText truename;
    @BindView(R.id.regist)
    Button regist;
    AlertDialog loadingDialog;
    String privacyUrl;
    /**
     * Saved in initViews() and read by showLoadingDialog(), so the dialog can't be shown before
     * onCreate() has run.
     */
    private WindowManager windowManager;

    //隐私政策
    private boolean privacyChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        initViews();
    }

    @BindView(R.id.psw2)
    EditText psw2;

    private void initViews(){
        windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);



        //隐私政策
        TextView tv = findViewById(R.id.privacy_policy_link);
        String str = getResources().getString(R.string.privacy_policy_link_text);
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new UnderlineSpan(),0,msp.length(),0);//下划线
        tv.setText(msp);
        tv.setOnClickListener((v)->{
            openPrivacyPolicy(v);
        });

        CheckBox cb = findViewById(R.id.privacy_policy);
        // privacyChecked starts from the box's state at creation and the listener keeps it in
        // step, so onClick() reads the flag rather than the view.
        privacyChecked = cb.isChecked();
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    privacyChecked = true;
                } else {
                    privacyChecked = false;
                }
            }
        });
    }

    /**
     * Passes the page title and address to HtmlActivity as the "title" and "url" extras.
     */
    private void openPrivacyPolicy(View v) {//点击超链接
        privacyUrl="https://www.priceapp.example/secret/privacy_policy.html";
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", "示例价格APP隐私政策");
        bundle.putString("url", privacyUrl);
        intent.putExtras(bundle);
        intent.setClass(this, HtmlActivity.class);
        startActivity(intent);
    }


    public void showLoadingDialog() {
        loadingDialog = new AlertDialog.Builder(RegistActivity.this).setView(R.layout.dialog_loading).show();

        loadingDialog.setContentView(R.layout.dialog_loading);

        // Window attributes are edited only after show(), once the dialog window exists; for
        // example, a 1080-pixel-wide display gives a 540-pixel-wide dialog.
        Window mWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = windowManager.getDefaultDisplay().getWidth() / 2;  //宽度为屏幕的一半
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mWindow.setAttributes(lp);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //将灰色的窗口背景设置为透明
    }


    @OnClick(R.id.regist)
    public void onClick() {
        // Nothing is stored or sent until the checkbox is ticked; the hint text comes from
        // resources.
        if (!privacyChecked) {
            message = this.getResources().getString(R.string.hint_privacy_policy_link_text);
            ToastUtil.showMsg_By_String(this, message, Toast.LENGTH_SHORT);
            return;
        }

        //同意隐私——
        SharedPreferences sharedPreferences= getSharedPreferences("share",
                MODE_PRIVATE);//规定只能由本程序读取
        // Consent is saved as soon as the checkbox test passes, even if the password check below
        // then fails; WelcomeActivity reads the same "is_yinsi" key on later launches.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("is_yinsi", true);
        editor.commit();

        // Both passwords are trimmed before comparing, and the first must not be empty after
        // trimming: " abc " and "abc" pass, while "   " twice falls to the mismatch toast. The
        // request itself is built from the untrimmed field text.
        if(psw.getText().toString().trim().length()>0&&psw.getText().toString().trim().equals(psw2.getText().toString().trim())){
            this.addSubscription(this.subscription = NetWork.getLoginApi(this)
                    .doRegister(this.paramFactory.createRegister(phone.getText() + "", psw.getText() + "",truename.getText() + ""))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // doOnSubscribe sits below subscribeOn, so it runs on the thread that
                            // calls subscribe(), here the click handler, before the request moves
                            // to the io scheduler.
                            showLoadingDialog();
                        }
                    })
                    .filter(new ResultConverter<UserResult, Boolean>() {
                        @Override
                        public Boolean call(UserResult userResult) {
                            // Only a success code of 1 lets the result through to onNext; any
                            // other code is dropped and the stream just completes. The message is
                            // decoded in both cases, and if decoding throws, message keeps
                            // whatever it held before.
                            boolean success = userResult.getSuccess() == 1;
                            try {
                                message = CommonTools.decode2String(userResult.getMessage());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            return success;
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserResult>() {
                        @Override
                        public void call(UserResult result) {
                            // Runs only for a passed result: it shows the server's message and
                            // closes the screen, and onCompleted follows and cancels the dialog
                            // again.
                            loadingDialog.cancel();
                            ToastUtil.showMsg_By_String(RegistActivity.this,message, Toast.LENGTH_LONG);
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // An error ends the stream without onCompleted, so this handler has to
                            // cancel the dialog itself.
                            loadingDialog.cancel();
                            e.printStackTrace();
                            ToastUtil.showMsg_By_String(RegistActivity.this, "网络出错", Toast.LENGTH_SHORT);
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // Reached on its own when the filter dropped a failed reply, so
                            // message then holds the server's failure text.
                            loadingDialog.cancel();
                            // A success has already shown the message and closed the screen.
                            if (!isFinishing()) {
                                ToastUtil.showMsg_By_String(RegistActivity.this,message , Toast.LENGTH_SHORT);
                            }
                        }
                    }));
        }else{
            ToastUtil.showMsg_By_String(this, "两次输入的密码不一样", Toast.LENGTH_SHORT);
        }
    }
}
