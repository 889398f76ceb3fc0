/*
 * Entry screen that loads saved preferences into Connect, then either opens the Option screen on
 * login or ends the whole app on exit or back.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.cynorix.bems.R;

public class Login extends Activity implements OnClickListener{
	private Button m_oLoginButton;
	private Button m_oExitButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		
		// to keep portrait view:
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// to support reset application:
		ActivityStackControlUtil.add(this);
		
		// Private "PREF_DATA" preferences are restored into Connect's static state here, before
		// any later screen reads it.
		SharedPreferences oSettings = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
		Connect.restorePrefs(oSettings);
		
		m_oLoginButton = (Button)findViewById(R.id.btn_login);
		m_oExitButton = (Button)findViewById(R.id.btn_exit);
		
		m_oLoginButton.setOnClickListener(this);
		m_oExitButton.setOnClickListener(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityStackControlUtil.remove(this);
	}

	@Override
	public void onBackPressed() {
		// Back ends the whole app: every tracked activity is finished, then the process exits.
		ActivityStackControlUtil.finishProgram(); 
		System.exit(0);
	}
	
	@Override
	public void onClick(View view) {
		if(view == m_oLoginButton){
			Intent intent = new Intent();
			intent.setClass(this, Option.class);
			// CLEAR_TOP brings an existing Option to the top, and Login finishes itself, so it
			// leaves the stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		else if(view == m_oExitButton){
			ActivityStackControlUtil.finishProgram(); 
			System.exit(0);
		}
	}
}
