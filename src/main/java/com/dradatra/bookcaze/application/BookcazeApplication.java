/*
 * Sets up app-wide services once when the process starts, after the base application's own setup.
 * It logs an app-open analytics event, then initializes the bootstrap and startup helpers, the r2
 * calls, the newsletter store and its TLS, and finally registers AppVisibility and installs
 * ServerClock, in that fixed order.
 */
package com.dradatra.bookcaze.application;

import android.os.Bundle;

import com.jalrenia.hotspot.application.ApplicationMaster;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.r2;

import newsletter.network.NewsletterApi;
import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import com.radaee.ink.AppVisibility;
import com.radaee.ink.ServerClock;

import platform.services.app.core.ServiceBootstrap;

import vendor.startup.app.core.AppInitializer;

public class BookcazeApplication extends ApplicationMaster {
	private FirebaseAnalytics analytics;
	@Override
	public void onCreate() {
		super.onCreate();
		// The analytics instance is kept in a field, but only this method uses it.
		analytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("app_open", "open_app");
		// The bundle carries a single key, so every launch logs the same SELECT_CONTENT event.
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle); // event for app open

		// Runs before the r2 and newsletter calls below, so those start after both bootstraps have
		// run.
		ServiceBootstrap.initialize(this);
		AppInitializer.init(this);

		r2.L0(this);
		r2.L1(true);
		// The newsletter store and the pinned TLS of the newsletter calls.
		NewsletterDao.init(this);
		NewsletterApi.initSsl(this);
		AppVisibility.register(this);
		ServerClock.install(this);
	}
}
