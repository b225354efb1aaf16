/*
 * Screen for account deregistration. It shows the stored user's phone number read-only, lets the
 * user request an SMS code through the inherited flow, and sends the deregistration request after
 * confirmation. A single NiftyDialogBuilder drives the steps through an int code. Code 1 asks for
 * confirmation and on confirm calls deRegister. Code 2 shows a failure message. Code 3 shows
 * success and, on confirm, clears the saved user GUID and returns to MainActivity.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;

import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.tools.CommonTools;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;

import rx.schedulers.Schedulers;

import rx.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

public class DeRegistActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.deregist_phone)
    EditText deregist_phone;
    @BindView(R.id.deregist_ts)
    TextView deregist_ts;
    @BindView(R.id.deregist_yzm)
    TextView deregist_yzm;
    @BindView(R.id.deregist_et_yzm)
    TextView deregist_et_yzm;
    @BindView(R.id.deregist)
    TextView deregist;

    private NiftyDialogBuilder dialogBuilder;
    private String resultCode="00";

    /**
     * Assigned in initViews to the "shareCurrent" file. clearUserAndExit reads and rewrites the
     * current user through it.
     */
    SharedPreferencesTools                 prefs;   //登陆成功后保存用户信息到指定的preference


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_de_regist);
        // Binding must happen before initViews, because initViews writes to the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick({R.id.deregist_yzm, R.id.deregist})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.deregist_yzm://获取验证码
                // The empty check comes first, so an empty field gets its own message instead of
                // the format error.
                if(deregist_phone.getText().toString().equals(""))  {
                    Toast.makeText(this,"手机号码不为空",Toast.LENGTH_SHORT).show();
                }else if(!deregist_phone.getText().toString().matches("[1]\\d{10}")){
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }else {
                    // Passes deregist_yzm as the button, so this same view shows the resend
                    // countdown.
                    fetchTokenThenSendCode(deregist_phone.getText().toString(),deregist_yzm);
                }
                break;
            case R.id.deregist:
                confirmDeRegister();
                break;
        }
    }

    /***********
     * 以下私有方法
     */
    private void initViews() {
        prefs = SharedPreferencesTools.newInstance(this, "shareCurrent");    //登陆成功后保存用户信息到指定的preference
        titleName.setText(getResources().getString(R.string.deregist));
        // Loads the saved current user and fills its mobile number into the phone field. Making
        // the field not focusable keeps the user from editing it.
        UserResult userResult =(UserResult)SharedPreferencesTools.newInstance(this,
                "shareCurrent").getInfo("currentUser");
        deregist_phone.setText(userResult.userInfo.getMobileNumber());
        deregist_phone.setFocusable(false);
        // This one builder instance is reused by every showDialog call, whatever the code.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);

    }

    /** 确认注销  */
    private void confirmDeRegister(){
        // The confirmation dialog opens only when both fields are filled; the actual request waits
        // for its confirm button.
        if (validateInputs())
            showDialog(getString(R.string.deregist_sure),1);
    }

    /** 验证输入  */
    private boolean validateInputs() {
        String errorMsg = null;
        // Checks run in order and only the first failure is shown: phone, then verification code.
        if (deregist_phone.getText().toString().equals("")) {
            errorMsg = getResources().getString(R.string.hint_shoujihao);
        }
        else if(  deregist_et_yzm.getText().toString().equals("")) {
            errorMsg = "请输入您的验证码";
        }
        if (errorMsg != null) {
            ToastUtil.showMsg_By_String(DeRegistActivity.this, errorMsg, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /** 注销账号  */
    private void deRegister(){
        // Sends the trimmed phone, an empty second argument, the trimmed code and "4". Adding the
        // subscription to the composite lets onDestroy cancel it.
        addSubscription(NetWork.getLoginApi(this)
                                              .deRegist(paramFactory.deRegistParams(deregist_phone.getText().toString().trim(),
                                              "",deregist_et_yzm.getText().toString().trim(),"4"))
                                              .subscribeOn(Schedulers.io())
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(new BaseSubscriber<BaseResults>() {
                                                       // onNext() stores the response. onCompleted() then decodes its
                                                       // message and opens dialog code 3 when success is 1,
                                                       // otherwise code 2.
                                                       BaseResults result;
                                                       @Override
                                                       public void onCompleted() {
                                                           // Starts from a fixed failure text and is then
                                                           // overwritten by the UTF-8-decoded server message.
                                                           // If decoding throws, the exception is rethrown as
                                                           // unchecked.
                                                           message = "失败";
                                                           try {
                                                                message = CommonTools.decode2StringUTF8(result.getMessage());
                                                           } catch (UnsupportedEncodingException e) {
                                                               throw new RuntimeException(e);
                                                           }
                                                           if (result.getSuccess() == 1) {
                                                               showDialog(message, 3);
                                                           } else {
                                                               showDialog(message, 2);
                                                           }
                                                       }

                                                       @Override
                                                       public void onNext(BaseResults baseResults) {
                                                           result = baseResults;
                                                       }

                                                       @Override
                                                       public void onError(Throwable e) {
                                                           // A network error only shows a toast. No dialog
                                                           // opens and the user can tap deregister again.
                                                           e.printStackTrace();
                                                           ToastUtil.showMsg_By_String(DeRegistActivity.this, "网络出错", Toast.LENGTH_SHORT);
                                                       }
                                                   }));
    }

    /**将user清空,突出登陆保存登陆用户的SharePre*/
    private void clearUserAndExit(){
        // Keeps the stored user object but nulls its GUID and saves it back. The process-wide
        // MyApplication.userGuid is then cleared as well.
        UserResult userResult= (UserResult)prefs.getInfo("currentUser");
        userResult.GUID=null;
        prefs.saveInfo(userResult,"currentUser");
        MyApplication.userGuid=null;
        if(logoutListener !=null){
            logoutListener.onLogout();
        }
        // Opens MainActivity and finishes this screen, so back does not return here.
        Intent intent =new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * 弹出退出注销的dialog
     */
    private void showDialog(String msg, final int code){
        // Only the confirmation step gets a Cancel button; codes 2 and 3 set only the confirm
        // button.
        if (code==1){
            dialogBuilder.withButton1Text("取消").setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogBuilder.cancel();
                }
            });
        }
        dialogBuilder.withTitle("温馨提示")
                .withTitleColor("#FFFFFF")
                .withDividerColor("#FFFFFF")
                .withMessage(msg)
                .withMessageColor("#FFFFFF")
                .withDialogColor("#000000")
                .withIcon(DeRegistActivity.this.getResources().getDrawable(R.drawable.logo))
                .withEffect(Effectstype.Fadein)
                .withDuration(700)
                .withButton2Text("确认")
                .isCancelableOnTouchOutside(true)
                .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        // Code 1 starts the request and code 3 clears the user and exits. Code 2
                        // only closes, and the dialog is cancelled in every case.
                        if (code == 1) {
                            deRegister();
                        }
                        if (code == 3) {
                            clearUserAndExit();
                        }
                        dialogBuilder.cancel();
                    }
                })
                .show();
    }
}
