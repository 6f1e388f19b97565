/*
 * Receives a VIEW intent whose URI query is one JSON object, and turns selected result attributes
 * into newline-separated text. It stores that text under the IC_Pay_result preference and closes.
 * If the query is not valid JSON, an empty string is stored instead.
 */
package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Credit_ICPay_Receiver extends Activity_Base {
	private String TAG = "IC Pay Receiver";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String action = intent.getAction();

		// Other actions, or a VIEW intent with no URI, store nothing.
		if(action.equals(Intent.ACTION_VIEW)) {
			Uri uri = intent.getData();

			if(uri != null) {
				String query = uri.getQuery();
				String userData = "";

				try {
					// A missing query becomes "", which fails to parse and so stores an empty
					// result.
					JSONObject jObject = new JSONObject(query != null ? query : "");
					userData = receivedIntentData(jObject);
					System.out.println(userData);

					setPreferences("IC_Pay_result", userData);
					finish();
				} catch (JSONException e) {
					setPreferences("IC_Pay_result", "");
					finish();
					e.printStackTrace();
				}
			}
		}
	}

	private String receivedIntentData(JSONObject jObject) {
		String tempData = "";
		try {
			// The key is a literal name containing a dot. Its value is itself JSON text and is
			// parsed a second time.
			if (!jObject.isNull("Contents.resultContents")) {
				String result = "";

				result += jObject.getString("Contents.resultContents");

				JSONObject printObject = new JSONObject(result);

				if(!printObject.isNull("Attributes.resultOfPrint")) {
					// Only the print, payment and connect lines get a label. The other two
					// attributes are appended as bare values, e.g. "Attributes.resultOfPrint:
					// OK\n" followed by just "...\n".
					tempData += "Attributes.resultOfPrint: " + printObject.getString("Attributes.resultOfPrint") + "\n";
				}

				if(!printObject.isNull("Attributes.resultOfPayment")) {
					tempData += "Attributes.resultOfPayment: ";
					tempData += printObject.getString("Attributes.resultOfPayment") + "\n";
				}

				if(!printObject.isNull("Attributes.resultOfConnect")) {
					tempData += "Attributes.resultOfConnect: ";
					tempData += printObject.getString("Attributes.resultOfConnect") + "\n";
				}

				if(!printObject.isNull("Attributes.resultOfResponseInPayment")) {
					tempData += printObject.getString("Attributes.resultOfResponseInPayment") + "\n";
				}
			}

			if (!jObject.isNull("Contents.config")) {
				String configData = "";
				configData += jObject.getString("Contents.config");

				JSONObject configObject = new JSONObject(configData);

				if(!configObject.isNull("Attributes.resultOfConnection")) {
					tempData += configObject.getString("Attributes.resultOfConnection") + "\n";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tempData;
	}
}
