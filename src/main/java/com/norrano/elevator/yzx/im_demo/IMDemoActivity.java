/*
 * Routes the app by login state: it looks up the current login user, rewrites the token file if
 * one already exists, then opens the chat screen or shows a welcome layout and moves to login
 * after one second.
 */
package com.norrano.elevator.yzx.im_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.Conf;
import com.norrano.elevator.util.ReadTxTUtil;
import com.norrano.elevator.yzx.db.UserInfoDBManager;
import com.norrano.elevator.yzx.db.domain.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

public class IMDemoActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null user means nobody is logged in and selects the welcome-then-login path below.
		UserInfo user = UserInfoDBManager.getInstance().getCurrentLoginUser();
		KLog.e("user=="+new Gson().toJson(user));
		String url = Conf.YZX_TOKEN;
		File file = new File(url);
		// An existing token file is replaced with the built-in token
		if (file.exists()){
			file.delete();
			String token = "YOUR_YZX_TOKEN";
			creatKey(token);
			KLog.e(new Gson().toJson(ReadTxTUtil.loadFromSDFile(url)));
		}
		if (user != null){
			IMChatActivity.actionStart(this,true);
			// Finishing keeps this activity out of the back stack once chat opens.
			this.finish();
		} else {
			setContentView(R.layout.activity_welcome);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Finishing before starting login means Back from login does not return here.
					IMDemoActivity.this.finish();
					Intent intent = new Intent(IMDemoActivity.this, IMLoginV2Activity.class);
					startActivity(intent);
				}
			}, 1000);
		}
	}

	/**
	 * Opening the path for writing truncates earlier content; the string's bytes use the platform
	 * default charset, and failures are only logged.
	 */
	public void creatKey(String name) {
		File file = new File(Conf.YZX_TOKEN);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(name.getBytes());
			fos.close();
		} catch (Exception e) {
			KLog.e(e.getMessage());
		}
	}
}
