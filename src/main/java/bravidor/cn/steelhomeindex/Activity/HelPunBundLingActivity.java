/*
 * Releases a phone number from an account after checking a code and the account password. onClick
 * validates the fields. The code button hands the number and its own button to the inherited
 * fetchTokenThenSendCode. The release button calls unbindPhone with the password run through
 * EncryptionUtil.md5. The reply is handled on the main thread, and the screen closes only when the
 * server message matches a fixed success text.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.tools.EncryptionUtil;
import bravidor.cn.steelhomeindex.tools.NetWorkTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;

import rx.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class HelPunBundLingActivity extends BaseActivity {
    @BindView(R.id.btn_huoquyzm)
    Button btn_huoquyzm;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.et_yzm)
    EditText et_yzm;
    @BindView(R.id.btn_jiebang)
    TextView btn_jiebang;
    @BindView(R.id.psw)
    EditText et_psw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zizhujiebang);
        ButterKnife.bind(this);

    }

    /**
     * The password argument is expected to be already hashed. onClick passes the md5 of the typed
     * text, never the text itself.
     */
    private void unbindPhone(String phoneNumber, String yzm, String password) {
        // The call runs on an io thread and its callbacks on the main thread; the handle is kept
        // in the inherited subscription field.
        subscription = NetWork.getYangZhngMaApi(this).jieBang(paramFactory.creaJieBang(phoneNumber, yzm, password))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseResults>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "成功");
                    }

                    @Override
                    public void onNext(BaseResults baseResults) {
                        // Success is decided by exact equality of the message with a fixed string,
                        // not by a status field. Any other message, including one with different
                        // punctuation, is shown and leaves the screen open.
                        if (baseResults.getMessage().equals("解绑成功！")) {
                            Toast.makeText(HelPunBundLingActivity.this, baseResults.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        Toast.makeText(HelPunBundLingActivity.this, baseResults.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetWorkTools.NetException(HelPunBundLingActivity.this, e, HelPunBundLingActivity.this.getWindow().getDecorView());
                    }
                });
    }

    @OnClick({R.id.btn_huoquyzm, R.id.btn_jiebang})
    public void onClick(View view) {
        switch (view.getId()) {
            // Requesting a code requires both the number and the password to be filled in, but
            // checks neither format. The third condition always holds once the first two have
            // failed, so control reaches the send call.
            case R.id.btn_huoquyzm:
                if (number.getText().toString().equals("")) {
                    ToastUtil.showMsg_By_String(this, getResources().getString(R.string.hint_shoujihao), Toast.LENGTH_SHORT);
                } else if (et_psw.getText().toString().equals("")) {
                    ToastUtil.showMsg_By_String(this, getResources().getString(R.string.hint_inputmima), Toast.LENGTH_SHORT);
                } else if (!number.getText().toString().equals("") && !et_psw.getText().toString().equals("")) {
                    fetchTokenThenSendCode(number.getText().toString(), btn_huoquyzm);

                }
                break;
            case R.id.btn_jiebang://解绑
                // Before the request is sent, the phone, password and code fields must all be
                // non-empty, and they are checked in that order.
                if (number.getText().toString().equals("")) {
                    Toast.makeText(HelPunBundLingActivity.this, getResources().getString(R.string.hint_shoujihao), Toast.LENGTH_SHORT).show();
                } else if (et_psw.getText().toString().equals("")) {
                    Toast.makeText(HelPunBundLingActivity.this, getResources().getString(R.string.hint_inputmima), Toast.LENGTH_SHORT).show();
                } else if (et_yzm.getText().toString().equals("")) {
                    Toast.makeText(HelPunBundLingActivity.this, getResources().getString(R.string.info_inputcheckcode), Toast.LENGTH_SHORT).show();
                } else {
                    unbindPhone(number.getText().toString(), et_yzm.getText().toString(), EncryptionUtil.md5(et_psw.getText().toString()));
                }
                break;
        }

    }

}
