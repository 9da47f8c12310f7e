/*
 * Shows one saved encounter as a card: onAttach looks it up by the id in the launching intent, and
 * each later step checks mEncounter for null before using it. The load step turns the encounter's
 * fields into an info adapter and a note string. postLoadData then draws a QR code of the contact
 * data, registers an NFC push when the device has NFC, and appends the info and note sections.
 * Tapping the QR thumbnail zooms a second image view to fill the fragment, and tapping that view
 * reverses the zoom. The slide menu offers edit and share for the user's own card, and share,
 * add-to-contacts and delete for anyone else's.
 */
package com.alsadex.modules.networking.encounters.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.alsadex.Application;
import com.alsadex.common.ui.views.RobotoTextView;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.libs.goomeo.nfc.CardNFCCallback;
import com.alsadex.libs.goomeo.widgets.TitleBlock;
import com.alsadex.libs.goomeo.widgets.adapters.CardInfosAdapter;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.libs.zxing.Contents;
import com.alsadex.libs.zxing.encode.QRCodeEncoder;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.QrCodeUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EncounterDetailsFragment extends ModuleFragment
{
	/**
	 * Holds -1 when the intent has no "key_encounter_id" extra.
	 */
	private long mEncounterId;
	private ImageView mImageView;
	private ImageView mZoomedImageView;
	private Encounter mEncounter;
	private TitleBlock mTitleBlock;
	private LinearLayout mLinearLayoutInfos;
	private CardInfosAdapter mInfosAdapter;
	private String mBadge;
	private boolean mIsLandscape;
	/**
	 * Set to null whenever encoding fails, and the share actions read it only at click time, so
	 * they may receive null.
	 */
	private QRCodeEncoder qrCodeEncoder;
	private ScrollView mScrollView;
	
	/**
	 * The zoom animation that is running, if any. It is cancelled before a new one starts so two
	 * animations never drive mZoomedImageView at once, and both listeners clear it when an
	 * animation ends or is cancelled.
	 */
	private Animator mCurrentAnimator;
	private static final int fAnimationDuration = 400;
	/**
	 * Converted from dp to pixels once, at class load, and used for separator margins and text
	 * view margins and padding.
	 */
	private static final int fMarg = MeasuresUtils.DpToPx(4);
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		mEncounterId = activity.getIntent().getLongExtra("key_encounter_id", -1L);
		mIsLandscape = InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape;
		// When the id is -1 or unknown, the lookup can leave mEncounter null;
		// doInBackgroundLoadData then finishes the activity.
		mEncounter = MyVisitModuleProvider.getInstance().getEncounter(mEncounterId);
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The zoom calls View.setPivotX/Y, which exist only from API 11, so on older
				// devices a tap does nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					zoomImageFromThumb();
				}
			}
		});
		
		if (mEncounter != null)
		{
			initTitleBlock();
		}
	}
	
	/**
	 * Animates mZoomedImageView from the thumbnail's on-screen rectangle to the fragment's whole
	 * visible area by animating position and a uniform scale together.
	 */
	private void zoomImageFromThumb()
	{
		if (mCurrentAnimator != null)
		{
			mCurrentAnimator.cancel();
		}
		
		final Rect startBounds = new Rect();
		final Rect finalBounds = new Rect();
		final Point globalOffset = new Point();
		
		mImageView.getGlobalVisibleRect(startBounds);
		getView().getGlobalVisibleRect(finalBounds, globalOffset);
		
		// Both rectangles start in screen coordinates; shifting them by the root view's offset
		// puts them in the root's space, which is what the x and y animations below use.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		// Widen the start bounds to the aspect ratio of the final bounds
		final float startScale;
		// Example: final 1080x1600 (ratio 0.675) and start 200x200 (ratio 1.0). The final ratio is
		// not greater, so the else branch runs: startScale = 200/1080 ≈ 0.185, startHeight ≈ 296,
		// deltaHeight ≈ 48. The start rectangle grows to 200x296, matching the final shape, so one
		// scale factor fits both axes. The float deltas are truncated to int when assigned to the
		// Rect.
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height())
		{
			startScale = (float) startBounds.height() / finalBounds.height();
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		}
		else
		{
			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}

        // The thumbnail is hidden while the copy is shown, so the image appears to lift out of its
        // place.
        ViewHelper.setAlpha(mImageView, 0f);
        mZoomedImageView.setVisibility(View.VISIBLE);
        
        // A top-left pivot keeps the scaled view's corner at the animated x and y; with the
        // default centre pivot the view would drift while it scales.
        mZoomedImageView.setPivotX(0f);
        mZoomedImageView.setPivotY(0f);

		AnimatorSet set = new AnimatorSet();
		set
				.play(ObjectAnimator.ofFloat(mZoomedImageView, "x", startBounds.left, finalBounds.left))
				.with(ObjectAnimator.ofFloat(mZoomedImageView, "y", startBounds.top, finalBounds.top))
				.with(ObjectAnimator.ofFloat(mZoomedImageView, "scaleX", startScale, 1f)).with(
						ObjectAnimator.ofFloat(mZoomedImageView, "scaleY", startScale, 1f));
		set.setDuration(fAnimationDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mCurrentAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				mCurrentAnimator = null;
			}
		});
		set.start();
		mCurrentAnimator = set;
		
		// The final copy lets the click listener below capture the scale.
		final float startScaleFinal = startScale;
		// Each reverse animator is given only a target value, so it starts from the view's current
		// state. A zoom-in that is cancelled halfway therefore shrinks back from wherever it
		// stopped.
		mZoomedImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mCurrentAnimator != null)
				{
					mCurrentAnimator.cancel();
				}

				AnimatorSet set = new AnimatorSet();
				set.play(ObjectAnimator.ofFloat(mZoomedImageView, "x", startBounds.left)).with(
						ObjectAnimator.ofFloat(mZoomedImageView, "y", startBounds.top)).with(
						ObjectAnimator.ofFloat(mZoomedImageView, "scaleX", startScaleFinal)).with(
						ObjectAnimator.ofFloat(mZoomedImageView, "scaleY", startScaleFinal));
				set.setDuration(fAnimationDuration);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						// Both end and cancel restore the thumbnail; if cancel did not, an
						// interrupted zoom-out would leave the thumbnail invisible and the zoomed
						// copy on screen.
						ViewHelper.setAlpha(mImageView, 1f);
						mZoomedImageView.setVisibility(View.GONE);
						mCurrentAnimator = null;
					}
					
					@Override
					public void onAnimationCancel(Animator animation)
					{
						ViewHelper.setAlpha(mImageView, 1f);
						mZoomedImageView.setVisibility(View.GONE);
						mCurrentAnimator = null;
					}
				});
				set.start();
				mCurrentAnimator = set;
			}
		});
	}
	
	@Override
	protected void bindViews(View v)
	{
		super.bindViews(v);
		
		mTitleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
		mLinearLayoutInfos = (LinearLayout) v.findViewById(R.id.linearLayout_encounter_details);
		mImageView = (ImageView) v.findViewById(R.id.image_view);
		mZoomedImageView = (ImageView) v.findViewById(R.id.image_view_zoomed);
		mScrollView = (ScrollView) v.findViewById(R.id.scrollview);
	}
	
	@Override
	protected Object doInBackgroundLoadData()
	{
		// Only data is prepared here, with no views touched. With no encounter, the activity is
		// closed instead.
		if (mEncounter != null)
		{			
			initInfosAdapter();
			initBadge();
		}
		else
		{
			getActivity().finish();
		}
		return super.doInBackgroundLoadData();
	}
	
	@Override
	protected void postLoadData(Object result)
	{		
		if (mEncounter != null)
		{
			showCard();
		}
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		
		// The info section is added before the note section, and since each is appended at the end
		// of the container, this order is the on-screen order.
		initSection(inflater, Application.getGoomeoString(R.string.visit_enc_infos), mInfosAdapter);
		initSection(inflater, getString(R.string.visit_enc_note), mBadge);
		
		mActionBar.shakeIcon(mOverflowActionIndex);
		
		super.postLoadData(result);
	}
	
	/**
	 * Draws the QR code into both image views. Its side is the smaller of the screen width and the
	 * screen height minus the action bar, times 7/8. Example: 1080x1920 with a 168px action bar
	 * gives 1752, so 1080 is used and 1080*7/8 = 945.
	 */
	private void showCard()
	{
        int width = InformationsContent.getScreenWidth();
        int height = (int) (InformationsContent.getScreenHeight() - getResources().getDimension(R.dimen.actionbar_height));
        
        if (width < height)
        {
            height = width;
        }

        // The multiply runs before the divide; 7/8 on its own would be 0 in integer arithmetic.
        height = height * 7/8;

        // This intent is never started. It only carries the contact fields to QRCodeEncoder in
        // ZXing's ENCODE format, with the action, ENCODE_TYPE and an ENCODE_DATA bundle.
        Intent intent = new Intent();
        intent.setAction("com.google.zxing.client.android.ENCODE");
        intent.putExtra("ENCODE_TYPE", "CONTACT_TYPE");
        
        Bundle bd = new Bundle();
        bd.putString("name", mEncounter.getName());
        bd.putString("key_firstname", mEncounter.getFirstname());
        bd.putString("key_lastname", mEncounter.getLastname());
        bd.putString("postal", mEncounter.getAddress());
        bd.putString("job_title", mEncounter.getFunction());
        bd.putString("company", mEncounter.getCompany());
        bd.putString(Contents.PHONE_KEYS[0], mEncounter.getPhone());
        bd.putString(Contents.EMAIL_KEYS[0], mEncounter.getMail());
        bd.putString("URL", mEncounter.getSite());
        bd.putString("NOTE", mEncounter.getBadge());
        intent.putExtra("ENCODE_DATA", bd);

		try
		{
			qrCodeEncoder = new QRCodeEncoder(getActivity(), intent, height);
			Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			mImageView.setImageBitmap(bitmap);
			mZoomedImageView.setImageBitmap(bitmap);
			if (InformationsContent.hasNFC(getActivity()))
			{
				NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getActivity());
				// Registers a callback built from this encounter, so an Android Beam push sends
				// this card.
				adapter.setNdefPushMessageCallback(new CardNFCCallback(mEncounter), getActivity());
			}
		}
		catch (WriterException e)
		{
			LogManager.logError("Could not encode barcode");
			qrCodeEncoder = null;
		}
        catch (IllegalArgumentException e)
        {
			LogManager.logError("Could not encode barcode");
        	qrCodeEncoder = null;
        }
	}
	
	/**
	 * Adds a titled separator with one row per adapter item, and a click on a row runs that item's
	 * action. A null or empty adapter adds nothing and leaves the container's visibility alone.
	 */
	private void initSection(LayoutInflater inflater, String title, final CardInfosAdapter adapter)
	{
		if (adapter != null && adapter.getCount() > 0)
		{
			LinearLayout sep = initSeparator(inflater);
			
			TextView tvSep = (TextView) sep.findViewById(R.id.textView_card_separator);
			tvSep.setText(title);
			
			for (int i=0; i<adapter.getCount(); i++)
			{
				// The copy is needed because the loop variable i cannot be captured by the
				// anonymous listener.
				final int j = i;
				View v = adapter.getView(i, null, null);
				sep.addView(v);
				
				View click = v.findViewById(R.id.linearLayout_card_info_item);
				click.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CardInfosAdapter.Information inf = adapter.getItem(j);
						inf.performAction();
					}
				});
			}
			mLinearLayoutInfos.setVisibility(View.VISIBLE);
			mLinearLayoutInfos.addView(sep, mLinearLayoutInfos.getChildCount());
		}
	}
	
	/**
	 * Adds a titled section holding one text view. A null or empty description adds nothing; the
	 * text is padded by twice the margin on both sides.
	 */
	private void initSection(LayoutInflater inflater, String title, String description)
	{
		if (description != null && description.length() > 0)
		{
			LinearLayout sep = initSeparator(inflater);
			
			TextView tvSep = (TextView) sep.findViewById(R.id.textView_card_separator);
			tvSep.setText(title);
			
			TextView tvDesc = initSimpleTextView(inflater);
			tvDesc.setText(description);
			tvDesc.setPadding(2 * fMarg, 0, 2 * fMarg, 0);
			sep.addView(tvDesc);
			
			mLinearLayoutInfos.setVisibility(View.VISIBLE);
			mLinearLayoutInfos.addView(sep, mLinearLayoutInfos.getChildCount());
		}
	}
	
	private void initBadge()
	{
		mBadge = mEncounter.getBadge();
	}
	
	/**
	 * Builds one row for each semicolon-separated value of the address, phone, mail, site, company
	 * and function fields, in that order. For example, a phone value of "01;02" gives two phone
	 * rows.
	 */
	private void initInfosAdapter()
	{
		// Resetting to null means that if no row source applies, the info section is skipped.
		mInfosAdapter = null;
		String strAddresses = mEncounter.getAddress();
		String strTels = mEncounter.getPhone();
		String strMails = mEncounter.getMail();
		String strSites = mEncounter.getSite();
		String strCompanies = mEncounter.getCompany();
		String strFunction = mEncounter.getFunction();
		
		if (!StringUtils.isNullOrEmpty(strAddresses, strTels, strMails, strSites, strCompanies, strFunction))
		{
			List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
			
			if (!StringUtils.isNullOrEmpty(strAddresses))
			{
				String addresses[] = strAddresses.split(";");
				// String.split drops trailing empty strings, so a value of only ";" yields an
				// empty array and adds no row. "a;" yields one row, but ";a" yields an empty first
				// row.
				if (addresses.length > 0)
				{
					for (String address : addresses)
					{
						list.add(new CardInfosAdapter.AddressInformation(getActivity(), address));
					}
				}
			}

			if (!StringUtils.isNullOrEmpty(strTels))
			{
				String tels[] = strTels.split(";");
				if (tels.length > 0)
				{
					for (String tel : tels)
					{
						list.add(new CardInfosAdapter.PhoneInformation(getActivity(), tel));
					}
				}
			}

			if (!StringUtils.isNullOrEmpty(strMails))
			{
				String mails[] = strMails.split(";");
				if (mails.length > 0)
				{
					for (String mail : mails)
					{
						list.add(new CardInfosAdapter.MailInformation(getActivity(), mail));
					}
				}
			}

			if (!StringUtils.isNullOrEmpty(strSites))
			{
				String sites[] = strSites.split(";");
				if (sites.length > 0)
				{
					for (String site : sites)
					{
						list.add(new CardInfosAdapter.WebInformation(getActivity(), site));
					}
				}
			}

			if (!StringUtils.isNullOrEmpty(strCompanies))
			{
				String companies[] = strCompanies.split(";");
				if (companies.length > 0)
				{
					for (String comp : companies)
					{
						list.add(new CardInfosAdapter.CompanyInformation(getActivity(), comp));
					}
				}
			}
			
			if (!StringUtils.isNullOrEmpty(strFunction))
			{
				String functions[] = strFunction.split(";");
				if (functions.length > 0)
				{
					for (String function : functions)
					{
						list.add(new CardInfosAdapter.FunctionInformation(getActivity(), function));
					}
				}
			}
			
			mInfosAdapter = new CardInfosAdapter(getActivity(), list, MyVisitModuleDesignProvider.getInstance());
		}
	}
	
	private void initTitleBlock()
	{
		MyVisitModuleDesignProvider dp = MyVisitModuleDesignProvider.getInstance();
		
		mTitleBlock.setDesign(dp);
		mTitleBlock.setTextView1(mEncounter.getDisplayName());
		// The second title line appears only when the encounter has a date, shown in the device's
		// default time zone.
		if(mEncounter.getDate() != null)
		{
			mTitleBlock.setTextView2(DateUtils.getCompleteDate(mEncounter.getDate(), TimeZone.getDefault()));
		}
	}
	
	/**
	 * Builds a full-width, wrap-height text view with fMarg on every side and the semitransparent
	 * dark text colour.
	 */
	private TextView initSimpleTextView(LayoutInflater inflater)
	{
		TextView tvDesc = new RobotoTextView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(fMarg, fMarg, fMarg, fMarg);
		tvDesc.setLayoutParams(params);
		tvDesc.setTextColor(getActivity().getResources().getColor(R.color.semitransparent_dark));
		return tvDesc;
	}
	
	private LinearLayout initSeparator(LayoutInflater inflater)
	{
		// The layout is inflated without a parent, so it gets no layout params of its own; the
		// ones set here give it full width and vertical margins.
		LinearLayout sep = (LinearLayout) inflater.inflate(R.layout.card_separator, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, fMarg, 0, fMarg);
		sep.setLayoutParams(lp);
		return sep;
	}
	
	@Override
	public int getFragmentLayoutResource()
	{
		return R.layout.module_encounter_details_fragment;
	}
	
	@Override
	public AbstractBasicModel initModel()
	{
		return new EncounterDetailsModel();
	}
	
	@Override
	protected void initSlideElements()
	{
		super.initSlideElements();
		
		if (mEncounter != null)
		{
			mMenuSlide.addSeparator(getString(R.string.menu_section_action));
			
			// The user's own card gets edit and share. Any other encounter gets share, add to
			// contacts and delete.
			if (mEncounter.getMyCarte())
			{
				mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_edit, getString(R.string.visit_mcard_edit), new SlideElement.SlideElementAction()
				{
				
					@Override
					public void onClickElement(View v)
					{
						// Edit opens the login/profile activity in edit mode and closes this one,
						// so coming back does not show the card as it was before the edit.
						Intent i = new Intent(getActivity(), NetworkingConnectionActivity.class);
						i.putExtra("key_edit", true);
						getActivity().startActivity(i);
						getActivity().finish();
					}
				});
				
				mMenuSlide.addElement(mMenuHandler, R.drawable.ic_action_share_holo_dark, getString(R.string.global_share), new SlideElement.SlideElementAction()
				{
					@Override
					public void onClickElement(View v)
					{
						QrCodeUtils.shareQrcode(getActivity(), qrCodeEncoder);
					}
				});
			}
			else
			{
				mMenuSlide.addElement(mMenuHandler, R.drawable.ic_action_share_holo_dark, getString(R.string.global_share), new SlideElement.SlideElementAction()
				{
					@Override
					public void onClickElement(View v)
					{
						QrCodeUtils.shareQrcode(getActivity(), qrCodeEncoder);
					}
				});
				
				mMenuSlide.addElement(mMenuHandler, R.drawable.ic_action_contact_holo_dark, Application.getGoomeoString(R.string.menu_action_contacts), new SlideElement.SlideElementAction()
				{
				
					@Override
					public void onClickElement(View v)
					{
						Intent intent = IntentUtils.makeAddContactIntent(mEncounter.getName(), 
																		mEncounter.getCompany(), 
																		mEncounter.getMail(),
																		mEncounter.getPhone(), 
																		mEncounter.getAddress(), 
																		mEncounter.getFunction(), 
																		mEncounter.getSite());
						startActivity(intent);
					}
					
				});
					
				mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_delete, Application.getGoomeoString(R.string.menu_action_delete), new SlideElement.SlideElementAction()
				{
				
					@Override
					public void onClickElement(View v)
					{
						// After the provider removes the encounter, result code 2 is what the
						// launching activity receives as this screen finishes.
						MyVisitModuleProvider.getInstance().removeEncounter(mEncounter);
						getActivity().setResult(2);
						getActivity().finish();
					}
				});
			}
		}
	}
}
