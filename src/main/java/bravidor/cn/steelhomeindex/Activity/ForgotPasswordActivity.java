/*
 * Lets a user set a new password by proving control of a phone number with a code sent to it. Both
 * buttons call onClick, which checks the fields in a fixed order and stops at the first problem
 * with a toast. The code button calls the inherited fetchTokenThenSendCode with that button. The
 * submit button calls updatePassword, which sends the request on an io thread, handles the reply
 * on the main thread, and closes the screen only when the server reports success.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;

import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.tools.CommonTools;
import bravidor.cn.steelhomeindex.tools.NetWorkTools;

import rx.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Needs the forgotpassword_layout views bound by ButterKnife before any click arrives, since every
 * handler reads the bound fields.
 */
public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.number)
    EditText et_number;
    @BindView(R.id.psw)
    EditText et_psw;
    @BindView(R.id.psw2)
    EditText et_psw2;
    @BindView(R.id.btn_huoquyzm)
    Button btn_huoquyzm;
    @BindView(R.id.btn_forgotpassword)
    Button btn_forgotpassword;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_yzm)
    EditText et_yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword_layout);
        // Binding must follow setContentView, because the binder looks up each view by id in the
        // layout just set.
        ButterKnife.bind(this);

    }

    /*
    修改密码
    * */
    private void updatePassword(String phone, String yzm, String newPassword) {
        subscription = NetWork.creatUpDataPasswordApi(this).upDatePassword(paramFactory.creatUpDatePassword(phone, yzm, newPassword, etUsername.getText().toString()))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseResults>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "成功");
                    }

                    @Override
                    public void onNext(BaseResults baseResults) {
                        try {
                            // The server message is decoded before display. If decoding throws,
                            // nothing is shown and the screen stays open, because finish is never
                            // reached.
                            Toast.makeText(ForgotPasswordActivity.this, CommonTools.decode2String(baseResults.getMessage()), Toast.LENGTH_SHORT).show();
                            // Only a success value of exactly 1 closes the screen. Any other value
                            // leaves the form filled in so the user can retry.
                            if (baseResults.getSuccess() == 1) {
                                finish();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures go to the shared handler, with the decor view
                        // as the root it can attach UI to.
                        NetWorkTools.NetException(ForgotPasswordActivity.this, e, ForgotPasswordActivity.this.getWindow().getDecorView());
                    }
                });
    }

    @OnClick({R.id.btn_huoquyzm, R.id.btn_forgotpassword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_huoquyzm://获取验证码
                if (et_number.getText().toString().equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.hint_shoujihao), Toast.LENGTH_SHORT).show();
                } else {
                    // The number must be 11 digits starting with 1: "13800000000" passes, while
                    // "23800000000" or a 10-digit "1380000000" shows the format toast instead.
                    if (et_number.getText().toString().matches("[1]\\d{10}")) {
                        fetchTokenThenSendCode(et_number.getText().toString(), btn_huoquyzm);
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_forgotpassword://修改密码
                // Checks run in order: phone, new password, repeat, code, then equality. For
                // example, an empty repeat field reports only that field, even if the code is also
                // empty. The submit path does not apply the digit pattern used for the code
                // request.
                if (et_number.getText().toString().equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.hint_shoujihao), Toast.LENGTH_SHORT).show();
                } else if (et_psw.getText().toString().equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, "请输入新的密码", Toast.LENGTH_SHORT).show();
                } else if (et_psw2.getText().toString().equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, "请再次输入新的密码", Toast.LENGTH_SHORT).show();
                } else if (et_yzm.getText().toString().equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.info_inputcheckcode), Toast.LENGTH_SHORT).show();
                } else if (!et_psw.getText().toString().equals(et_psw2.getText().toString())) {
                    Toast.makeText(ForgotPasswordActivity.this, "两次输入的密码不一致，请再次确认", Toast.LENGTH_SHORT).show();
                } else if (et_psw.getText().toString().equals(et_psw2.getText().toString())) {
                    updatePassword(et_number.getText().toString(), et_yzm.getText().toString(), et_psw.getText().toString());
                }
                break;
        }

    }
}
