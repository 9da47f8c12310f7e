/*
 * Holds six badge text fields and persists them. saveInSharedPreferences stores the fields and the
 * badge id under keys suffixed with the current event id, which BadgeModuleFragment reads back. It
 * then saves a visit card built from the same data through NetworkingModuleProvider.
 */
package com.alsadex.modules.badge;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class GenericBadge {

	private String	name;
	private String	code;
	private String	firstName;
	private String	type;
	private String	mail;
	private String	tel;

	/**
	 * %1$s takes the event id, so each event keeps its own badge, e.g. event 7 uses
	 * "badge_name_evt7".
	 */
	public static final String	ID			= "badge_id_evt%1$s";
	public static final String	NAME		= "badge_name_evt%1$s";
	public static final String	FIRSTNAME	= "badge_firstname_evt%1$s";
	public static final String	TYPE		= "badge_type_evt%1$s";
	public static final String	MAIL		= "badge_mail_evt%1$s";
	public static final String	TEL			= "badge_tel_evt%1$s";
	public static final String	CODE		= "badge_code_evt%1$s";

	public void saveInSharedPreferences(String badgeId) {
		SharedPreferences pref = Application.getPreferences();
		SharedPreferences.Editor edit = pref.edit();

		edit.putString(String.format(ID, Application.getEventId()), badgeId);
		edit.putString(String.format(CODE, Application.getEventId()), getCode());
		edit.putString(String.format(NAME, Application.getEventId()), getName());
		edit.putString(String.format(FIRSTNAME, Application.getEventId()), getFirstName());
		edit.putString(String.format(TYPE, Application.getEventId()), getType());
		edit.putString(String.format(MAIL, Application.getEventId()), getMail());
		edit.putString(String.format(TEL, Application.getEventId()), getTel());
		// commit writes synchronously, so the keys are stored before the visit card is persisted.
		edit.commit();
		
		Encounter mcard = new Encounter();
		mcard.setName(firstName+"\u001E"+name);
		mcard.setMail(mail);
		mcard.setPhone(tel);
        mcard.setBadge(badgeId);
		NetworkingModuleProvider.getInstance().persistMyVisitCard(mcard, true);
	}

	@Override
	public String toString() {
		return "GenericBadge{" +
				"name='" + name + '\'' +
				", code='" + code + '\'' +
				", firstName='" + firstName + '\'' +
				", type='" + type + '\'' +
				", mail='" + mail + '\'' +
				", tel='" + tel + '\'' +
				'}';
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getType() {
		return type;
	}

	public String getMail() {
		return mail;
	}

	public String getTel() {
		return tel;
	}
}
