/*
 * Stand-in for the AT Internet (Xiti) analytics SDK, written for this project. It has the members
 * that the app calls and no behaviour: no hit is kept and nothing is sent.
 */
package com.at;

/**
 * The fields of one hit (page, click, advert or search), sent by xt_sendTag.
 */
public class ATParams {

	public enum clicType {
		action, exitPage
	}

	public void setLevel2(String level2) {
	}

	public void setPage(String page) {
	}

	public void setType(String type) {
	}

	public void xt_click(String level2, String name, clicType type) {
	}

	public void xt_ad(boolean show, boolean click, String... fields) {
	}

	public void setSearchEngineKeywords(String keywords, String results) {
	}

	public void xt_sendTag() {
	}
}
