package com.galridor.utils;

import com.galridor.model.Constants;

import java.io.File;

/**
 * Makes sure the registration file exists, empty when it is new; it writes no content.
 */
public class Hack {

	public static void createNewFile() {
		try {
			File f = FileUtil.getFile(Constants.FILE_NAME_DANGKY);
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
