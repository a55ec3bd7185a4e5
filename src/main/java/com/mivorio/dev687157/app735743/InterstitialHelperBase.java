/*
 * Base class for interstitial ad helpers: subclasses load, show and report an AdDisplayMode
 * through getAdState. The base holds one pending action and runs it before the ad, after showing
 * it, on failure, or on dismissal, depending on that mode. Every path notifies
 * AdLoader.onInterstitialEvent. Static fields shared by all helpers record the audio item that was
 * playing when playback paused while a pause was awaited.
 */
package com.mivorio.dev687157.app735743;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	/**
	 * Acts only on the Paused state, and only once per arming of awaitingAudioPause: it stores the
	 * item and clears the flag.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("".equals(action)) {
					String playbackState = intent.getStringExtra("");
					switch (AudioService.PlaybackState.valueOf(playbackState)) {
						case Paused:
							if (awaitingAudioPause) {
								pausedAudioItem = intent.getParcelableExtra("");
								awaitingAudioPause = false;
							}
							break;
					}
				}
			}
		}
	}

	static boolean awaitingAudioPause;
	static AudioItem pausedAudioItem;
	static AudioServiceReceiver audioReceiver;
	static Context appContext;

	/**
	 * At most one action is held; each show call replaces it.
	 */
	private Runnable pendingAction;

	boolean adEnabled = true;

	protected abstract void loadAd();

	protected abstract boolean canShowAd();
	protected abstract boolean isAdLoaded();
	protected abstract int getAdState();

	protected abstract boolean showAd(Activity owner);
	protected void onAdClosed() { }

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			// Cleared after running so a later dismissal or failure callback cannot run the same
			// action twice.
			pendingAction = null;
		}
	}

	/**
	 * When the ad cannot be shown, the action runs immediately in every mode. RUN_BEFORE_SHOW has
	 * already run it and notified AdLoader, so it skips the second check.
	 */
	public final boolean show(Runnable action) {
		pendingAction = action;
		if (getAdState() == AdDisplayMode.RUN_BEFORE_SHOW) {
			runPendingAction();
			AdLoader.onInterstitialEvent();
		}
		boolean showAd = canShowAd();
		// For example, in RUN_AFTER_SHOW with an ad ready, the action runs now and true is
		// returned. In RUN_ON_FAILURE with an ad ready, the action is kept for onAdFailed.
		if (getAdState() != AdDisplayMode.RUN_BEFORE_SHOW && (!showAd || getAdState() == AdDisplayMode.RUN_AFTER_SHOW)) {
			runPendingAction();
			AdLoader.onInterstitialEvent();
		}
		return showAd;
	}

	protected final void onAdDismissed() {
		// Only this mode runs the pending action on dismissal, but AdLoader is notified in every
		// mode.
		if (getAdState() == AdDisplayMode.RUN_ON_FAILURE_OR_DISMISS) {
			runPendingAction();
		}
		AdLoader.onInterstitialEvent();
	}

	protected final void onAdFailed() {
		// In the other modes, any pending action stays stored until the next show call replaces
		// it.
		if (getAdState() == AdDisplayMode.RUN_ON_FAILURE || getAdState() == AdDisplayMode.RUN_ON_FAILURE_OR_DISMISS) {
			runPendingAction();
		}
		AdLoader.onInterstitialEvent();
	}
}
