/*
 * Downloads the sticker catalogue on a background thread and builds one tappable row per pack on
 * the UI thread. A tap fetches that pack's files on another thread before the screen closes with a
 * result. storeUrl is resolved once in onCreate and shared by both threads. Every failure, in
 * listing or in downloading, ends in showError, which logs it and shows a toast on the UI thread.
 */
package com.miribex.styleinstabox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.sysutillib.PreferencesUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sticker store: lists the packs of the store server (GET packs.json); a tap downloads the pack's
 * stickers (GET pack/file) into files/sticker/pack/ and returns result code 256 so the sticker
 * bar is rebuilt. The address is the string sticker_store_url unless the setting
 * "StickerStore"/"url" is saved.
 */
public class StickerOnlineStoreActivity extends FragmentActivityTemplate {

	/**
	 * Set only after every file of a pack has been written; a failed download leaves the result
	 * unset.
	 */
	public static final int RESULT_STICKERS_DOWNLOADED = 256;

	private String storeUrl;
	private LinearLayout packList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_store);
		findViewById(R.id.store_back).setOnClickListener(new BtnBackOnClickListener());
		packList = (LinearLayout) findViewById(R.id.store_packs);

		// storeUrl is joined to file names with no separator, so a saved or resource address must
		// end with a slash.
		storeUrl = PreferencesUtil.get(this, "StickerStore", "url");
		if (storeUrl == null) {
			storeUrl = getString(R.string.sticker_store_url);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The reply must be a UTF-8 JSON object whose "packs" array holds objects with
					// a "name" and a "stickers" array of file names; any parse error goes to
					// showError.
					final JSONArray packs = new JSONObject(new String(read(storeUrl + "packs.json"), "UTF-8"))
							.getJSONArray("packs");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showPacks(packs);
						}
					});
				} catch (Exception e) {
					showError(e);
				}
			}
		}).start();
	}

	private void showPacks(JSONArray packs) {
		for (int i = 0; i < packs.length(); i++) {
			final JSONObject pack = packs.optJSONObject(i);
			TextView item = new TextView(this);
			// A pack named "cats" listing twelve files shows as "cats (12)".
			item.setText(pack.optString("name") + " (" + pack.optJSONArray("stickers").length() + ")");
			item.setTextSize(20);
			item.setPadding(30, 30, 30, 30);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					download(pack);
				}
			});
			packList.addView(item);
		}
	}

	private void download(final JSONObject pack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String name = pack.getString("name");
					JSONArray stickers = pack.getJSONArray("stickers");
					File dir = new File(getFilesDir(), "sticker/" + name);
					dir.mkdirs();
					for (int i = 0; i < stickers.length(); i++) {
						String file = stickers.getString(i);
						// Pack "cats" with file "1.png" requests storeUrl + "cats/1.png" and saves
						// it as sticker/cats/1.png under getFilesDir(). Files are fetched and
						// written one by one, so an error midway keeps the files already written
						// and skips setResult and finish.
						byte[] data = read(storeUrl + name + "/" + file);
						try (OutputStream out = new FileOutputStream(new File(dir, file))) {
							out.write(data);
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(RESULT_STICKERS_DOWNLOADED);
							finish();
						}
					});
				} catch (Exception e) {
					showError(e);
				}
			}
		}).start();
	}

	private void showError(Exception e) {
		e.printStackTrace();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(StickerOnlineStoreActivity.this, R.string.sticker_store_error, Toast.LENGTH_LONG).show();
			}
		});
	}

	private static byte[] read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status other than 200 becomes an IOException carrying the address followed by
			// the code, such as ": 404".
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			// The whole body is held in memory before it is returned; disconnect runs in finally
			// whether reading succeeded or threw.
			return bytes.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
