/*
 * Edits four playback settings with radio groups: definition, full screen versus real ratio, an
 * open/close switch, and the player choice. init loads a TvSetting and checks the button matching
 * each stored value. Each check change updates that object in memory only. Confirm writes the four
 * values to ConfigurationSharedPreferences and returns RESULT_OK, while cancel returns
 * RESULT_CANCELED without writing. Because findViews registers the listeners before init checks
 * the buttons, init's setChecked calls also run the listener and store the same values back.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sohu.app.sharepreferences.ConfigurationSharedPreferences;
import com.calmelia.tv.b.TvSetting;

/**
 * 播放控制页面 显示页面 
 *
 */
public class SetActivity extends Activity implements View.OnClickListener {
	
	private RadioGroup rg_full_real;
	private RadioGroup rg_open_close;
	private RadioGroup rg_definition;
	private RadioGroup rg_select_player;
	private RadioButton rb_full_screen;
	private RadioButton rb_real_ratio;
	private RadioButton rb_open;
	private RadioButton rb_close;
	private RadioButton rb_high_definition;
	private RadioButton rb_super_definition;
	private RadioButton rb_auto_definition;
	private RadioButton rb_player_system;
	private RadioButton rb_player_sohu;
	private Button confirm_btn;
	private Button cancel_btn;
	/**
	 * In-memory copy of the settings; nothing is saved until confirm is pressed.
	 */
	TvSetting mSetObj;
	
	/**
	 * 查找页面控件
	 */
	private void findViews(){
		rb_full_screen=(RadioButton)findViewById(R.id.rb_full_screen);
		rb_real_ratio=(RadioButton)findViewById(R.id.rb_real_ratio);
		rb_open=(RadioButton)findViewById(R.id.rb_open);
		rb_close=(RadioButton)findViewById(R.id.rb_close);
		rb_high_definition=(RadioButton)findViewById(R.id.rb_high_definition);
		rb_super_definition=(RadioButton)findViewById(R.id.rb_super_definition);
		rb_auto_definition=(RadioButton)findViewById(R.id.rb_auto_definition);
		rb_player_system=(RadioButton)findViewById(R.id.rb_player_system);
		rb_player_sohu=(RadioButton)findViewById(R.id.rb_player_sohu);
		confirm_btn=(Button)findViewById(R.id.confirm_btn);
		cancel_btn=(Button)findViewById(R.id.cancel_btn);
		rg_full_real=(RadioGroup)findViewById(R.id.rg_full_real);
		rg_open_close=(RadioGroup)findViewById(R.id.rg_open_close);
		rg_definition=(RadioGroup)findViewById(R.id.rg_definition);
		rg_select_player=(RadioGroup)findViewById(R.id.rg_select_player);
		//注册点击和选择事件
		cancel_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		rg_full_real.setOnCheckedChangeListener(new CheckedChangeListener());
		rg_open_close.setOnCheckedChangeListener(new CheckedChangeListener());
		rg_definition.setOnCheckedChangeListener(new CheckedChangeListener());
		rg_select_player.setOnCheckedChangeListener(new CheckedChangeListener());
	}
	
	/**
	 * 初始化数据
	 */
	private void init(){
		mSetObj=TvSetting.getSetting(getApplicationContext());
		if(mSetObj!=null){
			// Stored values outside the handled codes leave that group with no button checked.
			if(mSetObj.definition==1){
				//高清
				rb_high_definition.setChecked(true);
			}else if(mSetObj.definition==2){
				//超清
				rb_super_definition.setChecked(true);
			}else if(mSetObj.definition==3){
				//自动
				rb_auto_definition.setChecked(true);
			}
			if(mSetObj.fullOrReal==1){
				rb_full_screen.setChecked(true);
			}else if(mSetObj.fullOrReal==0){
				rb_real_ratio.setChecked(true);
			}
			if(mSetObj.openOrClose==1){
				rb_open.setChecked(true);
			}else if(mSetObj.openOrClose==0){
				rb_close.setChecked(true);
			}
			if(mSetObj.playerSelected==1){
				//搜狐tv播放器
				rb_player_sohu.setChecked(true);
			}else if(mSetObj.playerSelected==0){
				//系统自带播放器
				rb_player_system.setChecked(true);
			}
		}
	}
	
	/**
	 * 单选事件处理类
	 *
	 */
	class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener{


		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			//改变实体类
			if(mSetObj==null){
				return;
			}
			// Each case sets only the field for its own group, so the four groups change
			// independently. Button ids that are not listed leave the settings unchanged.
			switch(checkedId){
			case R.id.rb_high_definition:
				//高清
				mSetObj.definition=1;
				break;
			case R.id.rb_super_definition:
				//超清
				mSetObj.definition=2;
				break;
			case R.id.rb_auto_definition:
				mSetObj.definition=3;
				//自动
				break;
			case R.id.rb_full_screen:
				mSetObj.fullOrReal=1;
				break;
			case R.id.rb_real_ratio:
				mSetObj.fullOrReal=0;
				break;
			case R.id.rb_open:
				mSetObj.openOrClose=1;
				break;
			case R.id.rb_close:
				mSetObj.openOrClose=0;
				break;
			case R.id.rb_player_system:
				mSetObj.playerSelected=0;
				break;
			case R.id.rb_player_sohu:
				mSetObj.playerSelected=1;
				break;
			}
		}
		

	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confirm_btn:
			//保存已修改的内容
			if(mSetObj!=null){
				//写入配置
				ConfigurationSharedPreferences.setTvSetInfo(getApplicationContext(), "definition", mSetObj.definition);
				ConfigurationSharedPreferences.setTvSetInfo(getApplicationContext(), "full_or_real", mSetObj.fullOrReal);
				ConfigurationSharedPreferences.setTvSetInfo(getApplicationContext(), "open_or_close", mSetObj.openOrClose);
				ConfigurationSharedPreferences.setTvSetInfo(getApplicationContext(), "player_selected", mSetObj.playerSelected);
				SetActivity.this.setResult(RESULT_OK);
				finish();
			}
			break;
		case R.id.cancel_btn:
			SetActivity.this.setResult(RESULT_CANCELED);
			finish();
			break;
		}
		
	}


	protected void onCreate(Bundle savedInstanceState) {
		// Removing the title must be requested before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		findViews();
		init();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
