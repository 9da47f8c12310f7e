package com.alsadex.libs.zxing.result;

import com.google.zxing.client.result.ParsedResult;

/**
 * A scanned code as zxing parsed it (URI, contact, text...), for QrCodeDispatcher.
 */
public class ResultHandler {

	private final ParsedResult mResult;

	public ResultHandler(ParsedResult result) {
		mResult = result;
	}

	public ParsedResult getResult() {
		return mResult;
	}
}
