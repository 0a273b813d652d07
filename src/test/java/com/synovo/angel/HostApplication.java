package com.synovo.angel;

import org.robolectric.Robolectric;

/**
 * The app as a phone starts it: Android creates the manifest's content provider before
 * Application.onCreate, which Robolectric leaves until the provider is first asked for.
 */
public class HostApplication extends AngelApplication {

	@Override
	public void onCreate() {
		Robolectric.setupContentProvider(AngelContentProvider.class, getString(R.string.angelContentProvider_authority));
		super.onCreate();
	}
}
