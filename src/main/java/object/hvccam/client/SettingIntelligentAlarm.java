/*
 * Settings screen for the intelligent alarm slots of one camera, which is chosen by the "cameraid"
 * extra. Tapping a group header opens its panel. Tapping a slot button asks the device through
 * NativeCaller to add that slot, sometimes after deleting it and with a delay typed into an
 * EditText, and then asks for the device's alarm state. The state comes back as a 32-bit mask in
 * CallBack_GetAlarmDev. A worker thread splits the mask into one message per bit, and mHandler
 * paints each bit onto its button. The on/off switches in each room panel are local only:
 * SaveLocation stores them in a SharedPreferences file named after the camera id, and onCreate and
 * onResume read them back.
 */
package object.hvccam.client;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.nativecaller.NativeCaller;

/**
 * 智能报警
 * 
 */
@SuppressLint("HandlerLeak")
public class SettingIntelligentAlarm extends BaseActivity implements
		View.OnClickListener, BridgeService.IpcamClientInterface {
	/**
	 * Preset list popup that initExitPopupWindow2 builds once; its item views send their clicks to
	 * onClick.
	 */
	private PopupWindow popupWindow_about;
	private Button back;
	private Button ok;

	// 操作了哪个View
	private int clickoldId = 0;
	private int ciick = 0;

	/**
	 * Toggle states of the twelve room switches in panel order: hall2, hall4, window2, window4 and
	 * so on through other4. is1 pairs with preference key "one" and is12 with "twelve". onResume
	 * reloads them from preferences, and each tap flips one before SaveLocation stores it.
	 */
	private boolean is1 = false, is2 = false, is3 = false, is4 = false,
			is5 = false, is6 = false, is7 = false, is8 = false, is9 = false,
			is10 = false, is11 = false, is12 = false;

	
	/**
	 * Group header buttons; each one opens or closes its matching panel through isShow.
	 */
	private Button remoteControl1;// 遥控一
	private Button remoteControl2;// 遥控二
	private Button remoteControl3;// 遥控三
	private Button cipher; // 密码
	private Button hall;// 客厅
	private Button window;// 门窗
	private Button balcony;// 阳台
	private Button bedroom;// 卧室
	private Button courtyard;// 院子
	private Button other;// 其他

	/**
	 * Collapsible panels, one per header; showView hides them all before showing one, so at most
	 * one is open.
	 */
	private LinearLayout llremoteControl1;
	private LinearLayout llremoteControl2;
	private LinearLayout llremoteControl3;
	private LinearLayout llcipher;
	private LinearLayout llhall;// 客厅
	private LinearLayout llwindow;// 门窗
	private LinearLayout llbalcony;// 阳台
	private LinearLayout llbedroom;// 卧室
	private LinearLayout llcourtyard;// 院子
	private LinearLayout llother;// 其他

	/**
	 * Delay inputs for the first slot of each remote and of the password group; the other slots in
	 * those groups send a delay of 0.
	 */
	private EditText control11_et1;
	private EditText control21_et1;
	private EditText control31_et1;
	private EditText cipher1_et1;

	//客厅
	private Button hall1;// 客厅1
	/**
	 * In each room, buttons 1 and 3 are device slots painted from the alarm mask, while buttons 2
	 * and 4 are local switches kept in preferences.
	 */
	private Button hall2;// 客厅2
	private Button hall3;// 客厅3
	private Button hall4;// 客厅4

	/**
	 * Room delay inputs: et1 feeds slot 1 of the room and et2 feeds slot 2. setbg empties all
	 * twelve after every state message.
	 */
	private EditText hall_et1;
	private EditText hall_et2;
	//门窗
	private Button window1;// 门窗1
	private Button window2;// 门窗2
	private Button window3;// 门窗3
	private Button window4;// 门窗4
	private EditText window_et1;
	private EditText window_et2;
	//阳台
	private Button balcony1;// 阳台1
	private Button balcony2;// 阳台2
	private Button balcony3;// 阳台3
	private Button balcony4;// 阳台4
	private EditText balcony_et1;
	private EditText balcony_et2;
	//卧室
	private Button bedroom1;// 卧室1
	private Button bedroom2;// 卧室2
	private Button bedroom3;// 卧室3
	private Button bedroom4;// 卧室4
	private EditText bedroom_et1;
	private EditText bedroom_et2;
	//院子
	private Button courtyard1;// 院子1
	private Button courtyard2;// 院子2
	private Button courtyard3;// 院子3
	private Button courtyard4;// 院子4
	private EditText courtyard_et1;
	private EditText courtyard_et2;
	//其他
	private Button other1;// 其他1
	private Button other2;// 其他2
	private Button other3;// 其他3
	private Button other4;// 其他4
	private EditText other_et1;
	private EditText other_et2;
	//密码
	private Button cipher1;// 密码1
	private Button cipher2;// 密码2
	private Button cipher3;// 密码3
	private Button cipher4;// 密码4
	
	/**
	 * Remote 1 slots send ids 17 to 20 and show mask bits 16 to 19. Remotes 2 and 3 follow with
	 * ids 21 to 28, and the password slots use ids 29 to 32.
	 */
	private Button remote_control11;//遥控1
	private Button remote_control12;
	private Button remote_control13;
	private Button remote_control14;
	
	private Button remote_control21;//遥控2
	private Button remote_control22;
	private Button remote_control23;
	private Button remote_control24;
	
	private Button remote_control31;//遥控3
	private Button remote_control32;
	private Button remote_control33;
	private Button remote_control34;
	
	private View popv;
	/**
	 * Camera id from the launching intent. It names the preferences file and is the target of
	 * every NativeCaller request.
	 */
	private String strDID;
	/**
	 * Bundle keys for the bit index and its 0/1 state in each mHandler message.
	 */
	private static String GETVIEW = "getview";
	private static String GETSTUTIC = "getStutic";
	/**
	 * Message what code that CallBack_GetAlarmDev sets and mHandler checks.
	 */
	private static int getAlarmDev = 1;
	/**
	 * Last alarm mask the device reported, 0 until the first callback. The OK button passes it on
	 * to the next screen.
	 */
	private int getAlarm;
	private String cameraName;
	//共享属性
	private SharedPreferences sharePreferences;
	/**
	 * Switch values read once at creation; the first twelve seed the switch backgrounds in
	 * findView. A stored value is 0 for off, or the switch's own position number for on.
	 */
	private int share1,share2,share3,share4,
				share5,share6,share7,share8,
				share9,share10,share11,share12,
				share13,share14,share15,share16;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before the preferences are opened, because strDID is the file name used below.
		getDataFromOther();
		setContentView(R.layout.intelligent_alarm_setting);
		ContentCommon.INTELLIGENTTAG = strDID;
		sharePreferences = getSharedPreferences(ContentCommon.INTELLIGENTTAG, MODE_PRIVATE);
		share1 = sharePreferences.getInt("one", 0);
		share2 = sharePreferences.getInt("two", 0);
		share3 = sharePreferences.getInt("three", 0);
		share4 = sharePreferences.getInt("four", 0);
		share5 = sharePreferences.getInt("five", 0);
		share6 = sharePreferences.getInt("six", 0);
		share7 = sharePreferences.getInt("seven", 0);
		share8 = sharePreferences.getInt("eight", 0);
		share9 = sharePreferences.getInt("nine", 0);
		share10 = sharePreferences.getInt("ten", 0);
		share11 = sharePreferences.getInt("eleven", 0);
		share12 = sharePreferences.getInt("twelve", 0);
		share13 = sharePreferences.getInt("thirteen", 0);
		share14 = sharePreferences.getInt("fourteen", 0);
		share15 = sharePreferences.getInt("fiveteen", 0);
		share16 = sharePreferences.getInt("sixteen", 0);
		// findView paints the switches from the share values, so they have to be loaded before
		// this call.
		findView();
		// Makes this activity the client that receives the BridgeService callbacks; onDestroy
		// clears it again.
		BridgeService.setIpcamClientInterface(this);
		initExitPopupWindow2();
	}

	
	@Override
	protected void onResume() {
		// The flags come from the preference file, which SaveLocation updates at every tap, so a
		// switch flipped before the screen left the front stays flipped.
		is1 = isOn(sharePreferences.getInt("one", 0));
		is2 = isOn(sharePreferences.getInt("two", 0));
		is3 = isOn(sharePreferences.getInt("three", 0));
		is4 = isOn(sharePreferences.getInt("four", 0));
		is5 = isOn(sharePreferences.getInt("five", 0));
		is6 = isOn(sharePreferences.getInt("six", 0));
		is7 = isOn(sharePreferences.getInt("seven", 0));
		is8 = isOn(sharePreferences.getInt("eight", 0));
		is9 = isOn(sharePreferences.getInt("nine", 0));
		is10 = isOn(sharePreferences.getInt("ten", 0));
		is11 = isOn(sharePreferences.getInt("eleven", 0));
		is12 = isOn(sharePreferences.getInt("twelve", 0));
		// Asks the device for its alarm mask. The answer arrives in CallBack_GetAlarmDev and
		// repaints every slot button.
		NativeCaller.GetDevAlarm(strDID, 1);
		super.onResume();
	}

	
	/**
	 * Binds every widget and sends all their clicks to onClick. Switch backgrounds come from
	 * share1 to share12, which onCreate loads first.
	 */
	private void findView() {
		remoteControl1 = (Button) findViewById(R.id.intelligent_remote_control1);
		remote_control11 = (Button) findViewById(R.id.remote_control11);
		remote_control12 = (Button) findViewById(R.id.remote_control12);
		remote_control13 = (Button) findViewById(R.id.remote_control13);
		remote_control14 = (Button) findViewById(R.id.remote_control14);
		
		remoteControl1.setOnClickListener(this);
		remote_control11.setOnClickListener(this);
		remote_control12.setOnClickListener(this);
		remote_control13.setOnClickListener(this);
		remote_control14.setOnClickListener(this);
		
		
		remoteControl2 = (Button) findViewById(R.id.intelligent_remote_control2);
		remote_control21 = (Button) findViewById(R.id.remote_control21);
		remote_control22 = (Button) findViewById(R.id.remote_control22);
		remote_control23 = (Button) findViewById(R.id.remote_control23);
		remote_control24 = (Button) findViewById(R.id.remote_control24);
		
		remoteControl2.setOnClickListener(this);
		remote_control21.setOnClickListener(this);
		remote_control22.setOnClickListener(this);
		remote_control23.setOnClickListener(this);
		remote_control24.setOnClickListener(this);
		
		remoteControl3 = (Button) findViewById(R.id.intelligent_remote_control3);
		remote_control31 = (Button) findViewById(R.id.remote_control31);
		remote_control32 = (Button) findViewById(R.id.remote_control32);
		remote_control33 = (Button) findViewById(R.id.remote_control33);
		remote_control34 = (Button) findViewById(R.id.remote_control34);
		
		remoteControl3.setOnClickListener(this);
		remote_control31.setOnClickListener(this);
		remote_control32.setOnClickListener(this);
		remote_control33.setOnClickListener(this);
		remote_control34.setOnClickListener(this);
		
		control11_et1 = (EditText) findViewById(R.id.remote_control11_et1);
		control21_et1 = (EditText) findViewById(R.id.remote_control21_et1);
		control31_et1 = (EditText) findViewById(R.id.remote_control31_et1);
		
		cipher1_et1 = (EditText) findViewById(R.id.cipher1_et1);
		
	
		cipher = (Button) findViewById(R.id.intelligent_cipher);

		hall = (Button) findViewById(R.id.intelligent_hall);

		window = (Button) findViewById(R.id.intelligent_window);

		balcony = (Button) findViewById(R.id.intelligent_balcony);

		bedroom = (Button) findViewById(R.id.intelligent_bedroom);

		courtyard = (Button) findViewById(R.id.intelligent_courtyard);

		other = (Button) findViewById(R.id.intelligent_other);
		
//遥控
		llremoteControl1 = (LinearLayout) findViewById(R.id.remote_control1);
		llremoteControl2 = (LinearLayout) findViewById(R.id.remote_control2);
		llremoteControl3 = (LinearLayout) findViewById(R.id.remote_control3);
		llcipher = (LinearLayout) findViewById(R.id.cipher);
		llhall = (LinearLayout) findViewById(R.id.hall);

		llwindow = (LinearLayout) findViewById(R.id.window);

		llbalcony = (LinearLayout) findViewById(R.id.balcony);

		llbedroom = (LinearLayout) findViewById(R.id.bedroom);

		llcourtyard = (LinearLayout) findViewById(R.id.courtyard);

		llother = (LinearLayout) findViewById(R.id.other);

		
		hall_et1 = (EditText) findViewById(R.id.hall_et1);
		hall_et2 = (EditText) findViewById(R.id.hall_et2);
		window_et1 = (EditText) findViewById(R.id.window_et1);
		window_et2 = (EditText) findViewById(R.id.window_et2);
		balcony_et1 = (EditText) findViewById(R.id.balcony_et1);
		balcony_et2 = (EditText) findViewById(R.id.balcony_et2);
		bedroom_et1 = (EditText) findViewById(R.id.bedroom_et1);
		bedroom_et2 = (EditText) findViewById(R.id.bedroom_et2);
		courtyard_et1 = (EditText) findViewById(R.id.courtyard_et1);
		courtyard_et2 = (EditText) findViewById(R.id.courtyard_et2);
		other_et1 = (EditText) findViewById(R.id.other_et1);
		other_et2 = (EditText) findViewById(R.id.other_et2);

		// 密码
		cipher1 = (Button) findViewById(R.id.cipher1);
		cipher2 = (Button) findViewById(R.id.cipher2);
		cipher3 = (Button) findViewById(R.id.cipher3);
		cipher4 = (Button) findViewById(R.id.cipher4);
		cipher1.setOnClickListener(this);
		cipher2.setOnClickListener(this);
		cipher3.setOnClickListener(this);
		cipher4.setOnClickListener(this);
		
		// 客厅
		hall1 = (Button) findViewById(R.id.hall1);
		hall2 = (Button) findViewById(R.id.hall2);
		hall3 = (Button) findViewById(R.id.hall3);
		hall4 = (Button) findViewById(R.id.hall4);
		hall1.setOnClickListener(this);
		hall2.setOnClickListener(this);
		hall3.setOnClickListener(this);
		hall4.setOnClickListener(this);
		// hall2 shows key "one" and hall4 shows key "two"; each later room takes the next two
		// keys, ending with other4 on "twelve".
		setFindBg(share1, hall2);
		setFindBg(share2, hall4);
		// 门窗
		window1 = (Button) findViewById(R.id.window1);
		window2 = (Button) findViewById(R.id.window2);
		window3 = (Button) findViewById(R.id.window3);
		window4 = (Button) findViewById(R.id.window4);
		window1.setOnClickListener(this);
		window2.setOnClickListener(this);
		window3.setOnClickListener(this);
		window4.setOnClickListener(this);
		setFindBg(share3, window2);
		setFindBg(share4, window4);
		// 阳台
		balcony1 = (Button) findViewById(R.id.balcony1);
		balcony2 = (Button) findViewById(R.id.balcony2);
		balcony3 = (Button) findViewById(R.id.balcony3);
		balcony4 = (Button) findViewById(R.id.balcony4);
		balcony1.setOnClickListener(this);
		balcony2.setOnClickListener(this);
		balcony3.setOnClickListener(this);
		balcony4.setOnClickListener(this);
		setFindBg(share5, balcony2);
		setFindBg(share6, balcony4);
		// 卧室
		bedroom1 = (Button) findViewById(R.id.bedroom1);
		bedroom2 = (Button) findViewById(R.id.bedroom2);
		bedroom3 = (Button) findViewById(R.id.bedroom3);
		bedroom4 = (Button) findViewById(R.id.bedroom4);
		bedroom1.setOnClickListener(this);
		bedroom2.setOnClickListener(this);
		bedroom3.setOnClickListener(this);
		bedroom4.setOnClickListener(this);
		setFindBg(share7, bedroom2);
		setFindBg(share8, bedroom4);
		// 院子
		courtyard1 = (Button) findViewById(R.id.courtyard1);
		courtyard2 = (Button) findViewById(R.id.courtyard2);
		courtyard3 = (Button) findViewById(R.id.courtyard3);
		courtyard4 = (Button) findViewById(R.id.courtyard4);
		courtyard1.setOnClickListener(this);
		courtyard2.setOnClickListener(this);
		courtyard3.setOnClickListener(this);
		courtyard4.setOnClickListener(this);
		setFindBg(share9, courtyard2);
		setFindBg(share10, courtyard4);
		// 其他
		other1 = (Button) findViewById(R.id.other1);
		other2 = (Button) findViewById(R.id.other2);
		other3 = (Button) findViewById(R.id.other3);
		other4 = (Button) findViewById(R.id.other4);
		other1.setOnClickListener(this);
		other2.setOnClickListener(this);
		other3.setOnClickListener(this);
		other4.setOnClickListener(this);
		setFindBg(share11, other2);
		setFindBg(share12, other4);
		// 监听
		cipher.setOnClickListener(this);
		hall.setOnClickListener(this);
		window.setOnClickListener(this);
		balcony.setOnClickListener(this);
		bedroom.setOnClickListener(this);
		courtyard.setOnClickListener(this);
		other.setOnClickListener(this);
		
		
		back = (Button) findViewById(R.id.alerm_cancel);
		ok = (Button) findViewById(R.id.alerm_ok);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	/**
	 * Any non-zero stored value counts as on. This matches SaveLocation, which stores the position
	 * number rather than 1.
	 */
	private boolean isOn(int num) {
		return num != 0;
	}

	/**
	 * Example: share2 stored as 2 gives hall4 the connected_been background, and 0 gives
	 * connected_not.
	 */
	private void setFindBg(int num, View v) {
		Log.i("", "testuser = " + num);
		if (num == 0) {
			v.setBackgroundResource(R.drawable.connected_not);
		} else {
			v.setBackgroundResource(R.drawable.connected_been);
		}
	}

	/**
	 * Created with the activity on the main thread, so the worker in CallBack_GetAlarmDev can post
	 * here and leave all view changes to this code. Bit i of the mask belongs to the button whose
	 * click sends id i + 1: bit 0 is hall1 (id 1), bit 16 is remote_control11 (id 17), and bit 31
	 * is cipher4 (id 32). Bits 12 to 15 have no button and fall to default. The third setbg
	 * argument is the label number; 3 leaves the text as it is.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == getAlarmDev) {
				Bundle bd = msg.getData();
				int getv = bd.getInt(GETVIEW);
				int gets = bd.getInt(GETSTUTIC);
				Log.i("", "getv = " + getv + ",gets = " + gets);
				switch (getv) {
				case 0:			
					setbg(hall1, gets, 1);
					break;
				case 1:
					setbg(hall3, gets, 2);
					break;
				case 2:
					setbg(window1, gets, 1);
					break;
				case 3:
					setbg(window3, gets, 2);
					break;
				case 4:
					setbg(balcony1, gets, 1);
					break;
				case 5:
					setbg(balcony3, gets, 2);
					break;
				case 6:
					setbg(bedroom1, gets, 1);
					break;
				case 7:
					setbg(bedroom3, gets, 2);
					break;
				case 8:
					setbg(courtyard1, gets, 1);
					break;
				case 9:
					setbg(courtyard3, gets, 2);
					break;
				case 10:
					setbg(other1, gets, 1);
					break;
				case 11:
					setbg(other3, gets, 2);
					break;
				case 16:
					setbg(remote_control11, gets, 3);
					break;
				case 17:
					setbg(remote_control12, gets, 3);
					break;
				case 18:
					setbg(remote_control13, gets, 3);
					break;
				case 19:
					setbg(remote_control14, gets, 3);
					break;
				case 20:
					setbg(remote_control21, gets, 3);
					break;
				case 21:
					setbg(remote_control22, gets, 3);
					break;
				case 22:
					setbg(remote_control23, gets, 3);
					break;
				case 23:
					setbg(remote_control24, gets, 3);
					break;
				case 24:
					setbg(remote_control31, gets, 3);
					break;
				case 25:
					setbg(remote_control32, gets, 3);
					break;
				case 26:
					setbg(remote_control33, gets, 3);
					break;
				case 27:
					setbg(remote_control34, gets, 3);
					break;
				case 28:
					setbg(cipher1, gets, 3);
					break;
				case 29:
					setbg(cipher2, gets, 3);
					break;
				case 30:
					setbg(cipher3, gets, 3);
					break;
				case 31:
					setbg(cipher4, gets, 3);
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Clears all twelve room delay fields but not the remote or password ones. setbg calls it for
	 * each of the 32 messages, so a room delay typed before a state report arrives is wiped.
	 */
	private void setEditNull(){
		hall_et1.setText(null);
		hall_et2.setText(null);
		window_et1.setText(null);
		window_et2.setText(null);
		balcony_et1.setText(null);
		balcony_et2.setText(null);
		bedroom_et1.setText(null);
		bedroom_et2.setText(null);
		courtyard_et1.setText(null);
		courtyard_et2.setText(null);
		other_et1.setText(null);
		other_et2.setText(null);
	}
	/**
	 * s is the bit state. Any value other than 0 or 1 leaves the button alone, but the fields are
	 * still cleared. For i of 1 or 2 the label becomes the slot number plus a caption; for
	 * example, hall3 with s = 1 reads "2-已连接".
	 */
	private void setbg(Button v, int s,int i) {
		if (s == 1) { // 已经连接
			v.setBackgroundResource(R.drawable.connected_been);
			if (i<3) {
				v.setText(""+i+"-已连接");
			}
			
		} else if (s == 0) { // 没有连接
			v.setBackgroundResource(R.drawable.connected_not);
			if (i<3) {
				v.setText(""+i+"报警延时");
			}
		}
		setEditNull();
	}

	/**
	 * Reads the two extras the caller set; getStringExtra gives null for a missing key. The OK
	 * button passes both extras on unchanged.
	 */
	private void getDataFromOther() {
		Intent intent = getIntent();
		strDID = intent.getStringExtra("cameraid");
		cameraName = intent.getStringExtra("camera_name");
	}

	/**
	 * Hides all ten panels; showView calls it first so that only one panel is open at a time.
	 */
	private void HideView() {
		
		llremoteControl1.setVisibility(View.GONE);
		llremoteControl2.setVisibility(View.GONE);
		llremoteControl3.setVisibility(View.GONE);
		
		llcipher.setVisibility(View.GONE);
		llhall.setVisibility(View.GONE);
		llwindow.setVisibility(View.GONE);
		llbalcony.setVisibility(View.GONE);
		llbedroom.setVisibility(View.GONE);
		llcourtyard.setVisibility(View.GONE);
		llother.setVisibility(View.GONE);
	}

	/**
	 * Ids 1 to 3 are the remotes, 4 is the password panel, and 5 to 10 are the rooms in header
	 * order. 0 or any other value leaves every panel hidden.
	 */
	private void showView(int id) {
		HideView();
		switch (id) {
		case 1:
			llremoteControl1.setVisibility(View.VISIBLE);
			break;
		case 2:
			llremoteControl2.setVisibility(View.VISIBLE);
			break;
		case 3:
			llremoteControl3.setVisibility(View.VISIBLE);
			break;
		
		
		
		case 4:
			llcipher.setVisibility(View.VISIBLE);
			break;
		case 5:
			llhall.setVisibility(View.VISIBLE);
			break;
		case 6:
			llwindow.setVisibility(View.VISIBLE);
			break;
		case 7:
			llbalcony.setVisibility(View.VISIBLE);
			break;
		case 8:
			llbedroom.setVisibility(View.VISIBLE);
			break;
		case 9:
			llcourtyard.setVisibility(View.VISIBLE);
			break;
		case 10:
			llother.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Accordion toggle: tapping the open header again closes it. Example: with clickoldId 5 (hall
	 * open), a tap on hall gives showView(0) and clickoldId 0. A tap on window after that gives
	 * showView(6) and clickoldId 6.
	 */
	private void isShow(int newid) {
		Log.i("", "clickoldId = " + clickoldId + ",newid = " + newid);
		if (clickoldId == newid) {
			showView(0);
			clickoldId = 0;
		} else {
			showView(newid);
			clickoldId = newid;
		}
	}

	/**
	 * Inflates the preset list and sends the clicks of all seventeen items to onClick. It then
	 * wraps the list in a focusable popup that is 100 pixels wide, as tall as its content, and
	 * animated with AnimationPreview.
	 */
	public void initExitPopupWindow2() {
		LayoutInflater li = LayoutInflater.from(this);
		popv = li.inflate(R.layout.intelligent_video_activity, null);//加载布局
		TextView preset_no = (TextView) popv.findViewById(R.id.preset_no);

		TextView preset_1 = (TextView) popv.findViewById(R.id.preset_1);
		TextView preset_2 = (TextView) popv.findViewById(R.id.preset_2);
		TextView preset_3 = (TextView) popv.findViewById(R.id.preset_3);
		TextView preset_4 = (TextView) popv.findViewById(R.id.preset_4);
		TextView preset_5 = (TextView) popv.findViewById(R.id.preset_5);
		TextView preset_6 = (TextView) popv.findViewById(R.id.preset_6);
		TextView preset_7 = (TextView) popv.findViewById(R.id.preset_7);
		TextView preset_8 = (TextView) popv.findViewById(R.id.preset_8);
		TextView preset_9 = (TextView) popv.findViewById(R.id.preset_9);
		TextView preset_10 = (TextView) popv.findViewById(R.id.preset_10);
		TextView preset_11 = (TextView) popv.findViewById(R.id.preset_11);
		TextView preset_12 = (TextView) popv.findViewById(R.id.preset_12);
		TextView preset_13 = (TextView) popv.findViewById(R.id.preset_13);
		TextView preset_14 = (TextView) popv.findViewById(R.id.preset_14);
		TextView preset_15 = (TextView) popv.findViewById(R.id.preset_15);
		TextView preset_16 = (TextView) popv.findViewById(R.id.preset_16);

		preset_no.setOnClickListener(this);
		preset_1.setOnClickListener(this);
		preset_2.setOnClickListener(this);
		preset_3.setOnClickListener(this);
		preset_4.setOnClickListener(this);
		preset_5.setOnClickListener(this);
		preset_6.setOnClickListener(this);
		preset_7.setOnClickListener(this);
		preset_8.setOnClickListener(this);
		preset_9.setOnClickListener(this);
		preset_10.setOnClickListener(this);
		preset_11.setOnClickListener(this);
		preset_12.setOnClickListener(this);
		preset_13.setOnClickListener(this);
		preset_14.setOnClickListener(this);
		preset_15.setOnClickListener(this);
		preset_16.setOnClickListener(this);

		popupWindow_about = new PopupWindow(popv, 100, LayoutParams.WRAP_CONTENT);
		popupWindow_about.setAnimationStyle(R.style.AnimationPreview);
		popupWindow_about.setFocusable(true);
		popupWindow_about.setOutsideTouchable(true);
		popupWindow_about.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow_about.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_about.dismiss();
			}
		});
		// Closes the popup on a touch outside it and returns false, so the touch is still passed
		// on for normal handling.
		popupWindow_about.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_about.dismiss();
				}
				return false;
			}

		});
	}

	/**
	 * Headers call isShow. Slot buttons call getAlarm, using the four-argument form where the slot
	 * has a delay field. Switch buttons flip their flag and store it through SaveLocation. Each
	 * button's id must stay one above the mask bit that mHandler paints on it. The i argument is 1
	 * or 2 for room slots, which sets the label number, and 4 everywhere else, which leaves the
	 * text alone.
	 */
	@Override
	public void onClick(View view) {//点击事件
		switch (view.getId()) {
		case R.id.alerm_cancel:
			finish();
			break;
		// Opens the advanced settings screen with the same camera extras and the last mask
		// received.
		case R.id.alerm_ok:
			
			Intent intent = new Intent(SettingIntelligentAlarm.this,
					SettingSeniorAcitvity.class);
			intent.putExtra("cameraid", strDID);
			intent.putExtra("camera_name", cameraName);
			intent.putExtra("getAlarm", getAlarm);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.intelligent_remote_control1:
			isShow(1);
			break;
		case R.id.remote_control11:
			// Only the first slot of each remote reads a delay; slots 2 to 4 are added with a
			// delay of 0.
			getAlarm(17,remote_control11,4,control11_et1);
			break;
			
		case R.id.remote_control12:
			getAlarm(18,remote_control12,4);
			break;
		case R.id.remote_control13:
			getAlarm(19,remote_control13,4);
			break;
		case R.id.remote_control14:
			getAlarm(20,remote_control14,4);
			break;
		case R.id.intelligent_remote_control2:
			isShow(2);
			break;
		case R.id.remote_control21:
			getAlarm(21,remote_control21,4,control21_et1);
			break;
		case R.id.remote_control22:
			getAlarm(22,remote_control22,4);
			break;
		case R.id.remote_control23:
			getAlarm(23,remote_control23,4);
			break;
		case R.id.remote_control24:
			getAlarm(24,remote_control24,4);
			break;
		case R.id.intelligent_remote_control3:
			isShow(3);
			break;
		case R.id.remote_control31:
			getAlarm(25,remote_control31,4,control31_et1);
			break;
		case R.id.remote_control32:
			getAlarm(26,remote_control32,4);
			break;
		case R.id.remote_control33:
			getAlarm(27,remote_control33,4);
			break;
		case R.id.remote_control34:
			getAlarm(28,remote_control34,4);
			break;
		case R.id.intelligent_cipher:
			isShow(4);
			break;
		case R.id.cipher1:
			getAlarm(29,cipher1,4,cipher1_et1);
			break;
		case R.id.cipher2:
			getAlarm(30,cipher2,4);
			break;
		case R.id.cipher3:
			getAlarm(31,cipher3,4);
			break;
		case R.id.cipher4:
			getAlarm(32,cipher4,4);
			break;
		case R.id.intelligent_hall:
			isShow(5);
			break;
		case R.id.hall1:
			getAlarm(1,hall1,1,hall_et1);
			break;
		case R.id.hall2:
			// The flag flips before saving, so SaveLocation stores the new state. hall2 is
			// position 1, key "one".
			is1 = !is1;
			SaveLocation(1, hall2, is1);
			break;
		case R.id.hall3:
			getAlarm(2,hall3,2,hall_et2);
			break;
		case R.id.hall4:
			is2 = !is2;
			SaveLocation(2, hall4, is2);
			break;
		case R.id.intelligent_window:
			isShow(6);
			break;
		case R.id.window1:
			getAlarm(3,window1,1,window_et1);
			break;
		case R.id.window2:
			is3 = !is3;
			SaveLocation(3, window2, is3);
			break;
		case R.id.window3:
			getAlarm(4,window3,2,window_et2);
			break;
		case R.id.window4:
			is4 = !is4;
			SaveLocation(4, window4, is4);
			break;
		case R.id.intelligent_balcony:
			isShow(7);
			break;
		case R.id.balcony1:
			getAlarm(5,balcony1,1,balcony_et1);
			break;
		case R.id.balcony2:
			is5 = !is5;
			SaveLocation(5, balcony2, is5);
			break;
		case R.id.balcony3:
			getAlarm(6,balcony3,2,balcony_et2);
			break;
		case R.id.balcony4:
			is6 = !is6;
			SaveLocation(6, balcony4, is6);
			break;
		case R.id.intelligent_bedroom:
			isShow(8);
			break;
		case R.id.bedroom1:
			getAlarm(7,bedroom1,1,bedroom_et1);
			break;
		case R.id.bedroom2:
			is7 = !is7;
			SaveLocation(7, bedroom2, is7);
			break;
		case R.id.bedroom3:
			getAlarm(8,bedroom3,2,bedroom_et2);
			break;
		case R.id.bedroom4:
			is8 = !is8;
			SaveLocation(8, bedroom4, is8);
			break;
		case R.id.intelligent_courtyard:
			isShow(9);
			break;
		case R.id.courtyard1:
			getAlarm(9,courtyard1,1,courtyard_et1);
			break;
		case R.id.courtyard2:
			is9 = !is9;
			SaveLocation(9, courtyard2, is9);
			break;
		case R.id.courtyard3:
			getAlarm(10,courtyard3,2,courtyard_et2);
			break;
		case R.id.courtyard4:
			is10 = !is10;
			SaveLocation(10, courtyard4, is10);
			break;
		case R.id.intelligent_other:
			isShow(10);
			break;
		case R.id.other1:
			getAlarm(11,other1,1,other_et1);
			break;
		case R.id.other2:
			is11 = !is11;
			SaveLocation(11, other2, is11);
			break;
		case R.id.other3:
			getAlarm(12,other3,2,other_et2);
			break;
		case R.id.other4:
			is12 = !is12;
			SaveLocation(12, other4, is12);
			break;
		}
	}

	/**
	 * Paints the switch, then writes its key: the position number when on, 0 when off. For
	 * example, window4 turned on stores "four" = 4. A position outside 1 to 16 writes nothing, but
	 * commit still runs. commit writes synchronously and returns after the write, so the next
	 * onResume sees the value.
	 */
	private void SaveLocation(int location, View v, boolean is) {
		if (is) {
			v.setBackgroundResource(R.drawable.connected_been);
		} else {
			v.setBackgroundResource(R.drawable.connected_not);
		}
		SharedPreferences.Editor edit = sharePreferences.edit();
		switch (location) {
		case 1: {
			if (is) {
				edit.putInt("one", 1);
			} else {
				edit.putInt("one", 0);
			}
		}
			break;
		case 2: {
			if (is) {
				edit.putInt("two", 2);
			} else {
				edit.putInt("two", 0);
			}
		}
			break;
		case 3: {
			if (is) {
				edit.putInt("three", 3);
			} else {
				edit.putInt("three", 0);
			}
		}
			break;
		case 4: {
			if (is) {
				edit.putInt("four", 4);
			} else {
				edit.putInt("four", 0);
			}
		}
			break;
		case 5: {
			if (is) {
				edit.putInt("five", 5);
			} else {
				edit.putInt("five", 0);
			}
		}
			break;
		case 6: {
			if (is) {
				edit.putInt("six", 6);
			} else {
				edit.putInt("six", 0);
			}
		}
			break;
		case 7: {
			if (is) {
				edit.putInt("seven", 7);
			} else {
				edit.putInt("seven", 0);
			}
		}
			break;
		case 8: {
			if (is) {
				edit.putInt("eight", 8);
			} else {
				edit.putInt("eight", 0);
			}
		}
			break;
		case 9: {
			if (is) {
				edit.putInt("nine", 9);
			} else {
				edit.putInt("nine", 0);
			}
		}
			break;
		case 10: {
			if (is) {
				edit.putInt("ten", 10);
			} else {
				edit.putInt("ten", 0);
			}
		}
			break;
		case 11: {
			if (is) {
				edit.putInt("eleven", 11);
			} else {
				edit.putInt("eleven", 0);
			}
		}
			break;
		case 12: {
			if (is) {
				edit.putInt("twelve", 12);
			} else {
				edit.putInt("twelve", 0);
			}
		}
			break;
		case 13: {
			if (is) {
				edit.putInt("thirteen", 13);
			} else {
				edit.putInt("thirteen", 0);
			}
		}
			break;
		case 14: {
			if (is) {
				edit.putInt("fourteen", 14);
			} else {
				edit.putInt("fourteen", 0);
			}
		}
			break;
		case 15: {
			if (is) {
				edit.putInt("fiveteen", 15);
			} else {
				edit.putInt("fiveteen", 0);
			}
		}
			break;
		case 16: {
			if (is) {
				edit.putInt("sixteen", 16);
			} else {
				edit.putInt("sixteen", 0);
			}
		}
			break;
		}
		edit.commit();
	}

	private void setAlarm(final int id, final Button v) {
		v.setBackgroundResource(R.drawable.connected);
		new Thread() {
			public void run() {
				NativeCaller.SetDevAlarm(strDID, id);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				NativeCaller.GetDevAlarm(strDID, 1);
				super.run();
			}
		}.start();
	}

	/**
	 * Adds slot id on the device with a delay of 0. On a worker thread it then waits 3 seconds
	 * before asking for the mask, and the result comes back through CallBack_GetAlarmDev.
	 * Meanwhile the button shows the connected background. Every caller passes i = 4, so the label
	 * text stays as it is.
	 */
	private void getAlarm(final int id, final Button v,final int i) {
		v.setBackgroundResource(R.drawable.connected);
		if (i<3) {
			v.setText(""+i+"-链接中");
		}
		
		new Thread() {
			public void run() {
				NativeCaller.AddDevAlarm(strDID, id, 0);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				NativeCaller.GetDevAlarm(strDID, 1);
				super.run();
			}
		}.start();
	}

	/**
	 * Empty input shows the prompt and sends nothing. Otherwise a worker deletes slot id, waits 2
	 * seconds, adds the slot again with the typed delay, waits 3 seconds and requests the mask, so
	 * the button is repainted after about 5 seconds. Example: hall1 with "10" gives DelDevAlarm(id
	 * 1), AddDevAlarm(id 1, 10) and then GetDevAlarm.
	 */
	private void getAlarm(final int id, final Button v,final int i,EditText et) {
		
		if (et.getText().toString().length()<1) {
			showToast("请输入延时时间");
		}else {
			
			// Text that is not a whole number in int range, such as "2147483648", shows the same
			// prompt and sends nothing.
			final int time;
			try {
				time = Integer.valueOf(et.getText().toString());
			} catch (NumberFormatException e) {
				showToast("请输入延时时间");
				return;
			}
			Log.i("", "AddDevAlarm = "+time);
			// The background and label change only after the input parses, so rejected input
			// leaves the button as it was.
			v.setBackgroundResource(R.drawable.connected);
			if (i<3) {
				v.setText(""+i+"-链接中");
			}
			new Thread() {
				public void run() {
					NativeCaller.DelDevAlarm(strDID, id);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					NativeCaller.AddDevAlarm(strDID, id, time);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					NativeCaller.GetDevAlarm(strDID, 1);
					super.run();
				}
			}.start();
		}
	}
	
	
	/**
	 * Required by IpcamClientInterface; this screen ignores the user, snapshot, message and power
	 * callbacks.
	 */
	@Override
	public void callBackUserParams(String did, String user1, String pwd1,
			String user2, String pwd2, String user3, String pwd3) {
		
	}


	@Override
	public void BSSnapshotNotify(String did, byte[] bImage, int len) {
		
	}


	@Override
	public void BSMsgNotifyData(String did, int type, int param) {
	}


	/**
	 * Stores the mask for the OK button. A worker then posts 32 messages, one per bit from 0 to
	 * 31, each carrying the bit index and 1 if the bit is set or 0 if it is clear. Example: alarm
	 * = 5 (bits 0 and 2) marks hall1 and window1 connected and every other slot not connected.
	 * alarmSwitch is only logged.
	 */
	@Override
	public void CallBack_GetAlarmDev(String did, int alarmSwitch, final int alarm) {
		getAlarm = alarm;
		Log.i("", "alarmSwitch2 = "+alarmSwitch+",alarm = "+alarm);
		new Thread() {
			public void run() {
				for (int i = 0; i < 32; i++) {
					Message msg = mHandler.obtainMessage();
					msg.what = getAlarmDev;
					Bundle bd = new Bundle();
					bd.putInt(GETVIEW, i);
					// 1 << 31 is the sign bit, so bit 31 is also tested correctly when the mask is
					// negative.
					if ((alarm & (1 << i)) != 0) {
						bd.putInt(GETSTUTIC, 1);
					} else {
						bd.putInt(GETSTUTIC, 0);
					}
					msg.setData(bd);
					mHandler.sendMessage(msg);
					
				}
				super.run();
			}
		}.start();


	}


	@Override
	public void CallBack_GetPowerStatus(String did, int alarmSwitch) {
	}


	@Override
	protected void onDestroy() {
		// Clears the client set in onCreate before the activity goes away.
		BridgeService.setIpcamClientInterface(null);
		super.onDestroy();
	}


}
