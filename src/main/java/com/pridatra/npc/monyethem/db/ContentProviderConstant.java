package com.pridatra.npc.monyethem.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContentProviderConstant {
	private static final String AUTHORITY = "com.pridatra.npc.monyethem.db.MyContentProvider";
	private static final String authorityString = "com.pridatra.npc.monyethem.db.SubjectTypeProvider";
	/**
	 * Implementing BaseColumns brings in the _ID and _COUNT column name constants.
	 */
	public static final class UserContentProvider implements BaseColumns {

        public static final Uri myProviderUri = Uri.parse("content://"
                + AUTHORITY);
                  
        public static final Uri subjectTypeProviderUri = Uri.parse("content://"
                + authorityString);
	}

}
