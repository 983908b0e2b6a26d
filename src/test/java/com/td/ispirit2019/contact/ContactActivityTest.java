/*
 * Builds the public address book activity directly after login and checks that the server's list
 * is shown. It opens one card's details and checks that the dial and SMS buttons start intents
 * with the card's phone number.
 */
package com.td.ispirit2019.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit2019.ui.view.fragment.OrgFragmentTest;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J36: the public address book from the home grid: the server's list, a card's details, dial and SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactActivityTest {

    @Test
    public void listDetailsDialAndSms() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            // The condition is always false, so this just lets 3 s pass for work started by the
            // login.
            AppSession.waitUntil(3000, () -> false);
            Intent open = new Intent(main, ContactActivity.class); // what the home grid's "address" app starts
            ContactActivity list = org.robolectric.Robolectric.buildActivity(ContactActivity.class, open).setup().get();
            View root = list.getWindow().getDecorView();
            OrgFragmentTest.tap(root, "Zhou Min");
            ContactInfoActivity card = AppSession.next(list);
            View info = card.getWindow().getDecorView();
            // The details load asynchronously; the wait ends once the card's company text appears.
            AppSession.waitUntil(5000, () -> OrgFragmentTest.text(info, "Bank of Examples") != null);
            assertNotNull(OrgFragmentTest.text(info, "13900000012"));
            card.findViewById(R.id.call_phone).performClick();
            Intent dial = shadowOf(card).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dial intent carries the number as a tel: URI.
            assertEquals("tel:13900000012", dial.getDataString());
            card.findViewById(R.id.send_sms).performClick();
            // SMS uses the smsto: scheme with the same number.
            assertEquals("smsto:13900000012", shadowOf(card).getNextStartedActivity().getDataString());
        }
    }
}
