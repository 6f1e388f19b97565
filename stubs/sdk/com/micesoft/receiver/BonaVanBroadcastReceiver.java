// Stand-in for the BonaVan VAN terminal SDK (com.micesoft): the connectivity receiver the bank screens
// register. The stand-in keeps no connection, so a connectivity change needs no work.
package com.micesoft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BonaVanBroadcastReceiver extends BroadcastReceiver {
	public BonaVanBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
