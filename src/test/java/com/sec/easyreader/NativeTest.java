/*
 * Calls both Native ad-unit lookups with the sandbox's application and expects each to return an
 * empty string.
 */
package com.sec.easyreader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs in Robolectric's sandbox, where the app loads the library, since a JVM loads it only once. */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {
	@Test
	public void libraryLoadsAndAnswersNoAdUnitIds() {
		assertEquals("", Native.getBannerAdUnitId(RuntimeEnvironment.getApplication()));
		assertEquals("", Native.getInterstitialAdUnitId(RuntimeEnvironment.getApplication()));
	}
}
