/*
 * Backs the badge screen with singleton providers and handles submission. sendBadgeId runs a
 * SendBadgeIdTask and forwards its errors through notifyError. On refresh it asks every observer
 * to redraw.
 */
package com.alsadex.modules.badge;

import android.support.v4.app.FragmentActivity;

import com.alsadex.exception.GoomeoException;
import com.alsadex.libs.goomeo.mvc.GoomeoObserver;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.BadgeModuleDesignProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;

public class BadgeModuleModel extends ModuleModel {

	@Override
	public BadgeModuleDesignProvider initDesignProvider() {
		return BadgeModuleDesignProvider.getInstance();
	}

	@Override
	public BadgeModuleDesignProvider getDesignProvider() {
		return BadgeModuleDesignProvider.getInstance();
	}

	@Override
	public BadgeModuleProvider initProvider() {
		return BadgeModuleProvider.getInstance();
	}

	@Override
	public BadgeModuleProvider getProvider() {
		return BadgeModuleProvider.getInstance();
	}

	/**
	 * Params pass through unchanged: one id from the generic dialog, or four values from the "ces"
	 * dialog.
	 */
	public void sendBadgeId(FragmentActivity activity, String... params) {

		SendBadgeIdTask task = new SendBadgeIdTask(activity, true);
		task.setErrorListener(new SendBadgeIdTask.Listener<GoomeoException>() {

			@Override
			public void execute(GoomeoException arg) {
				notifyError(arg);
			}
		});

		task.setRefreshListener(new SendBadgeIdTask.Listener<Void>() {

			@Override
			public void execute(Void arg) {
				refreshUI();
			}
		});

		task.goomeoExecute(params);
	}

	private void refreshUI() {
		// Each observer is cast to BadgeModuleFragment, so only such fragments may be registered
		// here.
		for (GoomeoObserver obs : getObservers()) {
			((BadgeModuleFragment) obs).refreshUI();
		}
	}
}
