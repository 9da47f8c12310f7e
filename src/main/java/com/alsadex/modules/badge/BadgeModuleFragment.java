/*
 * Shows the badge stored for the current event as a barcode image with a text caption, and lets
 * the user edit it. initViews starts refreshUI, which runs refreshUITask: the task rebuilds
 * mGenericBadge from SharedPreferences and renders it as CODE39 or QR. onPostExecute then fills
 * the image and caption, and on a flagged first launch may offer a share. The edit menu entry
 * opens one of two dialogs and sends what was entered to BadgeModuleModel.sendBadgeId. That model
 * calls refreshUI again on its observers, so a submission leads to a redraw.
 */
package com.alsadex.modules.badge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Badge;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.BadgeDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.CESBadgeDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.zxing.encode.QRCodeEncoder;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.basic.TopLaunchableActivity;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.StringUtils;

public class BadgeModuleFragment extends ModuleFragment {

	/**
	 * Replaced on every refreshUITask run; onPostExecute and both barcode generators read it, so
	 * it must be set before either generator runs.
	 */
	private GenericBadge mGenericBadge;
	// Views
	private ImageView mImageView;
	private TextView mTextView;

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);

		mImageView = (ImageView) v.findViewById(R.id.imageView_badge_QR);
		mTextView = (TextView) v.findViewById(R.id.textView_badge_QR);
	}

	@Override
	protected void initViews() {
		// Starts rendering asynchronously; the image and caption appear only once the task's
		// onPostExecute runs.
		refreshUI();

		super.initViews();
		
		// The host activity must implement TopLaunchableActivity or this cast throws; the title
		// comes from the top-button or regular home-button entry, both looked up under "badge".
		if(((TopLaunchableActivity)getActivity()).isActivityLaunchedWithTopButton())
		{
			mActionBar.setTitle(HomeProvider.getInstance().getHomeTopButtonModule("badge").getTitle());
		}
		else
		{
			mActionBar.setTitle(HomeProvider.getInstance().getHomeButtonModule("badge").getTitle());
		}
		
		mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, Application.getRessources().getDrawable(R.drawable.ic_menu_edit),
				Application.getGoomeoString(R.string.menu_action_edit_badge), new SlideElement.SlideElementAction() {
			
			@Override
			public void onClickElement(View v) {
				// The badge type is checked at click time; a null badge or any type other than
				// "ces" opens the generic dialog.
				Badge badge = BadgeModuleProvider.getInstance().getBadge();
                if(badge != null && "ces".equals(badge.getType())){
                    showCESBadgeDialog();
                }
                else{
				    showBadgeDialog();
                }
			}
		}));

        // The share entry is added only if the badge has type "ces" when initViews runs; later
        // refreshes do not add or remove it.
        Badge badge = BadgeModuleProvider.getInstance().getBadge();
        if(badge != null && "ces".equals(badge.getType())){
            mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, getResources().getDrawable(R.drawable.ic_action_share_holo_dark),
                    getString(R.string.global_share), new SlideElement.SlideElementAction() {

                @Override
                public void onClickElement(View v) {
                    IntentUtils.shareSomething(getActivity(), "Share via",
                            "I just loaded my International CES 2014 confirmation in the CES BADGE app – Download the app to make your check-in process easier onsite!");
                }
            }));
        }
	}

    /**
     * Collects four values; Submit does nothing while isValid is false. Otherwise it dismisses,
     * closes the keyboard and posts the send 500 ms later on the main looper. Text, pass,
     * confirmation number and last name are passed in that order.
     */
    private void showCESBadgeDialog(){
        final CESBadgeDialog dialog = CESBadgeDialog.newInstance("Badge", "");

        dialog.setKeyboardVisible(true);
        dialog.setNegativeButton(Application.getGoomeoString(R.string.global_cancel), new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog d) {
                d.dismiss();
            }
        });

        dialog.setPositiveButton(Application.getGoomeoString(R.string.global_submit), new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog d) {
                if (dialog.isValid()) {
                    d.dismiss();
                    closeKeyboard();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ((BadgeModuleModel) mModel).sendBadgeId(getActivity(),
                                    dialog.getText().toString(), dialog.getPass().toString(),
                                    dialog.getConfirmationNumber().toString(), dialog.getLastname().toString());
                        }
                    }, 500);
                }
            }
        });

        dialog.show(getFragmentManager(), "badge_dialog");
    }

	/**
	 * Prefills the dialog with the id saved under GenericBadge.ID for the current event, or an
	 * empty string when none was saved.
	 */
	private void showBadgeDialog() {
		SharedPreferences prefs = Application.getPreferences();
		String badgeId = prefs.getString(String.format(GenericBadge.ID, Application.getEventId()), "");
		final BadgeDialog dialog = BadgeDialog.newInstance("Badge", badgeId);
		
		dialog.setKeyboardVisible(true);

		dialog.setNegativeButton(Application.getGoomeoString(R.string.global_cancel), new CustomDialog.OnClickListener() {

			@Override
			public void onClick(Dialog d) {
				d.dismiss();
			}
		});

		dialog.setPositiveButton(Application.getGoomeoString(R.string.global_submit), new CustomDialog.OnClickListener() {

			@Override
			public void onClick(Dialog d) {
				// Null or zero-length text keeps the dialog open and sends nothing; otherwise the
				// single id is sent before dismissing.
				if (dialog.getText() != null && dialog.getText().length() > 0) {
					((BadgeModuleModel) mModel).sendBadgeId(getActivity(), dialog.getText().toString());
					d.dismiss();
				}
			}
		});

		dialog.show(getFragmentManager(), "badge_dialog");
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_badge_fragment;
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

		return null;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new BadgeModuleModel();
	}

	/**
	 * Creates a new task on every call, since BadgeModuleModel also calls this after each
	 * successful send.
	 */
	public void refreshUI() {
		refreshUITask task = new refreshUITask();
		task.goomeoExecute();
	}

	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);

	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}

	@Override
	protected void statsAction() {
		super.statsAction();
		// Records a "BADGE" stats event on top of the base stats action.
		StatsModuleProvider.getInstance().save("BADGE");
	}

	/**
	 * Holds the last QR encoder; it is cleared after WriterException or IllegalArgumentException.
	 */
	private QRCodeEncoder	mQRCodeEncoder;

	class refreshUITask extends GoomeoAsyncTask<Void, Void, Bitmap> {
        /**
         * Set only when rendering proceeds; otherwise it stays null, and onPostExecute then skips
         * the "ces" caption and the share prompt.
         */
        private Badge mBadge;

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bmp = null;
			// Keys are formatted with the event id, e.g. CODE with event id 12 gives
			// "badge_code_evt12"; missing keys yield null.
			mGenericBadge = new GenericBadge();
			SharedPreferences prefs = Application.getPreferences();
			mGenericBadge.setCode(prefs.getString(String.format(GenericBadge.CODE, Application.getEventId()), null));
			mGenericBadge.setFirstName(prefs.getString(String.format(GenericBadge.FIRSTNAME, Application.getEventId()), null));
			mGenericBadge.setMail(prefs.getString(String.format(GenericBadge.MAIL, Application.getEventId()), null));
			mGenericBadge.setName(prefs.getString(String.format(GenericBadge.NAME, Application.getEventId()), null));
			mGenericBadge.setTel(prefs.getString(String.format(GenericBadge.TEL, Application.getEventId()), null));
			mGenericBadge.setType(prefs.getString(String.format(GenericBadge.TYPE, Application.getEventId()), null));

			// Rendering happens only while the fragment is attached and StringUtils.isNullOrEmpty is
			// false for the six stored fields; otherwise the result stays null.
			if (getActivity() != null && !StringUtils.isNullOrEmpty(mGenericBadge.getCode(), mGenericBadge.getFirstName(), mGenericBadge.getMail(), mGenericBadge.getName(),
					mGenericBadge.getTel(), mGenericBadge.getType())) {
				// Only a codetype equal to "CODE39" (case-sensitive) selects the 1D barcode; a
				// null badge, null codetype or any other value gives a QR code.
				mBadge = ((BadgeModuleProvider) mModel.getProvider()).getBadge();
				if (mBadge != null && mBadge.getCodetype() != null && mBadge.getCodetype().equals("CODE39"))
					bmp = generateCode39(prefs);
				else
					bmp = generateQRCode(prefs);
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
            // A null result (detached fragment, missing field or encoding failure) leaves the
            // previous image and caption untouched.
            if (result != null) {
                mImageView.setImageBitmap(result);

                String retour = "";
                // A "ces" badge shows only the name. Otherwise code A1, first name Jo and name Doe
                // give "A1\nJo Doe\n", and null parts are skipped.
                if(mBadge != null && "ces".equals(mBadge.getType())){
                    if (mGenericBadge.getName() != null) {
                        retour += mGenericBadge.getName() + "\n";
                    }
                }
                else{
                    if (mGenericBadge.getCode() != null) {
                        retour += mGenericBadge.getCode() + "\n";
                    }
                    if (mGenericBadge.getFirstName() != null) {
                        retour += mGenericBadge.getFirstName() + " ";
                    }
                    if (mGenericBadge.getName() != null) {
                        retour += mGenericBadge.getName() + "\n";
                    }
                }
                mTextView.setText(retour);
			}
            // Once detached there is no intent to read, so the first-launch check stops here.
            if (getActivity() == null) {
                return;
            }
            boolean isFirst = getActivity().getIntent().getBooleanExtra(BadgeModuleActivity.fKEY_FIRST, false);
            if(isFirst){
                // Resetting the extra on the activity's intent keeps later refreshes, such as
                // after an edit, from prompting again.
                getActivity().getIntent().putExtra(BadgeModuleActivity.fKEY_FIRST, false);
                if(mBadge != null && "ces".equals(mBadge.getType())){
                    IntentUtils.shareSomething(getActivity(), "Share via",
                            "I just loaded my International CES 2014 confirmation in the CES BADGE app – Download the app to make your check-in process easier onsite!");
                }
            }
		}

	}

	/**
	 * The QR side is 7/8 of the smaller screen dimension, e.g. 720x1280 gives 630 px. An ENCODE
	 * intent carrying the badge code as TEXT_TYPE configures QRCodeEncoder. A stats event with the
	 * stored code is saved before encoding, and any failure returns null.
	 */
	private Bitmap generateQRCode(SharedPreferences prefs) {
		// This assumes the view is full screen, which is a good assumption
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		int smallerDimension = width < height ? width : height;
		// Multiplying before dividing keeps integer precision: 720 * 7 = 5040, then / 8 = 630.
		smallerDimension = smallerDimension * 7 / 8;

		Intent intent = new Intent();
		intent.setAction("com.google.zxing.client.android.ENCODE");
		intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
		intent.putExtra("ENCODE_DATA", mGenericBadge.getCode());
		StatsModuleProvider.getInstance().save("BADGE",
				prefs.getString(String.format(GenericBadge.CODE, Application.getEventId()), null));

		mQRCodeEncoder = new QRCodeEncoder(getActivity(), intent, smallerDimension);
		try {
			Bitmap bmp = mQRCodeEncoder.encodeAsBitmap();
			return bmp;
		} catch (WriterException e) {
			e.printStackTrace();
			mQRCodeEncoder = null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			LogManager.logError("Could not encode barcode");
			mQRCodeEncoder = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Requests a width of 7/8 of the screen width and a height of a third of that, e.g. 1080 gives
	 * 945 by 315.
	 */
	private Bitmap generateCode39(SharedPreferences prefs) {
		// This assumes the view is full screen, which is a good assumption
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int widthScreen = display.getWidth();
		widthScreen = widthScreen * 7 / 8;
		StatsModuleProvider.getInstance().save("BADGE",
				prefs.getString(String.format(GenericBadge.CODE, Application.getEventId()), null));

		Bitmap bmp = null;
		Code39Writer writer = new Code39Writer();
		try {
			BitMatrix result = writer.encode(mGenericBadge.getCode(), BarcodeFormat.CODE_39, widthScreen, widthScreen / 3);
			// The pixel buffer is sized from the returned matrix, not from the requested size.
			int width = result.getWidth();
			int height = result.getHeight();
			// Row-major buffer: index y * width + x, black where the matrix bit is set and white
			// elsewhere.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}

			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bmp.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (Exception e) {
			LogManager.logError("Could not encode barcode", e);
			bmp = null;
		}
		return bmp;
	}

}
