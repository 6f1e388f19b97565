/*
 * Shows and performs certification of the RFID device. On creation it binds the views, loads any
 * stored certification record from the local store, and then either fills the fields from it or
 * greys out the status image. The certify button opens a Cd_Cert dialog. Its callback writes the
 * business number and a "BB"-prefixed serial into the fields and calls doCert, which checks both
 * values and sends the IF_DW_001 request on a worker thread. mHandler receives the reply on the
 * main thread; on success it rebuilds _entityRfidCertInfo, replaces the stored record, and redraws
 * the fields from it.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.StringDoc;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Cert;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_001_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_001_O;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaRfidNet;

import java.io.UnsupportedEncodingException;

public class Activity_RfidCert extends Activity_Base implements View.OnClickListener{
	
	/**
	 * Cleared when no stored record exists and set again after a successful server reply.
	 */
	boolean _isCert = true;
	
	ImageButton 	_ibtnRfidCert;
	EditText 		_edtRfidCertSn;
	EditText 		_edtRfidCertBizNo;
	EditText 		_edtRfidCertBossNm;
	EditText 		_edtRfidCertBizNm;
	EditText 		_edtRfidCertTelNo;
	ImageView 		_imgRfidCertYn;
	
	Cd_Cert 					_cdCert;
	Entity_RfidCertInfo 		_entityRfidCertInfo;
	Dal_RfidCertInfo 			_rfidCertInfo;
	BonaRfidNet 				_bonaRfidNet;
	BonaFormAuth 				_formAuth = new BonaFormAuth();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: loadViewFromData reads both the views bound in initLayout and the record
		// loaded in initVariables.
		initLayout();
		initVariables();
		loadViewFromData();

	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		// The "EXIT_ACTIVITY" tag makes onAlertDialog finish the screen once the user answers this
		// alert.
		if(!_formAuth.isSelectAuth(Activity_RfidCert.this)){
			showAlert("조회권한이 없습니다.", "EXIT_ACTIVITY", false);			
		}
	}
	
	private void initLayout(){
		// onConfigurationChanged also calls this, so the view fields are rebound to the new view
		// tree each time.
		setContentView(R.layout.activity_rfidcert);
		
		_ibtnRfidCert 		= (ImageButton)findViewById(R.id.ibtnRfidCert);
		_edtRfidCertSn 		= (EditText)findViewById(R.id.edtRfidCertSn);
		_edtRfidCertBizNo 	= (EditText)findViewById(R.id.editRfidCertBizNo);
		_edtRfidCertBossNm 	= (EditText)findViewById(R.id.edtRfidCertBossNm);
		_edtRfidCertBizNm 	= (EditText)findViewById(R.id.edtRfidCertBizNm);
		_edtRfidCertTelNo 	= (EditText)findViewById(R.id.edtRfidCertTelNo);
		_imgRfidCertYn 		= (ImageView)findViewById(R.id.imgRfidCertYn);
		
		_ibtnRfidCert.setOnClickListener(this);
	}
	private void initVariables(){
		_rfidCertInfo = new Dal_RfidCertInfo();
		
		_bonaRfidNet = new BonaRfidNet();
		// The same server address is used by the IF_DW_001 request made in doCert.
		_bonaRfidNet.rfidUrl = getGlobalVariable("BonaRFID_Prod");
		// This is null when nothing is stored, and loadViewFromData branches on that.
		_entityRfidCertInfo = _rfidCertInfo.select(Activity_RfidCert.this);
	}
	
	private void loadViewFromData(){
		if(_entityRfidCertInfo == null){
			ColorMatrix matrix = new ColorMatrix();
			// Saturation 0 renders the status image in grayscale to mark "not certified";
			// ShowRfidCertInfo removes the filter again.
			matrix.setSaturation(0);
			
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			_imgRfidCertYn.setColorFilter(filter);
			_isCert = false;
		}else{
			ShowRfidCertInfo();
		}
	}
	private void ShowRfidCertInfo(){
		_edtRfidCertSn.setText(_entityRfidCertInfo.getTI());
		_edtRfidCertBizNo.setText(_entityRfidCertInfo.getWR());
		_edtRfidCertBossNm.setText(_entityRfidCertInfo.getBN());
		_edtRfidCertBizNm.setText(_entityRfidCertInfo.getWN());
		_edtRfidCertTelNo.setText(_entityRfidCertInfo.getTP());
		
		_imgRfidCertYn.setColorFilter(null);
		_edtRfidCertSn.clearFocus();
	}
	private void saveResult(){
		// The delete runs before the insert, so only the new record remains. If the delete fails,
		// nothing is inserted and the old record stays. If the insert fails after a successful
		// delete, no record is stored and the fields are not redrawn.
		if(!_rfidCertInfo.delete(Activity_RfidCert.this)){
			showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_DELETE_FAIL);
			return;
		}else if(!_rfidCertInfo.insert(Activity_RfidCert.this, _entityRfidCertInfo)){
			showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.DB_INSERT_FAIL);
			return;
		}else{
			ShowRfidCertInfo();
		}
	}
	private void doCert(){
		// Both values must be exactly 10 characters long. For example, a 9-character serial stops
		// here with an alert and no request is sent.
		if(_edtRfidCertSn.getText() == null || _edtRfidCertSn.getText().toString().length() != 10){
			showAlert("단말기 SN 이상");
		}else if(_edtRfidCertBizNo.getText() == null || _edtRfidCertBizNo.getText().toString().length() != 10){
			showAlert("사업자번호 이상");
		}else{
			showProgressDialog("서버와 통신중입니다.");
			final Entity_IF_DW_001_I infoEntity = new Entity_IF_DW_001_I();
			infoEntity.setTI(_edtRfidCertSn.getText().toString());
			infoEntity.setWR(_edtRfidCertBizNo.getText().toString());
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					try {
						// If this call throws, msg.obj is left unset, but the message is still
						// sent so the handler runs and hides the progress dialog.
						msg.obj = _bonaRfidNet.IF_DW_001(Activity_RfidCert.this, infoEntity);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					mHandler.sendMessage(msg);				
				}
			}).start();
		}
	}
	/**
	 * The handler is created with the activity on the main thread, so the reply is processed where
	 * views may be touched.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			Entity_IF_DW_001_O rtnEntity = (Entity_IF_DW_001_O)msg.obj;
			// TC가 비어 있으면 인증 성공
			if(rtnEntity.getTC().equals("")){
				showAlert("인증되었습니다.");
				_entityRfidCertInfo = new Entity_RfidCertInfo(
							BonaLocalDBUtil.simpleSelectKey(Activity_RfidCert.this, 7006),
							_edtRfidCertBizNo.getText().toString(),
							_edtRfidCertSn.getText().toString(),
							rtnEntity.getTA(),
							rtnEntity.getTG(),
							rtnEntity.getWN(),
							rtnEntity.getTP(),
							rtnEntity.getBN(),
							null,null,null,null,null
						);
				_isCert = true;
				// The record is persisted first, and the fields are redrawn only if both database
				// steps succeed.
				saveResult();
			}else{
				showAlert(rtnEntity.getTM());
			}
		}
	};

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ibtnRfidCert){
			// An empty business number field makes the dialog start from the value stored locally
			// under key 7003; otherwise it uses the typed number.
			if(_edtRfidCertBizNo.getText().toString().equals("")){
				_cdCert = new Cd_Cert(Activity_RfidCert.this, 
					BonaLocalDBUtil.simpleSelectKey(Activity_RfidCert.this, 7003),
					_edtRfidCertSn.getText().toString(),"RFID");
				System.out.println( " _edtRfidCertBizNo.getText().toString() :" + _edtRfidCertBizNo.getText().toString() );
				System.out.println( " _edtRfidCertBizNo.getText().toString() :" + BonaLocalDBUtil.simpleSelectKey(Activity_RfidCert.this, 7003) );
			}else{
				_cdCert = new Cd_Cert(Activity_RfidCert.this, 
									_edtRfidCertBizNo.getText().toString(),
									_edtRfidCertSn.getText().toString(),"RFID");
			}
			
			_cdCert.show();
		}
	}
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		// Only "EXIT_ACTIVITY" closes the screen; every tag is still passed on to the base
		// handler.
		if(tag.equals("EXIT_ACTIVITY"))	finish();
		super.onAlertDialog(dialog, which, tag);
	}

	@Override
	public void onCertDialogReturn(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5) {
		_edtRfidCertBizNo.setText(arg0);
		// The returned serial is prefixed with "BB", so an 8-character value such as "12345678"
		// becomes "BB12345678", which has 10 characters and passes doCert's length check.
		_edtRfidCertSn.setText("BB"+arg1);
		
		doCert();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new layout is set, so the fields are refilled only from _entityRfidCertInfo; text that
		// was typed but never certified is not carried over.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			loadViewFromData();
		}
	}
}
