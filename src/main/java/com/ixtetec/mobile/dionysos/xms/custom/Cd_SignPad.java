/*
 * Captures a finger-drawn signature and, on OK, writes it as a PNG to two locations before
 * returning the first location's path to the host. SignView accumulates every stroke in one Path
 * and renders it both on screen and into an off-screen bitmap in getBitmap. savePng reports
 * failure through the _saveFailed field, which onClick resets before the first write and checks
 * right after it. The returned path is empty when the app pictures directory is unavailable or
 * that write failed. The outcome of the second write does not change it.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Customer signature. OK saves the drawing as PNG where its readers look for it and returns
 * onSignPadReturn(path). The readers use two paths, so the file is written to both:
 * getExternalFilesDir(DIRECTORY_PICTURES) + "XMS_LAST_SIGN_BITMAP.png" (no separator: receipts
 * and MMS images) and getExternalStorageDirectory() + "/DCIM/XMS_LAST_SIGN_BITMAP.png" (Kakao
 * images). Not cancelable: the caller goes on only in the callback.
 */
public class Cd_SignPad extends Cd_Base implements View.OnClickListener {

	FrameLayout _laySign;
	SignView _signView;
	Button _btnOk;
	/**
	 * Set by savePng, which returns nothing. It is only meaningful right after the write that
	 * follows a reset.
	 */
	boolean _saveFailed;

	public Cd_SignPad(Context context) {
		super(context);
		// With cancelable off, OK is the dialog's only exit.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_signpad);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		this._laySign = (FrameLayout) findViewById(R.id.cd_signpad);
		this._btnOk = (Button) findViewById(R.id.btn_cd_signpad_ok);

		this._signView = new SignView(getContext());
		// SignView is created in code and fills the frame, so its drawable size is the frame's
		// size from the layout.
		this._laySign.addView(this._signView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		this._btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cd_signpad_ok) {
			Bitmap bitmap = this._signView.getBitmap();
			String signFile = "";

			// getExternalFilesDir returns null when shared storage is unavailable, which leaves
			// signFile empty.
			File picturesDir = this._context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (picturesDir != null) {
				signFile = picturesDir + Config.SignName + ".png";
				this._saveFailed = false;
				savePng(bitmap, new File(signFile));
				if (this._saveFailed)
					signFile = "";
			}
			File dcim = new File(Environment.getExternalStorageDirectory() + "/DCIM");
			dcim.mkdirs();
			// Written whether or not the first save worked.
			savePng(bitmap, new File(dcim, Config.SignName + ".png"));

			IActivity_Base activity = (IActivity_Base) this._context;
			// On failure the host receives an empty string rather than null.
			activity.onSignPadReturn(signFile);
			dismiss();
		}
	}

	private void savePng(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			// Parent directories are created on demand, so the first save into a new folder still
			// works.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			// compress can return false instead of throwing, so both failure paths set the flag.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
				this._saveFailed = true;
		} catch (Exception e) {
			e.printStackTrace();
			this._saveFailed = true;
		} finally {
			try {
				// Closed in finally, so the file is released even when compress fails or throws.
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Drawing area: black strokes that follow the finger on white. */
	static class SignView extends View {

		Path _path = new Path();
		Paint _paint = new Paint();

		public SignView(Context context) {
			super(context);
			this._paint.setAntiAlias(true);
			this._paint.setColor(Color.BLACK);
			this._paint.setStyle(Paint.Style.STROKE);
			this._paint.setStrokeJoin(Paint.Join.ROUND);
			this._paint.setStrokeCap(Paint.Cap.ROUND);
			this._paint.setStrokeWidth(4f);
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws the accumulated path over the white background set in the constructor.
			canvas.drawPath(this._path, this._paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// moveTo starts a new subpath, so separate strokes are not joined by a line.
				this._path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// UP also adds its point, so the stroke ends where the finger lifted.
				this._path.lineTo(event.getX(), event.getY());
				break;
			default:
				// Other actions, such as cancel, are not consumed and trigger no redraw.
				return false;
			}
			invalidate();
			return true;
		}

		Bitmap getBitmap() {
			// createBitmap rejects a zero size, so a view not yet laid out gives a 1 by 1 bitmap
			// instead of an exception. Example: a 0 by 0 view yields a 1 by 1 white image.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Filled white because a new ARGB_8888 bitmap starts transparent; this way the saved
			// PNG matches what was on screen.
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(this._path, this._paint);
			return bitmap;
		}
	}
}
