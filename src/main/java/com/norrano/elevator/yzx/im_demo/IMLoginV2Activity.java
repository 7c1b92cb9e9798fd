package com.norrano.elevator.yzx.im_demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.norrano.elevator.R;
import com.norrano.elevator.base.Conf;
import com.norrano.elevator.model.bean.main.YzxTokenEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.util.ReadTxTUtil;
import com.norrano.elevator.yzx.db.UserInfoDBManager;
import com.norrano.elevator.yzx.db.domain.UserInfo;
import com.yzxtcp.UCSManager;

import java.io.File;
import java.util.List;

/**
 * The intercom demo's login screen; only started by IMDemoActivity. Logs in to the intercom platform
 * with a token: the one IMDemoActivity writes to Conf.YZX_TOKEN, else the one the app keeps from
 * Yun.GetYunToken. The logged-in user (its account on the platform is the token) is stored as the
 * current login user, and the chat opens.
 */
public class IMLoginV2Activity extends Activity {

    private EditText mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_login);
        mToken = findViewById(R.id.et_im_token);
        List<YzxTokenEntity> kept = new LiteOrmHelper(this).getYzxTokenEntity();
        if (new File(Conf.YZX_TOKEN).exists()) {
            mToken.setText(ReadTxTUtil.loadFromSDFile(Conf.YZX_TOKEN));
        } else if (!kept.isEmpty() && kept.get(0).getInfo() != null) {
            mToken.setText(kept.get(0).getInfo().getLoginToken());
        }
        findViewById(R.id.btn_im_login).setOnClickListener(v -> login());
    }

    /** A refused login shows the platform's reason and stays. */
    private void login() {
        final String token = mToken.getText().toString().trim();
        UCSManager.connect(token, reason -> {
            if (reason.getReason() != UCSManager.LOGIN_SUCCESS) {
                Toast.makeText(this, reason.getMsg(), Toast.LENGTH_SHORT).show();
                return;
            }
            List<UserInfoBean> me = new LiteOrmHelper(this).getUserInfo();
            UserInfo user = new UserInfo();
            user.setAccount(token);
            user.setName(me.isEmpty() || me.get(0).getInfo() == null ? "" : me.get(0).getInfo().getName());
            user.setToken(token);
            UserInfoDBManager.getInstance().saveLoginUser(user);
            IMChatActivity.actionStart(this, true);
            finish();
        });
    }
}
