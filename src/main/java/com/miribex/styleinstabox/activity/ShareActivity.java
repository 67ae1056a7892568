/*
 * Shows the image whose address arrives as the "uri" string extra, and the send button offers that
 * same address to other apps through the system chooser as a JPEG stream.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miribex.styleinstabox.R;

import org.aurona.lib.activity.FragmentActivityTemplate;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the saved picture ("uri") and shares it through the system chooser.
 */
public class ShareActivity extends FragmentActivityTemplate {

	private Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		findViewById(R.id.share_back).setOnClickListener(new BtnBackOnClickListener());

		imageUri = Uri.parse(getIntent().getStringExtra("uri"));
		// try-with-resources closes the stream after decoding; if the address cannot be opened,
		// the IOException is logged and the screen still opens with an empty image view.
		try (InputStream in = getContentResolver().openInputStream(imageUri)) {
			((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}

		findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/jpeg");
				// The chooser passes on the address, not the decoded bitmap.
				send.putExtra(Intent.EXTRA_STREAM, imageUri);
				startActivity(Intent.createChooser(send, null));
			}
		});
	}
}
