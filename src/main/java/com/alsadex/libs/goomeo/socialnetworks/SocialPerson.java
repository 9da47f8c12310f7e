/*
 * Holds one contact's profile fields in a network-neutral form, plus a comma-separated list of
 * friend ids and a mailbox flag. Each nested subclass converts one source into these fields: a
 * twitter4j User, Facebook Graph JSON strings, or a LinkedIn Person. They fill the fields through
 * the full constructor and setters and tag the result with its origin. getName derives a display
 * name from the stored first and last names.
 */
package com.alsadex.libs.goomeo.socialnetworks;

import android.text.TextUtils;

import com.google.code.linkedinapi.schema.Connections;
import com.google.code.linkedinapi.schema.MemberUrl;
import com.google.code.linkedinapi.schema.MemberUrlResources;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.PhoneNumbers;
import com.google.code.linkedinapi.schema.Position;
import com.google.code.linkedinapi.schema.Positions;
import com.alsadex.libs.social.facebook.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.User;

public class SocialPerson {
	
	private String mAddress;
	private String mAvatar;
	private String mBadge;
	private String mGender;
	private String mMail;
	private String mFirstName;
	private String mLastName;
	private String mPhone;
	private String mWebsite;
	private String mFunction;
	private String mCompany;
	/**
	 * Origin tag: card for the no-argument constructor, and tw, fb or ln for the nested
	 * converters.
	 */
	private String mConnectionType;
	/**
	 * Comma-separated ids of the person's contacts on the source network.
	 */
	private String mFriends;
	private String mId;
	private boolean mMailboxChecked;
	
	public SocialPerson(String id, String address, String avatar, String badge, String gender, String mail, String firstname, String lastname, String phone, String website, String connectionType,
			String friends, boolean isChecked, String company, String function) {
		mAddress = address;
		mAvatar = avatar;
		mBadge = badge;
		mGender = gender;
		mMail = mail;
		mFirstName = firstname;
		mLastName = lastname;
		mPhone = phone;
		mWebsite = website;
		mConnectionType = connectionType;
		mFriends = friends;
		mId = id;
		mMailboxChecked = isChecked;
		mFunction = function;
		mCompany = company;
	}
	
	/**
	 * Used for people entered from a card rather than from a network, so only the connection type
	 * is set.
	 */
	public SocialPerson() {
		mConnectionType = "card";
	}
	
	public String getFriends() {
		return mFriends;
	}
	
	public void setFriends(String friends) {
		mFriends = friends;
	}
	
	public String getConnectionType() {
		return mConnectionType;
	}
	
	public void setConnectionType(String connectionType) {
		mConnectionType = connectionType;
	}
	
	public String getAddress() {
		return mAddress;
	}
	
	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}
	
	public String getAvatar() {
		return mAvatar;
	}
	
	public void setAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}
	
	public String getBadge() {
		return mBadge;
	}
	
	public void setBadge(String mBadge) {
		this.mBadge = mBadge;
	}
	
	public String getGender() {
		return mGender;
	}
	
	public void setGender(String mGender) {
		this.mGender = mGender;
	}
	
	public String getMail() {
		return mMail;
	}
	
	public void setMail(String mMail) {
		this.mMail = mMail;
	}
	
	public String getLastName() {
		return mLastName;
	}
	
	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}
	
	public String getFirstName() {
		return mFirstName;
	}
	
	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}
	
	public String getPhone() {
		return mPhone;
	}
	
	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}
	
	public String getWebsite() {
		return mWebsite;
	}
	
	public void setWebsite(String mWebsite) {
		this.mWebsite = mWebsite;
	}
	
	public void setId(String mId) {
		this.mId = mId;
	}
	
	public String getId() {
		return mId;
	}
	
	public boolean isMailboxChecked() {
		return mMailboxChecked;
	}
	
	public void setMailboxChecked(boolean mMailboxChecked) {
		this.mMailboxChecked = mMailboxChecked;
	}
	
	public String getCompany() {
		return mCompany;
	}

	public void setCompany(String mCompany) {
		this.mCompany = mCompany;
	}

	public String getFunction() {
		return mFunction;
	}

	public void setFunction(String mFunction) {
		this.mFunction = mFunction;
	}

	public String getName() {
		// Joins first and last name with one space, but only when both are present. Ada and
		// Lovelace give Ada Lovelace, null and Lovelace give Lovelace, and both missing give an
		// empty string.
		StringBuilder sb = new StringBuilder(mFirstName == null ? "" : mFirstName);
		if (!TextUtils.isEmpty(mLastName)) {
			if (sb.length() > 0) sb.append(' ');
			sb.append(mLastName);
		}
		return sb.toString();
	}
	
	public static class TwitterPerson extends SocialPerson {
		
		public TwitterPerson(User user) {
			// The numeric id becomes a string and the whole display name goes into the first-name
			// slot. The website is taken only when the user has one.
			super(user.getId() + "", null, user.getProfileImageURL().toString(), null, null, null, user.getName(), null, null, user.getURL() != null ? user.getURL().toString() : null, "tw", null, false, null, null);
		}

	}
	
	public static class FacebookPerson extends SocialPerson {

		private static final String fAvatarFormat = "http://graph.facebook.com/%s/picture?type=large";

		public FacebookPerson(String me, String friends) {
			// Starts with every field null and the type fb, then fills the fields from the me
			// JSON.
			super(null, null, null, null, null, null, null, null, null, null, "fb", null, false, null, null);
			try {
				JSONObject json = Util.parseJson(me);
				// optString gives an empty string for absent keys, so once parsing succeeds these
				// fields become empty rather than null. The combined name goes into the first
				// name.
				setFirstName(json.optString("name"));
				setId(json.optString("id"));
				String username = json.optString("username");
				// The avatar is built by putting the username into the picture format, and stays
				// null when there is no username.
				if (!TextUtils.isEmpty(username)) {
					setAvatar(String.format(fAvatarFormat, username));
				}
				setGender(json.optString("gender"));
				setMail(json.optString("email"));
				setWebsite(json.optString("link"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Set outside the try, so the friends list is kept even when the profile JSON fails to
			// parse.
			setFriends(friends);
		}
		
	}
	
	public static class LinkedinPerson extends SocialPerson {

		public LinkedinPerson(Person person) {
			super(person.getId(), person.getMainAddress(), person.getPictureUrl(), null, null, null, person.getFirstName(), person.getLastName(), null, null, "ln", null, false, null, null);
			MemberUrlResources memberUrlResources = person.getMemberUrlResources();
			if (memberUrlResources != null) {
				List<MemberUrl> memberUrlList = memberUrlResources.getMemberUrlList();
				if (memberUrlList != null && memberUrlList.size() > 0) {
					// Only the first member URL is kept, and below, only the first phone number.
					setWebsite(memberUrlList.get(0).getUrl());
				}
			}
			PhoneNumbers phoneNumbers = person.getPhoneNumbers();
			if(phoneNumbers != null) {
				if(phoneNumbers.getTotal() > 0){
					setPhone(phoneNumbers.getPhoneNumberList().get(0).getPhoneNumber());
				}
			}
			Connections connections = person.getConnections();
			if (connections != null && connections.getTotal() > 0) {
				StringBuilder sb = new StringBuilder();
				// Connection ids are joined with commas, e.g. 7 and 9 give 7,9, and the last comma
				// is removed.
				for (Person p : connections.getPersonList()) {
					sb.append(p.getId());
					sb.append(',');
				}
				sb.deleteCharAt(sb.length() - 1);
				setFriends(sb.toString());
			}
			Positions positions = person.getPositions();
			if (positions != null && positions.getTotal() > 0) {
				List<Position> positionList = positions.getPositionList();
				if (positionList != null && positionList.size() > 0) {
					// Company and title come from the first listed position only.
					Position position = positionList.get(0);
					if(position != null) {
						setCompany(position.getCompany().getName());
						setFunction(position.getTitle());
					}
				}
			}
		}
	}
}
