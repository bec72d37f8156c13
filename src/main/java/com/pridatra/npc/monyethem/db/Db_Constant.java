/*
 * Holds the external storage root path, read once when the class is initialized.
 */
package com.pridatra.npc.monyethem.db;

import android.os.Environment;

public class Db_Constant {
	public static String externalDir = Environment
			.getExternalStorageDirectory().getPath();
}
