package com.galridor.model;

public class Constants {
	/** Name of the registration file that Verification writes and checks. */
	public static final String FILE_NAME_DANGKY = "dangky.txt";
}
