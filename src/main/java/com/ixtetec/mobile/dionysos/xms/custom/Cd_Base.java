package com.ixtetec.mobile.dionysos.xms.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;

/**
 * Base of every Cd_* pop-up dialog. The context is the calling screen; dialogs call back on it.
 * onCreate sets no content: subclasses call super.onCreate before or after their setContentView.
 */
public class Cd_Base extends Dialog {

	protected Activity_Base _context;

	public Cd_Base(Context context) {
		super(context);
		this._context = (Activity_Base) context;
		// 제목줄 없음 (setContentView 전에 해야 하므로 생성자에서)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
