package com.soldetix.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example under Robolectric, with the manifest's LYApplication as the application.
 * What LYSDK reports is printed by GameActivity's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

	@Test
	public void run() {
		Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
	}
}
