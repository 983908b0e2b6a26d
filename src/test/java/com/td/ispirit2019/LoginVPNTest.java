/*
 * Runs a full VPN login inside Robolectric. A gateway server is started in-process with one
 * account, and the VPN screen saves that gateway's address. The login screen then shows the
 * gateway's SMS dialog, then its password-change dialog, and finally starts the main activity. The
 * steps must run in this order: the VPN screen must finish and store its settings in MMKV before
 * the login screen is built, and each dialog is looked for only after the one before it has been
 * submitted. The last assertions check that the new password reached both the gateway and local
 * storage.
 */
package com.td.ispirit2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.garsadex.gateway.VpnGatewayStub;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J11: VPN credentials set on the VPN screen; login passes the gateway's SMS step and forced password change, then the OA login. */
@RunWith(RobolectricTestRunner.class)
public class LoginVPNTest {

    /**
     * Polls for up to 5 s until the newest dialog is showing and contains the given view, then
     * returns it as an AlertDialog. The view check is what tells the SMS dialog apart from the
     * password dialog that replaces it. The result of waitUntil is not checked, so a timeout
     * surfaces only at the isShowing assertion or at the cast.
     */
    private static AlertDialog dialogWith(int viewId) {
        AppSession.waitUntil(5000, () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        });
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void vpnLoginWithSmsAndPasswordChangeThenOaLogin() throws Exception {
        VpnGatewayStub gateway = new VpnGatewayStub();
        String address = gateway.start();
        // The phone number is checked against the SMS dialog below, and the policy text against
        // the password dialog.
        gateway.addAccount("vpnuser", new VpnGatewayStub.Account("vpn12345", "13800001111", true, true, "8 characters or more"));
        try (AppSession s = new AppSession()) {
            LoginVPNActivity vpn = Robolectric.buildActivity(LoginVPNActivity.class).setup().get();
            ((EditText) vpn.findViewById(R.id.et_username)).setText("vpnuser");
            ((EditText) vpn.findViewById(R.id.et_server_address)).setText(address);
            ((EditText) vpn.findViewById(R.id.et_pwd)).setText("vpn12345");
            ((CheckBox) vpn.findViewById(R.id.vpn_enable)).setChecked(true);
            // With vpn_enable checked, the click must finish the screen with RESULT_OK and store
            // the address under vpn_server, as the next three lines assert.
            vpn.findViewById(R.id.login_btn_login_vpn).performClick();
            assertTrue(vpn.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(vpn).getResultCode());
            assertEquals(address, MMKV.defaultMMKV().decodeString("vpn_server"));

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_username)).setText("admin");
            ((EditText) login.findViewById(R.id.login_password)).setText("admin123");
            ((CheckBox) login.findViewById(R.id.login_privacy_agree)).setChecked(true);
            login.findViewById(R.id.login_btn_login).performClick();

            // The code typed in is read back from the gateway, so the test never has to know how
            // codes are made.
            AlertDialog sms = dialogWith(R.id.et_verficationCode);
            assertTrue(((TextView) sms.findViewById(R.id.tv_tel)).getText().toString().contains("13800001111"));
            ((EditText) sms.findViewById(R.id.et_verficationCode)).setText(gateway.lastSmsCode("vpnuser"));
            sms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            AlertDialog renew = dialogWith(R.id.et_renewpwd);
            assertTrue(((TextView) renew.findViewById(R.id.tv_policy)).getText().toString().contains("8 characters or more"));
            ((EditText) renew.findViewById(R.id.et_oldpwd)).setText("vpn12345");
            ((EditText) renew.findViewById(R.id.et_newpwd)).setText("vpnNew789");
            ((EditText) renew.findViewById(R.id.et_renewpwd)).setText("vpnNew789");
            // Old, new and repeated new passwords are filled in before the positive button is
            // pressed; the new password is asserted on both sides at the end.
            renew.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Allows up to 10 s for the OA login after the gateway steps. peekNextStartedActivity
            // leaves the intent queued, so the next line can read it again.
            AppSession.waitUntil(10000, () -> shadowOf(login).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
            assertEquals("vpnNew789", gateway.password("vpnuser"));
            assertEquals("vpnNew789", MMKV.defaultMMKV().decodeString("vpn_pwd"));
        } finally {
            gateway.stop();
        }
    }
}
