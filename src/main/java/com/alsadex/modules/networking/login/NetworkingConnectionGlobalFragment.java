/*
 * Drives the two-page connection pager (method choice, then card form) and its skip/validate and
 * previous buttons. onAttach reads the edit flag. doInBackgroundLoadData builds the adapter and
 * picks the start step: 1 when editing or when a card exists, otherwise 0. For step 1 it also
 * loads the saved card. postLoadData attaches the pager, jumps to that step and fills the form
 * after the next layout. Swiping is disabled, so pages change only through the buttons or calls
 * from the activity, and onPageSelected keeps mCurrentStep and the buttons in line. The hosting
 * activity must implement LaunchNetworkingListener.
 */
package com.alsadex.modules.networking.login;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Scroller;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.animations.FixedSpeedScroller;
import com.alsadex.libs.goomeo.animations.SmoothInterpolator;
import com.alsadex.libs.goomeo.socialnetworks.SocialPerson;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.libs.viewpagerindicator.LinePageIndicator;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.lang.reflect.Field;

public class NetworkingConnectionGlobalFragment extends ModuleFragment
    implements ViewPager.OnPageChangeListener {
  private CustomViewPager mViewPager;
  private LinePageIndicator mIndicator;
  private Button mSkipButton;
  private Button mPrevButton;
  private ConnectionAdapter mAdapter;
  private boolean mIsEdit;
  private int mCurrentStep;
  private SocialPerson mCard;
  private Scroller mScroller;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read at attach time so the flag is set before the background load picks the start step.
    mIsEdit = getActivity().getIntent().getBooleanExtra(
        NetworkingConnectionActivity.KEY_EDIT, false);
  }

  @Override
  protected void bindViews(View view) {
    super.bindViews(view);

    mViewPager = (CustomViewPager) view.findViewById(R.id.viewpager_networking);
    mSkipButton = (Button) view.findViewById(R.id.button_skip);
    mPrevButton = (Button) view.findViewById(R.id.button_prev);
    mIndicator = (LinePageIndicator) view.findViewById(R.id.indicator);
  }

  public interface LaunchNetworkingListener {
    public void launchNetworking();
  }

  @Override
  protected void initViews() {
    mSkipButton.setOnClickListener(this);
    mPrevButton.setOnClickListener(this);
    // The listener is registered on the indicator, which passes on the pager's page events once
    // setViewPager links them.
    mIndicator.setOnPageChangeListener(this);
    // With swiping off, page changes come only from setCurrentItem calls.
    mViewPager.setPagingEnabled(false);
    mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);

    // Smooth transitions on ViewPager
    try {
      // Swaps ViewPager's private mScroller for a FixedSpeedScroller with a smooth interpolator,
      // so button-driven page changes animate at a fixed speed. If the field is missing or cannot
      // be set, the exceptions are swallowed and the default scroller stays in place.
      Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
      mScrollerField.setAccessible(true);
      mScroller = new FixedSpeedScroller(getActivity(), new SmoothInterpolator());
      mScrollerField.set(mViewPager, mScroller);
    } catch (final NoSuchFieldException e) {

    } catch (IllegalArgumentException e) {

    } catch (IllegalAccessException e) {

    }

    super.initViews();
  }

  @Override
  protected Object doInBackgroundLoadData() {
    // The adapter is created during the load but only attached to the pager in postLoadData.
    mAdapter = new ConnectionAdapter(getFragmentManager(), getActivity(),
        mViewPager);

    // get current step
    if (mIsEdit) {
      // is editing
      mCurrentStep = 1;
    } else {
      if (NetworkingModuleProvider.getInstance().hasCard()) {
        mCurrentStep = 1;
      } else {
        mCurrentStep = 0;
      }
    }

    if (mCurrentStep > 0) {
      // card step: load the saved card
      mCard = NetworkingModuleProvider.getInstance().getSocialPerson();
    }

    return super.doInBackgroundLoadData();
  }

  @Override
  protected void postLoadData(Object data) {
    // Buttons are set from the step chosen during the load, before the pager is attached.
    updateButtons();

    super.postLoadData(data);

    mViewPager.setAdapter(mAdapter);
    mIndicator.setViewPager(mViewPager);
    mViewPager.setCurrentItem(mCurrentStep);

    // fillCard finds the form page by tag: the pager builds its pages at its next layout, so the
    // saved card fills the form then.
    if (mCard != null) {
      mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The listener removes itself, so the form is filled once and later layouts do not
          // overwrite what the user types.
          mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          fillCard(mCard.getFirstName(), mCard.getLastName(), mCard.getPhone(),
              mCard.getMail(), mCard.getWebsite(), mCard.getBadge(),
              mCard.getAddress(), mCard.isMailboxChecked(), mCard.getCompany(),
              mCard.getFunction());
        }
      });
    }
  }

  /**
   * Skip reads "skip" on step 0 and "validate" on step 1. On step 0 it stays disabled until a
   * visit card exists. Prev is disabled in edit mode and on step 0. For example, editing on step 1
   * gives an enabled validate button and a disabled prev button.
   */
  private void updateButtons() {
    if (mCurrentStep == 0) {
      // first step
      mSkipButton.setText(R.string.global_skip);
    } else {
      // second
      mSkipButton.setText(R.string.global_validate);
    }

    if (mCurrentStep == 0 && !NetworkingModuleProvider.getInstance().hasMyVisitCard()) {

      mSkipButton.setEnabled(false);
    } else {
      mSkipButton.setEnabled(true);
    }
    if (mIsEdit) {
      mPrevButton.setEnabled(false);
    } else {
      if (mCurrentStep == 0) {
        mPrevButton.setEnabled(false);
      } else {
        mPrevButton.setEnabled(true);
      }
    }
  }

  @Override
  public int getFragmentLayoutResource() {
    return R.layout.module_networking_connection;
  }

  @Override
  public AbstractBasicModel initModel() {
    return new NetworkingConnectionGlobalModel();
  }

  @Override
  public void onClick(View v) {
    if (v == mSkipButton) {
      // mCurrentStep is not changed here; onPageSelected updates it when the page actually
      // changes.
      if (mCurrentStep == 0) {
        // skip connection method
        mViewPager.setCurrentItem(mCurrentStep + 1);
      } else {
        // second step, save & validate
        validateForm();
      }
    } else if (v == mPrevButton) {
      // return to previous step
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
          Activity.INPUT_METHOD_SERVICE);
      // Hides the keyboard the form may have opened before going back.
      imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
      mViewPager.setCurrentItem(0);
    } else {
      super.onClick(v);
    }
  }

  /**
   * Throws ClassCastException if the activity does not implement LaunchNetworkingListener.
   */
  public void launchNetworking() {
    ((LaunchNetworkingListener) getActivity()).launchNetworking();
  }

  /**
   * Nothing happens if the form page has not been created yet. Networking launches only when the
   * form's own validation succeeds.
   */
  public void validateForm() {
    NetworkingConnectionTwoFragment form = (NetworkingConnectionTwoFragment) mAdapter
        .getFragmentByTag(NetworkingConnectionTwoFragment.class.getName());
    if (form != null) {
      if (form.validateForm()) {
        launchNetworking();
      }
    }
  }

  public void goCardStep() {
    if (mCurrentStep == 0) {
      mViewPager.setCurrentItem(1);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // The only place the step changes after loading, so the buttons always follow the visible
    // page.
    mCurrentStep = position;
    updateButtons();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /**
   * Does nothing until both the adapter and the form page exist, which is why postLoadData defers
   * its call until after layout.
   */
  public void fillCard(String mFirstname, String mLastname, String mPhone,
                       String mMail, String mSite, String mBadge, String mAddress,
                       boolean mailboxchecked, String company, String job) {
    if (mAdapter != null) {
      NetworkingConnectionTwoFragment frTwo = (NetworkingConnectionTwoFragment) mAdapter
          .getFragmentByTag(NetworkingConnectionTwoFragment.class
              .getName());
      if (frTwo != null) {
        frTwo.fillCard(mFirstname, mLastname, mPhone, mMail, mSite, mBadge,
            mAddress, company, job);
        // The mailbox flag is applied separately from the text fields.
        frTwo.setMailBoxChecked(mailboxchecked);
      }
    }
  }

  @Override
  protected boolean moduleCanHaveBackground() {
    return false;
  }

  @Override
  protected boolean moduleCanShowAdverts() {
    return false;
  }
}
