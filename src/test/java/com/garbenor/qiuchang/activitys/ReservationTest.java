/*
 * Robolectric test that the reservation details screen opens with no extras, titles itself with
 * the venue's name, and closes from the back button.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.qiuchang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest extends BookingTestBase {

	@Test
	public void opensByIntentWithItsVenueAndCloses() throws Exception {
		ReservationHasDetailsActivity a = Robolectric.buildActivity(ReservationHasDetailsActivity.class).setup().get();
		assertEquals("三联万科小步足球公园", text(a, R.id.title_center_text));
		a.findViewById(R.id.title_back_img).performClick();
		assertTrue(a.isFinishing());
	}
}
