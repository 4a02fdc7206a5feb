/*
 * Static helpers for files: one checks a URL with an HTTP HEAD request, and the others check,
 * delete, create or rename local paths through java.io.File. None of them declares a checked
 * exception. Each catches its failures and passes them to MessageLog with the current stack trace,
 * and the boolean checks then return false. The methods share no state, so they can be called in
 * any order.
 */
package com.ixsalin.dmiLybia.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileFunction {


	/**
	 * Sends a HEAD request, so only the status line comes back, not the body. A new
	 * DefaultHttpClient is made on each call, and the finally block shuts down its connection
	 * manager on success and on failure alike.
	 */
	public static boolean fileExistsOnServer(String fileUrl) {
		HttpHead request;
		HttpClient httpClient = new DefaultHttpClient();
		int statusCode = 0;
		try {
			request = new HttpHead(fileUrl);
			HttpResponse response = httpClient.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			return false;
		} catch (IOException e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			return false;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Only 404 counts as absent, so 200, 403 and 500 all give true. Protocol and network
		// errors have already returned false from the catch blocks.
		if (statusCode != 404)
			return true;
		return false;
	}

	/**
	 * verifier l'existance d'un fichier
	 *
	 * @param filename
	 *            nom de fichier
	 * @retur boolean true si le fichier existe
	 */
	public static boolean fileExists(String Filename) {

		try {

			File file = new File(Filename);

			if (file.exists())
				return true;

			return false;

		} catch (Exception ex) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
			return false;
		}

	}


	/**
	 * effacer un fichier
	 *
	 * @param FileName
	 *            nom de fichier
	 *
	 */
	public static void deleteFile(String FileName) {
		try {
			File file = new File(FileName);
			if (file.exists()) {
				file.delete();
			}
			// Logged under the tag "File deleted" on every call that gets this far, whether or not
			// a file existed.
			Log.i("File deleted", FileName);
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
	}

	/**
	 * Créer un dossier
	 *
	 * @param FolderName
	 *            Nom du dossier
	 *
	 */
	public static void createFolder(String FolderName) {
		File folder = new File(FolderName);
		try {
			// mkdir() makes only the last path level. It returns false when the folder already
			// exists or its parent is missing, and both cases log "Directory is not created".
			if (folder.mkdir()) {
				MessageLog.MessageInfo(new Exception().getStackTrace(),
						FolderName + " Directory created");
			} else {
				MessageLog.MessageInfo(new Exception().getStackTrace(),
						FolderName + " Directory is not created");
			}
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}

	}

	public static void renameFolder(String FolderName, String oldname,
			String newname) {

		try {

			// Both names are resolved inside FolderName, so ("/data/x", "a", "b") moves /data/x/a
			// to /data/x/b. The boolean from renameTo is not passed back to the caller.
			File from = new File(FolderName, oldname);
			File to = new File(FolderName, newname);

			from.renameTo(to);

		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
	}

}
