/*
 * Shows the logged-in account's details from the UserResult that the login screen saved under
 * "currentUser" in "shareCurrent". After onCreate binds the views, loadUserInfo decodes the name,
 * company, admin and user-name fields with CommonTools.decode2String. The mobile number and expiry
 * date are shown as stored.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.UnsupportedEncodingException;

import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.tools.CommonTools;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;

public class MyAccountInformation extends BaseActivity {


    private UserResult userResult;

    @BindView(R.id.truename)
    TextView truename;

    @BindView(R.id.comName)
    TextView comName;

    @BindView(R.id.adminName)
    TextView adminName;

    @BindView(R.id.user_name)
    TextView user_name;

    @BindView(R.id.zhucenumber)
    TextView zhucenumber;

    @BindView(R.id.overduedate)
    TextView overduedate;

    private void loadUserInfo() {
        userResult = (UserResult) SharedPreferencesTools.newInstance(this, "shareCurrent").getInfo("currentUser");
        // If one decode fails, the later decoded fields stay unset. The mobile number and expiry
        // date are still shown, because they sit outside the try.
        try {
            truename.setText(CommonTools.decode2String(userResult.userInfo.getTrueName()));
            comName.setText(CommonTools.decode2String(userResult.userInfo.getComName()));
            adminName.setText(CommonTools.decode2String(userResult.userInfo.getAdminName()));
            user_name.setText(CommonTools.decode2String(userResult.userInfo.getUserName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        zhucenumber.setText(userResult.userInfo.getMobileNumber());
        overduedate.setText(userResult.userInfo.getExpiredDate());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_information);
        // Binding must come before loadUserInfo, which writes to the bound text views.
        ButterKnife.bind(this);
        loadUserInfo();
    }

}
