/*
 * Base activity that shared screens extend. onCreate builds a ParamFactory from a flag in the
 * "share" preferences, so requests must only be made after super.onCreate has run. The class runs
 * a two-step SMS verification flow: fetch a token, request a code with it, then start a 60-second
 * resend countdown on the pressed button. Every request subscribes on the io scheduler and
 * delivers on the main thread, so callbacks can touch views. Subscriptions are collected in one
 * CompositeSubscription, which onDestroy tears down along with the timer. Permission results are
 * forwarded to PermissionUtil with this activity as the grant callback.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import bravidor.cn.steelhomeindex.Factory.ParamFactory;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.callback.onLogoutListener;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.tools.EncryptionUtil;
import bravidor.cn.steelhomeindex.tools.NetWorkTools;
import bravidor.cn.steelhomeindex.tools.PermissionUtil;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;

import rx.schedulers.Schedulers;

import rx.BaseSubscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity implements PermissionUtil.PermissionGrant{
  /**
   * Each request both reassigns this field and adds itself to the composite, so this field refers
   * only to the latest request.
   */
  protected   Subscription subscription;
    /**
     * Created lazily on the first add. In RxJava 1, anything added after the composite has been
     * unsubscribed is unsubscribed at once.
     */
    private     CompositeSubscription subscriptions;
    /**
     * Null until onCreate runs. Both SMS requests build their parameters from it.
     */
    protected   ParamFactory paramFactory;
    /**
     * Shared text slot that subclasses write. DeRegistActivity stores the decoded server reply
     * here before showing it.
     */
    protected   String message;

    /**
     * Holds only the most recently started countdown, which is the one onDestroy cancels.
     */
    private CountDownTimer countDownTimer;

    private ActivityCompat.OnRequestPermissionsResultCallback permissionRequest = null;

    /**
     * Set through setLogoutListener and may stay null, so callers must check it before use.
     */
    protected   onLogoutListener logoutListener;

    /**
     * 添加任务
     */
    protected   void addSubscription(Subscription subscription) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }


    /**
     * 获取Token，然后在发送验证码
     * phone 手机号
     * TextView 点击的按钮
     */
    public void fetchTokenThenSendCode(final  String phone, final  TextView button) {
        // Step one of the code flow. The token arrives in onNext, which chains into
        // requestVerifyCode on the main thread, so no code is requested without a token.
        addSubscription(subscription = NetWork.getYangZhngMaApi(this).GetToken(paramFactory.createGetToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResults>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG","成功");
                    }

                    @Override
                    public void onNext(BaseResults baseResults) {
                        requestVerifyCode(phone,baseResults.Token,  button);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network failures are handed to NetWorkTools together with the decor
                        // view, and the flow stops there.
                        NetWorkTools.NetException(BaseActivity.this ,e,getWindow().getDecorView());
                    }
                }));
    }

    /**
     * 请求服务器发送验证码
     * @param phone 手机号码
     * @param token  通过fetchTokenThenSendCode()获得的Token
     * @param button 发送验证码的按钮
     */
    private void requestVerifyCode(final  String phone, String token,final  TextView button){
        SharedPreferencesTools prefs ;
        prefs = SharedPreferencesTools.newInstance(this, "device");
        // Value read from the "device" preferences under "constToken"; it is written somewhere
        // else and becomes the last part of the request key.
        String  androidId = (String) prefs.getInfo("constToken");
        // The second factory argument is plain string concatenation: token, then the MD5 of
        // MyApplication.signKey, then the stored value. With token "T", hash "H" and stored value
        // "D", it is "THD".
        addSubscription(subscription =   NetWork.getYangZhngMaApi(this).getYanZhengMa(
                                           paramFactory.createYanZhengMa(phone,token+EncryptionUtil.md5(MyApplication.signKey)+androidId )
                                        )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<BaseResults>() {
                                    @Override
                                    public void onCompleted() {
                                        Log.i("TAG","成功");
                                    }
                                    @Override
                                    public void onNext(BaseResults baseResults) {
                                        // Only success == 1 starts the countdown. Otherwise the
                                        // server message is shown as a toast and the button stays
                                        // enabled for another try.
                                        if (baseResults.getSuccess()==1){
                                            startCountDown(button);
                                            Log.e("验证码",baseResults.CheckCode);
                                        }
                                        else {
                                           ToastUtil.showMsg_By_String(BaseActivity.this,baseResults.getMessage(),Toast.LENGTH_SHORT);
                                        }
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        NetWorkTools.NetException(BaseActivity.this ,e,getWindow().getDecorView());
                                    }
                                }));
    }


    protected  void setLogoutListener(onLogoutListener logoutListener){
        this.logoutListener = logoutListener;
    }

    /** 倒计时 60秒，一次1秒 */
    private void startCountDown(final TextView button) {
        // Runs 60000 ms, ticking every 1000 ms. onTick shows whole remaining seconds by integer
        // division, so 42500 ms left gives "42s" plus the suffix.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(getResources().getString(R.string.info_resend,(millisUntilFinished / 1000) + "s"+"后"));
            }
            // setBackground(Drawable) needs API 16, which this annotation declares for onFinish.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFinish() {
                // When the countdown ends, restores the label with an empty suffix, the blue
                // background and white text, and re-enables the button.
                button.setText(getResources().getString(R.string.info_resend,""));
                button.setBackground(getResources().getDrawable(R.drawable.corners_bg_blue));
                button.setTextColor(getResources().getColor(R.color.colorWhite));
                button.setEnabled(true);
            }
        }.start();

        // Disabled right after starting, so a second tap cannot send another code during the 60
        // seconds; only onFinish turns it back on.
        button.setEnabled(false);
        button.setBackgroundResource(R.color.colorBg);
        button.setTextColor(getResources().getColor(R.color.colorAccent));
    }


    /**
     * 注销事件订阅
     */
    protected void unsubscribeAll() {
        // The guard covers the case where nothing was ever added, so subscriptions is still null,
        // and avoids unsubscribing twice.
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
    }

    /**
     * Public with a View parameter, which fits a layout's android:onClick binding; it just closes
     * the screen.
     */
    public void doClose(View view) {
        finish();
    }


    /**
     * 不显示标题栏
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before any content is added. Subclasses call setContentView
        // only after super.onCreate returns.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        SharedPreferences sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        boolean isYinSi = sharedPreferences.getBoolean("is_yinsi",false);
        // The "is_yinsi" flag, which defaults to false, picks which factory variant builds all
        // request parameters.
        paramFactory=ParamFactory.createFratory(isYinSi);
        Log.e(getClass().getName(),"onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tracked subscriptions and the resend countdown so their callbacks do not
        // reach a destroyed activity.
        unsubscribeAll();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Log.e(getClass().getName(),":销毁");
    }

    /**
     * No-op, so granted permissions trigger nothing here unless a subclass overrides this.
     */
    @Override
    public void onPermissionGranted(int requestCode) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // Routes every permission result through PermissionUtil, which reports grants back through
        // this activity's PermissionGrant methods.
        PermissionUtil.requestPermissionsResult(this, requestCode, permissions, grantResults,
                this);
    }



    /**
     * --------------------------------------Activity 的有関的Log記録-----------------------------------------
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(getClass().getName(),"开始");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onStop() {
        super.onStop();
        Log.e(getClass().getName(),":onStop");
    }






}
