/*
 * Collects a business number and password, requests the matching MID list page by page from the PG
 * server, and saves the combined list through Dal_CreditCert. A button click resets curMidPage to
 * 1 and calls goCreditCert, which checks the input, shows progress and posts a 6501 message to
 * _handler from a worker thread. The handler calls postRequestCreditCert, whose Retrofit callback
 * adds each page's entries to _arrEntityCreditCert. It then either calls goCreditCert again for
 * the next page or, after the last page, calls saveCertList. curMidPage, _bizNo and
 * _arrEntityCreditCert are shared across these steps, so each page's request depends on the values
 * left by the one before.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.MainActivity;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_CreditCert;
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_RequestMID;
import com.ixtetec.mobile.dionysos.xms.restApi.credit.RestApiClientCreditCert;
import com.ixtetec.mobile.dionysos.xms.restApi.credit.RestApiCreditCert;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_credit_cert_item_adapter;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Credit_Cert_BonaPG extends Activity_Base implements View.OnClickListener {
	final BonaFormAuth _formAuth = new BonaFormAuth();
	
	EditText _edtBIZ_NO;
	EditText _edtPW;
	ListView _listView;
	ul_credit_cert_item_adapter _adapter;
	Button _btnCert;

	Dal_CreditCert _dalCredit;

	ArrayList<Entity_CreditCertResultDetail> _arrEntityCreditCert;

	RestApiClientCreditCert retrofitClientCreditCert;
	RestApiCreditCert apiCreditCert;

	/**
	 * Set only after the length check passes, and copied into every entity built from the
	 * response.
	 */
	String _bizNo = "";

	/**
	 * 1-based page of the request in flight: a click resets it and the callback raises it after
	 * each page.
	 */
	int curMidPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();

		// A RuntimeException while loading stored data closes the screen instead of showing it
		// half set up.
		try {
			initVariables();

		} catch (RuntimeException re) {
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	private void initLayout() {
		setContentView(R.layout.activity_credit_cert);

		_listView = (ListView)findViewById(R.id.lv_credit_cert);
		_edtBIZ_NO = (EditText)findViewById(R.id.edt_credit_cert_BIZ_NO);
		_edtPW = (EditText)findViewById(R.id.edt_credit_cert_PW);

		_btnCert = (Button)findViewById(R.id.btn_credit_cert);
		_btnCert.setOnClickListener(this);
	}

	private void initVariables() {
		_dalCredit = new Dal_CreditCert();
		// Rows saved by an earlier run are shown first. The response callback later clears and
		// refills this same list instance.
		_arrEntityCreditCert = _dalCredit.getCreditCert(this);
		_adapter = new ul_credit_cert_item_adapter(this, _arrEntityCreditCert);
		_listView.setAdapter(_adapter);
	}

	private void loadViewFromData() {
		_adapter = new ul_credit_cert_item_adapter(this, _arrEntityCreditCert);

		// The row to mark comes from the SELECTED_ROW_POS extra, or row 0 when the intent lacks
		// it.
		_adapter.setSelecteRow(getIntent().getIntExtra("SELECTED_ROW_POS", 0));

		_listView.setAdapter(_adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_credit_cert:
				// Starting again from page 1 makes the callback clear the list rather than append
				// to old results.
				curMidPage = 1;
				goCreditCert();
				break;
		}
	}

	private void goCreditCert() {
		final String tmpBiz = _edtBIZ_NO.getText().toString();
		final String tmpPw = _edtPW.getText().toString();
		final String tmpPage = String.valueOf(curMidPage);

		// Only the length is checked, not the characters. A 9-character entry shows the alert and
		// sends nothing.
		if (tmpBiz.length() != 10) {
			showAlert("10\uc790\ub9ac \uc0ac\uc5c5\uc790\ubc88\ud638\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.");
			return;
		}
		_bizNo = tmpBiz;

		// The page is turned into text now, so a later curMidPage++ does not change this request.
		final String[] tmpParams = {tmpBiz, tmpPw, tmpPage};

		showProgressDialog("\uc0ac\uc6a9\uc790 \uc2e0\uc6a9 \uacb0\uc81c \uc778\uc99d\uc911...");

		// The thread only posts the message. The request itself is started from _handler on the
		// main thread, and Retrofit's enqueue runs it asynchronously.
		new Thread(new Runnable() {
			public void run() {
				try {
					Message msg = new Message();
					msg.what = 6501;

					msg.obj = tmpParams;

					_handler.sendMessage(msg);
				} catch (Exception e) {
					hideProgressDialog();
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void postRequestCreditCert(Entity_RequestMID entityRequestMID) {
		retrofitClientCreditCert = RestApiClientCreditCert.getInstance(MainActivity.BASE_URL_PG);

		// When getInstance returns null, no request is sent.
		if (retrofitClientCreditCert != null) {
			apiCreditCert = RestApiClientCreditCert.getapiCreditCert();

			apiCreditCert.postRequestMid(entityRequestMID).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						// A missing body is turned into an IOException, so it takes the same alert
						// path as bad JSON.
						if (response.body() == null) {
							throw new IOException("HTTP " + response.code());
						}
						JSONObject jObjectResult = new JSONObject(response.body().string());

						// The dialog is hidden after every page, and goCreditCert shows it again
						// before the next page.
						hideProgressDialog();

						String resultCode = jObjectResult.get("dresult_code").toString();
						String resultMessage = jObjectResult.get("dresult_msg").toString();
						String totalPageCount = jObjectResult.get("total_page_count").toString();

						// Only EC0000 counts as success. Any other code is shown as
						// "[code]message".
						if (resultCode.equals("EC0000")) {
							JSONArray midJsonArray = jObjectResult.getJSONArray("list");

							// Page 1 replaces everything, including rows loaded from storage.
							// Later pages append.
							if (curMidPage == 1) {
								_arrEntityCreditCert.clear();
							}

							for (int i = 0; i < midJsonArray.length(); i++) {
								JSONObject midResult = (JSONObject)midJsonArray.get(i);

								Entity_CreditCertResultDetail entity;

								// biz_key comes from the top-level object, so every row of a page
								// shares it, while _bizNo comes from the validated input.
								entity = new Entity_CreditCertResultDetail(
										midResult.get("mid").toString(),
										midResult.get("mid_name").toString(),
										midResult.get("addr").toString(),
										midResult.get("tel_no").toString(),
										midResult.get("rep_name").toString(),
										midResult.get("rep_tel").toString(),
										_bizNo,
										jObjectResult.get("biz_key").toString(),
										midResult.get("api_key").toString());

								_arrEntityCreditCert.add(entity);
							}

							// Fetch the next page until all pages are loaded, then store the list
							if (curMidPage < Integer.parseInt(totalPageCount)) {
								// For example, with total_page_count "3", pages 1 and 2 each start
								// the next request and page 3 calls saveCertList.
								curMidPage++;

								goCreditCert();

							} else {
								saveCertList();
							}

						} else {
							showAlert("[" + resultCode + "]" + resultMessage);
						}
					} catch (IOException | JSONException e) {
						hideProgressDialog();
						showAlert("MID \uc778\uc99d \ud1b5\uc2e0 \uc2e4\ud328");
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					hideProgressDialog();
					showAlert("MID \uc778\uc99d \uc11c\ubc84 \uc811\uc18d \uc2e4\ud328");
				}
			});
		}
	}

	/**
	 * Rebinds the list view, then replaces the stored rows. Clearing comes before inserting so the
	 * store holds only the fetched list, without rows from earlier runs.
	 */
	public void saveCertList() {
		_adapter = new ul_credit_cert_item_adapter(this, _arrEntityCreditCert);

		_listView.setAdapter(_adapter);

		_dalCredit.clearCertData(this);
		_dalCredit.insertCreditCert(this, _arrEntityCreditCert);

		Toast.makeText(this, "\uc778\uc99d\uc815\ubcf4 \ub4f1\ub85d\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_LONG).show();
	}

	private void saveCertResult() {

	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int id, String type) {
		// Only "back" and "EXIT_ACTIVITY" are handled here. The base class still receives every
		// alert.
		if(type.equals("back")) {
			onBackPressed();
		} else if(type.equals("EXIT_ACTIVITY")) {
			finish();
		}

		super.onAlertDialog(dialog, id, type);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-inflating the layout creates new views, so the listener and adapter must be bound
		// again. The adapter reuses the in-memory list.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
			loadViewFromData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the shared credit-cert client that postRequestCreditCert obtained.
		RestApiClientCreditCert.release();
	}

	// Sends the MID request from the main thread; obj holds {biz no, password, page}
	public Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 6501 matches the code goCreditCert sets. Other messages are ignored.
			if(msg.what == 6501) {
				String[] params = (String[])msg.obj;

				postRequestCreditCert(new Entity_RequestMID(params[0], params[1], params[2]));
			}
		}
	};
}
