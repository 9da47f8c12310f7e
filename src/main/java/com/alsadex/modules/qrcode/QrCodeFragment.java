package com.alsadex.modules.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.zxing.result.ResultHandler;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The QR code scanner. The camera is a device this machine lacks: in its stead the user names a
 * picture file, whose code zxing reads for real, and the code goes to QrCodeDispatcher. The
 * scanner closes once the code has opened something; otherwise the code's text is shown.
 */
public class QrCodeFragment extends ModuleFragment {

	private EditText mFileView;
	private Button mScanButton;
	private TextView mResultView;

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_qrcode_fragment;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new QrCodeModel();
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mFileView = (EditText) v.findViewById(R.id.editText_qrcode_file);
		mScanButton = (Button) v.findViewById(R.id.button_qrcode_scan);
		mResultView = (TextView) v.findViewById(R.id.textView_qrcode_result);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mScanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = mFileView.getText().toString().trim();
				if (name.length() > 0) {
					closeKeyboard();
					mResultView.setText(null);
					new DecodeTask().goomeoExecute(name);
				}
			}
		});
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	/**
	 * The named file, or else the same name in the external storage.
	 */
	private static File pictureFile(String name) {
		File file = new File(name);
		if (!file.exists() && !file.isAbsolute()) {
			file = new File(Environment.getExternalStorageDirectory(), name);
		}
		return file;
	}

	/**
	 * Reads the QR code of a picture.
	 */
	private static Result decode(Bitmap picture) throws NotFoundException {
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		return new MultiFormatReader().decode(bitmap, hints);
	}

	/**
	 * Decodes the named picture off the UI thread, then dispatches its code.
	 */
	class DecodeTask extends GoomeoAsyncTask<String, Void, Result> {

		private File mFile;
		private boolean mUnreadable;

		@Override
		protected Result doInBackground(String... names) {
			mFile = pictureFile(names[0]);
			Bitmap picture = BitmapFactory.decodeFile(mFile.getPath());
			if (picture == null) {
				mUnreadable = true;
				return null;
			}
			try {
				return decode(picture);
			} catch (NotFoundException e) {
				return null;
			} finally {
				picture.recycle();
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// The screen may have been left meanwhile.
			if (getActivity() == null) {
				return;
			}
			if (result == null) {
				mResultView.setText(mUnreadable ? getString(R.string.qr_scan_no_file, mFile.getPath())
						: getString(R.string.qr_scan_not_found));
				return;
			}
			ResultHandler handler = new ResultHandler(ResultParser.parseResult(result));
			if (new QrCodeDispatcher(getActivity()).dispatch(handler, result)) {
				getActivity().finish();
			} else {
				mResultView.setText(handler.getResult().getDisplayResult());
			}
		}
	}
}
