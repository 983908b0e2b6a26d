/*
 * Adds the stub server's host to the policy's blocked domains and lets the welcome screen fetch
 * the policy until policyFinish is stored. It then logs in and expects a visible PolicyFragment on
 * the main screen.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.td.ispirit2019.ui.view.fragment.PolicyFragment;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: the client policy blocks the OA server's domain; after the login the main screen shows only the policy page. */
@RunWith(RobolectricTestRunner.class)
public class PolicyGateTest {

    @Test
    public void blockedDomainShowsOnlyThePolicy() throws Exception {
        try (AppSession s = new AppSession()) {
            s.oa.policyDomains.add("127.0.0.1");
            MMKV.defaultMMKV().encode("privacy_status", true);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // policyFinish in MMKV marks that the welcome screen has fetched the policy before the
            // login that follows.
            assertTrue(AppSession.waitUntil(5000, () -> MMKV.defaultMMKV().decodeBool("policyFinish")));
            // Takes the intent that the welcome screen started, since the login goes through
            // AppSession.login instead.
            shadowOf(welcome).getNextStartedActivity();

            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(2000, () -> main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof PolicyFragment && f.isVisible())));
        }
    }
}
