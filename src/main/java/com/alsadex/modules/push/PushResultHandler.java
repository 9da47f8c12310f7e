/*
 * Holds one push notification's data (event id, target id, module, sub-module and message) as a
 * Serializable bean, so it can travel as the "result_handler" intent extra that
 * PushDispatcherActivity reads and passes to PushDispatcher.
 */
package com.alsadex.modules.push;

import java.io.Serializable;

public class PushResultHandler implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long mEvtId;
	private long mTarget;
	private String mModule;
	private String mMessage;
	private String mSubModule;

	public long getEvtId() {
		return mEvtId;
	}

	public void setEvtId(long mEvtId) {
		this.mEvtId = mEvtId;
	}

	public long getTarget() {
		return mTarget;
	}

	public void setTarget(long mTarget) {
		this.mTarget = mTarget;
	}

	public String getModule() {
		return mModule;
	}

	public void setModule(String mModule) {
		this.mModule = mModule;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public String getSubModule() {
		return mSubModule;
	}

	public void setSubModule(String mSubModule) {
		this.mSubModule = mSubModule;
	}

}
