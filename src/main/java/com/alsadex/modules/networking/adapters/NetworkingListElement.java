package com.alsadex.modules.networking.adapters;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.NetworkItem;

/**
 * A row of the networking home: an entry of the event (NetworkElement, MessageElement) or one of
 * the app's own (EncounterElement, MCardElement). Each kind opens its own screen from
 * NetworkingFragment. The count is -1 when there is none to show.
 */
public abstract class NetworkingListElement {

	private String mName;
	private String mIcon;
	private int mIconRes;
	private int mCount = -1;

	protected NetworkingListElement(String name, String icon, int iconRes) {
		mName = name;
		mIcon = icon;
		mIconRes = iconRes;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Url of the event's icon, null for the app's own entries.
	 */
	public String getIcon() {
		return mIcon;
	}

	/**
	 * Drawable of the app's own entries, 0 for the event's.
	 */
	public int getIconRes() {
		return mIconRes;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}

	/**
	 * A web page of the event's networking ("whothere", "whogo"), by its type.
	 */
	public static class NetworkElement extends NetworkingListElement {

		private String mType;

		public NetworkElement(NetworkItem item) {
			super(item.getName(), item.getIcon(), 0);
			mType = item.getType();
		}

		public String getType() {
			return mType;
		}
	}

	/**
	 * The messages page of the event's networking ("msge").
	 */
	public static class MessageElement extends NetworkingListElement {

		public MessageElement(NetworkItem item) {
			super(item.getName(), item.getIcon(), 0);
		}
	}

	/**
	 * The cards met at the event.
	 */
	public static class EncounterElement extends NetworkingListElement {

		public EncounterElement(String name) {
			super(name, null, R.drawable.ic_person);
		}
	}

	/**
	 * The user's own card.
	 */
	public static class MCardElement extends NetworkingListElement {

		public MCardElement(String name) {
			super(name, null, R.drawable.ic_bcard);
		}
	}
}
