/*
 * Shows single-button alerts and reads and writes text files in the root of the external storage.
 * getFile resolves every file name against that root.
 */
package com.galridor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Plain alerts and the text files kept in the root of the external storage.
 */
public class FileUtil {

	public static void alertbox(String title, String message, Activity activity) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	static File getFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory(), fileName);
	}

	public static void taoFileTXT(String text, String fileName, Context context) {
		try {
			// FileWriter replaces any existing content.
			FileWriter writer = new FileWriter(getFile(fileName));
			writer.write(text);
			writer.close();
		} catch (Exception e) {
			// Write failures are only printed, so the caller gets no sign that the write failed.
			e.printStackTrace();
		}
	}

	/**
	 * The file's text, or "error" when it cannot be read.
	 */
	public static String getTextFromFileVerification(String fileName, Context context) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(getFile(fileName)));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line breaks, so a file holding "a", a newline and "b" comes back as
			// "ab".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			// Any failure to open or read the file, including a missing file, gives this fixed
			// text instead of an exception.
			return "error";
		}
	}
}
