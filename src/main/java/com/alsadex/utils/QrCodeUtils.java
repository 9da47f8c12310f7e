package com.alsadex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.zxing.encode.QRCodeEncoder;
import com.google.zxing.WriterException;

public class QrCodeUtils {

	/**
	 * Opens the system chooser to share the QR code as a picture, with its text. The picture goes
	 * through the media store so that the receiving app can read it; when it cannot be stored,
	 * only the text is shared. Does nothing without an encoder (the code could not be drawn).
	 */
	public static void shareQrcode(Activity activity, QRCodeEncoder qrCodeEncoder) {
		if (qrCodeEncoder == null) {
			return;
		}
		String title = qrCodeEncoder.getTitle();
		Uri picture = null;
		try {
			Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, null);
			if (url != null) {
				picture = Uri.parse(url);
			}
		} catch (WriterException e) {
			LogManager.logError("Could not encode barcode", e);
		} catch (RuntimeException e) {
			LogManager.logError("Could not store the QR code picture", e);
		}

		if (picture == null) {
			IntentUtils.shareSomething(activity, activity.getString(R.string.global_share), qrCodeEncoder.getContents());
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, qrCodeEncoder.getContents());
		intent.putExtra(Intent.EXTRA_STREAM, picture);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.global_share)));
	}
}
