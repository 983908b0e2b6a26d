package com.td.ispirit2019.ui.view.activity;

import static com.td.ispirit2019.ui.view.webview.WebBridgeTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** J20: the AI panel of the main screen opens the server's assistant page, whose bridge works; voice input reports what it
 * could not recognise, and what it heard goes to the assistant (aiChat), which opens the module asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class AiAssistantTest {

    @Test
    public void panelAndVoice() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            AppSession.waitUntil(2000, () -> false);
            main.findViewById(R.id.ai_start).performClick();
            TextView title = main.findViewById(R.id.main_ai_title);
            assertTrue(AppSession.waitUntil(5000, () -> "AI assistant".equals(title.getText().toString())));
            assertEquals(View.VISIBLE, main.findViewById(R.id.ai_container).getVisibility());
            PageWebView page = Shadow.extract(main.findViewById(R.id.main_ai));
            page.call("setRight", "{\"text\":\"History\",\"show\":true}");
            assertTrue(AppSession.waitUntil(3000, () -> AppSession.tap(main, "History")));
            assertTrue(AppSession.waitUntil(3000, () -> answer("setRight").contains("clicked")));
            page.call("openUrl", "{\"url\":\"http://127.0.0.1/general/workflow/list.php\"}");
            AppSession.waitUntil(3000, () -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(WebViewOpenOtherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            main.findViewById(R.id.ai_close).performClick();
            assertEquals(View.GONE, main.findViewById(R.id.ai_container).getVisibility());

            AIActivity voice = Robolectric.buildActivity(AIActivity.class).setup().get();
            TextView output = voice.findViewById(R.id.dialog_ai_output);
            String unrecognised = voice.getString(R.string.tip_ai_unrecognized);
            assertTrue(AppSession.waitUntil(8000, () -> unrecognised.equals(output.getText().toString())));
            System.setProperty("host.speech", "Open the workflow");
            voice.findViewById(R.id.dialog_ai_button).performClick();
            assertTrue(AppSession.waitUntil(8000, () -> shadowOf(voice).peekNextStartedActivity() != null));
            assertEquals("/general/workflow/list.php", shadowOf(voice).getNextStartedActivity().getStringExtra("url"));
            assertTrue(voice.isFinishing());
        }
    }
}
