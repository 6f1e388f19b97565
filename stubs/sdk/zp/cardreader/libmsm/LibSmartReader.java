// Stand-in for the audio-jack IC/MS card reader SDK (zp.cardreader): the reader link over the headset
// jack. There is no reader behind the jack: Open/Start/Stop only keep the state, a command frame is
// never answered (Write gives false, Read gives no frame), so the handler never gets a frame-ready
// message (what = 4). LibVariable.bHeadSet is left to the app's headset-plug receiver.
package zp.cardreader.libmsm;

import android.content.Context;
import android.os.Handler;

public class LibSmartReader {
	private Context _context;
	private Handler _handler;
	private boolean _started = false;

	public LibSmartReader(Context context, Handler handler) {
		_context = context;
		_handler = handler;
	}

	public void Open() {
	}

	public void Start() {
		_started = LibVariable.bHeadSet;
	}

	public void Stop() {
		_started = false;
	}

	/** The frame received last; none without a reader. */
	public byte[] Read() {
		return null;
	}

	/** Sends a command frame; false: no reader takes it. */
	public boolean Write(byte[] frame, int length) {
		return false;
	}
}
