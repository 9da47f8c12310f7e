/*
 * Base for dispatchers that open a screen from an id or key: it keeps the Context used to start
 * activities and two origin flags, NFC and QR code, both false until set.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;

public abstract class AbstractModuleDispatcher<A> implements IModuleDispatcher<A> {
	protected boolean mIsNFC;
	protected boolean mIsQRCODE;
	protected Context mContext;
	public AbstractModuleDispatcher( Context c)
	{
		mContext = c;
		mIsNFC = false;
		mIsQRCODE = false;
	}
	
	/**
	 * Returns this so calls chain, e.g. new SpeakerModuleDispatcher(c).setNFC(true).dispatch(id).
	 */
	public AbstractModuleDispatcher<A> setNFC(boolean isNFC)
	{
		mIsNFC = isNFC;
		return this;
	}
	
	public AbstractModuleDispatcher<A> setQRCODE(boolean isQRCODE)
	{
		mIsQRCODE = isQRCODE;
		return this;
	}
}
