/*
 * Hosts the two-step connection flow inside a NetworkingConnectionGlobalFragment and answers the
 * callbacks of that fragment and its pages. Profile data from a social network arrives in
 * onSocialInfosReceived, is kept in mSocialPerson, is copied into the card form and moves the
 * pager to the card step. Choosing the card clears the social data and moves to the same step.
 * Choosing guest wipes the saved profile and launches networking straight away. When the form is
 * persisted, its fields are merged into mSocialPerson and saved through NetworkingModuleProvider.
 * launchNetworking opens NetworkingActivity and closes this screen.
 */
package com.alsadex.modules.networking.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.libs.goomeo.socialnetworks.OnSocialInfosReceivedListener;
import com.alsadex.libs.goomeo.socialnetworks.SocialPerson;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.networking.NetworkingActivity;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionOneFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class NetworkingConnectionActivity extends AbstractBasicActivity
    implements
    OnSocialInfosReceivedListener,
    NetworkingConnectionOneFragment.OnChooseListener,
    NetworkingConnectionGlobalFragment.LaunchNetworkingListener,
    NetworkingConnectionTwoFragment.OnCardPersistedListener {

  public final static String KEY_EDIT = "key_edit";

  private boolean mIsEdit;
  private SocialPerson mSocialPerson;

  @Override
  protected void onCreate(Bundle savedInstance) {
    // A fresh start discards any saved profile. Edit mode keeps it so the fragment can load it
    // back into the form.
    mIsEdit = getIntent().getBooleanExtra(KEY_EDIT, false);
    if (!mIsEdit) {
      clearPreferences();
    }
    super.onCreate(savedInstance);
  }

  @Override
  protected AbstractBasicFragment getFragment() {
    return new NetworkingConnectionGlobalFragment();
  }

  @Override
  protected String getFragmentTag() {
    // The simple class name is the tag that getConnectionFragment and cardStep look up, so all
    // three must stay in step.
    return NetworkingConnectionGlobalFragment.class.getSimpleName();
  }

  /**
   * Returns null while the fragment has not been added under that tag yet.
   */
  private NetworkingConnectionGlobalFragment getConnectionFragment() {
    FragmentManager fm = getSupportFragmentManager();
    NetworkingConnectionGlobalFragment fr = (NetworkingConnectionGlobalFragment) fm
        .findFragmentByTag(NetworkingConnectionGlobalFragment.class
            .getSimpleName());
    return fr;
  }

  /**
   * goCardStep moves the pager only when it is still on step 0.
   */
  public void cardStep() {
    NetworkingConnectionGlobalFragment fr = (NetworkingConnectionGlobalFragment) getSupportFragmentManager()
        .findFragmentByTag(
            NetworkingConnectionGlobalFragment.class.getSimpleName());
    if (fr != null) {
      fr.goCardStep();
    }
  }

  @Override
  public void onSocialInfosReceived(SocialPerson user) {
    mSocialPerson = user;
    NetworkingConnectionGlobalFragment fr = getConnectionFragment();
    if (fr != null) {
      // The mailbox flag is taken from the saved provider state, not from the social profile.
      fr.fillCard(user.getFirstName(), user.getLastName(), user.getPhone(),
          user.getMail(), user.getWebsite(), user.getBadge(),
          user.getAddress(),
          NetworkingModuleProvider.getInstance().getMailChecked(), user.getCompany(), user.getFunction());
    }
    // Runs even when the fragment is missing; cardStep does its own null check.
    cardStep();
  }

  /**
   * Social lookup errors are ignored, so the user stays on the current page.
   */
  @Override
  public void onError() {
  }

  @Override
  public void onCardChosen() {
    // Dropping the social data means a later persisted card builds a profile from the form alone.
    mSocialPerson = null;
    cardStep();
  }

  @Override
  public void onGuestChosen() {
    mSocialPerson = null;
    // Guest mode also wipes the saved profile, so no earlier card is carried into networking.
    clearPreferences();
    NetworkingConnectionGlobalFragment fr = getConnectionFragment();
    if (fr != null) {
      fr.launchNetworking();
    }
  }

  private void clearPreferences() {
    NetworkingModuleProvider.getInstance().clearSocialPerson();
  }

  @Override
  public void launchNetworking() {
    Intent intent = new Intent(this, NetworkingActivity.class);
    // REORDER_TO_FRONT brings an existing NetworkingActivity forward instead of stacking a new
    // one, and finish removes this screen from the back stack.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(intent);
    finish();
  }

  @Override
  public void onCardPersisted(Encounter card, boolean mailboxchecked) {
    // Merge rule: only non-empty card fields overwrite the profile, so blank form fields keep the
    // social values. The mailbox flag is always written, and the card is marked as not yet sent.
    if (mSocialPerson == null) {
      // With no social data, for example after choosing the card or when editing, a blank profile
      // is filled only from the card's non-empty fields.
      mSocialPerson = new SocialPerson();
    }
    if (!TextUtils.isEmpty(card.getAddress())) {
      mSocialPerson.setAddress(card.getAddress());
    }
    if (!TextUtils.isEmpty(card.getFirstname())) {
      mSocialPerson.setFirstName(card.getFirstname());
    }
    if (!TextUtils.isEmpty(card.getLastname())) {
      mSocialPerson.setLastName(card.getLastname());
    }
    if (!TextUtils.isEmpty(card.getBadge())) {
      mSocialPerson.setBadge(card.getBadge());
    }
    if (!TextUtils.isEmpty(card.getSite())) {
      mSocialPerson.setWebsite(card.getSite());
    }
    if (!TextUtils.isEmpty(card.getPhone())) {
      mSocialPerson.setPhone(card.getPhone());
    }
    if (!TextUtils.isEmpty(card.getMail())) {
      mSocialPerson.setMail(card.getMail());
    }
    if (!TextUtils.isEmpty(card.getCompany())) {
      mSocialPerson.setCompany(card.getCompany());
    }
    if (!TextUtils.isEmpty(card.getFunction())) {
      mSocialPerson.setFunction(card.getFunction());
    }
    mSocialPerson.setMailboxChecked(mailboxchecked);
    NetworkingModuleProvider.getInstance().saveSocialPerson(mSocialPerson);
    // The card is flagged as unsent after every save, including edits of a card that was sent
    // before.
    NetworkingModuleProvider.getInstance().setIsCardSent(false);
  }
}
