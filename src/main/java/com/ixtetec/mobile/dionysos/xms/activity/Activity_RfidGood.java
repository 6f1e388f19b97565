/*
 * Downloads the RFID goods list for the certified device and shows the locally stored copy.
 * onCreate raises an exit alert when no certification record is stored. onPostCreate checks view
 * permission and then lists the stored rows with their count and last update time. The run button
 * asks for confirmation, and a positive answer calls doRun. doRun copies TI, TA, TG and WR from
 * the stored certification into an IF_DW_002 request and runs it on a low-priority thread.
 * mHandler normalises the material codes, and on result code "000" it replaces the stored rows and
 * reloads the list.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidGood;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_O;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_rfidgood_item_adapter;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaRfidNet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Activity_RfidGood extends Activity_Base implements View.OnClickListener{
		
	Entity_RfidCertInfo _rfidCertInfo;
	Dal_RfidGood 		_dalRfidGood;
	BonaRfidNet 		_bonaRfidNet;
	Dal_RfidCertInfo 	_dalRfidCertInfo;
	Entity_IF_DW_002_O 	_entity_IF_DW_002_O;
	/**
	 * Holds the rows currently bound to the list adapter; it is reloaded from the local store on
	 * every refresh.
	 */
	ArrayList<Entity_IF_DW_002_OL> _arrEntities;
	BonaFormAuth 				_formAuth = new BonaFormAuth();
	
	
	Button 		_ibtnRun;
	TextView 	_txtRfidGoodTotCnt;
	TextView 	_txtRfidGoodModDttm;
	ListView 	_lvRfidGood;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
		initVariable();
		// The activity finishes only when this alert is answered; until then onPostCreate still
		// proceeds normally.
		if(_dalRfidCertInfo.select(Activity_RfidGood.this) == null){
			showAlert(StringDoc.ERROR_NO_CERT, "EXIT_ACTIVITY");
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		if(!_formAuth.isSelectAuth(Activity_RfidGood.this)){
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);
		}else{
			// The list is filled only when the user has view permission.
			ShowRfidCertInfo();
		}
	}
	
	private void initLayout(){
		setContentView(R.layout.activity_rfidgood);
		
		_ibtnRun 			= (Button)findViewById(R.id.ibtnRfidGoodRun);
		_txtRfidGoodModDttm = (TextView)findViewById(R.id.txtRfidGoodModDttm);
		_txtRfidGoodTotCnt 	= (TextView)findViewById(R.id.txtRfidGoodTotCnt);
		_lvRfidGood 		= (ListView)findViewById(R.id.lvRfidGood);
		
		_ibtnRun.setOnClickListener(this);
	}
	private void initVariable(){
		
		_bonaRfidNet 		= new BonaRfidNet();
		_dalRfidGood 		= new Dal_RfidGood();
		_dalRfidCertInfo 	= new Dal_RfidCertInfo();
		_entity_IF_DW_002_O = new Entity_IF_DW_002_O();
		_dalRfidGood = new Dal_RfidGood();
		_rfidCertInfo = new Entity_RfidCertInfo();
		
		_bonaRfidNet = new BonaRfidNet();
		_bonaRfidNet.rfidUrl = getGlobalVariable("BonaRFID_Prod");
		
	}
	private void ShowRfidCertInfo(){
		_arrEntities = _dalRfidGood.select(Activity_RfidGood.this);
		
		_lvRfidGood.setAdapter(new ul_rfidgood_item_adapter(Activity_RfidGood.this, _arrEntities));
		// For example, 12 stored rows display as "총 12건".
		_txtRfidGoodTotCnt.setText("총 " + Integer.toString(_arrEntities.size()) + "건");
		_txtRfidGoodModDttm.setText("최종업데이트 : " + _dalRfidGood.selectUpDttm(Activity_RfidGood.this));
	}
	private void saveResult(){
		// The three steps run in order: delete old rows, insert the downloaded list, then stamp
		// the update time. Any failure stops the chain with its own alert, and the list is
		// reloaded only when all three succeed.
		if(!_dalRfidGood.delete(Activity_RfidGood.this)){
			showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_DELETE_FAIL);
			return;
		}else if(!_dalRfidGood.insert(Activity_RfidGood.this, _entity_IF_DW_002_O.getLIST())){
			showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_INSERT_FAIL);
			return;
		}else if(!_dalRfidGood.updateUpDttm(Activity_RfidGood.this)){
			showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_UPDATE_FAIL);
			return;
		}else{
			ShowRfidCertInfo();
		}
	}
	private void doRun(){
		
		final Entity_RfidCertInfo tempEntity = _dalRfidCertInfo.select(Activity_RfidGood.this);
		// An empty or null TA in the stored record counts as not certified, so no request is sent.
		if(tempEntity.getTA() == null || tempEntity.getTA().equals("")){
			showAlert("인증정보가 없습니다.");
		}else{
			final Entity_IF_DW_002_I infoEntity = new Entity_IF_DW_002_I();
			infoEntity.setTI(tempEntity.getTI());
			infoEntity.setTA(tempEntity.getTA());
			infoEntity.setTG(tempEntity.getTG());
			infoEntity.setWR(tempEntity.getWR());
			showProgressDialog("서버와 통신중입니다.");
			Thread tempThread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					
					try {
						msg.obj = _bonaRfidNet.IF_DW_002(Activity_RfidGood.this, infoEntity);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					mHandler.sendMessage(msg);
				}
			});
			// Runs the download at minimum priority; the result still reaches the main thread
			// through mHandler.
			tempThread.setPriority(Thread.MIN_PRIORITY);
			tempThread.start();
			
			
		}
	}
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			_entity_IF_DW_002_O = (Entity_IF_DW_002_O)msg.obj;
			
			/**
			 * 자재코드가 6자리인 경우 맨 앞 한 자리를 잘라낸다.
			 */
			for (int i = 0; i < _entity_IF_DW_002_O.getLIST().size(); i++) {
				// A 6-character code keeps its last five characters, for example "012345" becomes
				// "12345"; codes of other lengths are left unchanged. This runs before the result
				// code is checked.
				if(_entity_IF_DW_002_O.getLIST().get(i).getPC().length() == 6){
					_entity_IF_DW_002_O.getLIST().get(i).setPC(_entity_IF_DW_002_O.getLIST().get(i).getPC().substring(1));
				}
			}
			
			// Only "000" is treated as success. Any other code shows the server message and leaves
			// the stored rows untouched.
			if(_entity_IF_DW_002_O.getTC().equals("000")){
				showAlert(StringDoc.SUCCESS2);
				saveResult();
			}else{
				showAlert(_entity_IF_DW_002_O.getTM());
			}
		}
	};

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.ibtnRfidGoodRun){
			// Tag "1" routes the user's answer to the confirmation branch in onAlertDialog.
			showAlert(StringDoc.QUESTION_CONTINUE, "1");
		}
	}
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		dialog.dismiss();
		if(tag.equals("1")){
			// Only the positive button starts the download; any other answer just closes the
			// dialog.
			if(which == DialogInterface.BUTTON_POSITIVE){
				doRun();
			}
		}else if(tag.equals("EXIT_ACTIVITY")){
			finish();
		}
		
		super.onAlertDialog(dialog, which, tag);
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
}
