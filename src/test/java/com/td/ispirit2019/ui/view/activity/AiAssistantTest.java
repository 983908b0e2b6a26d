package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J20: the AI panel of the main screen opens the server's assistant page; voice input reports what it could not recognise. */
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
            main.findViewById(R.id.ai_close).performClick();
            assertEquals(View.GONE, main.findViewById(R.id.ai_container).getVisibility());

            AIActivity voice = Robolectric.buildActivity(AIActivity.class).setup().get();
            TextView output = voice.findViewById(R.id.dialog_ai_output);
            String unrecognised = voice.getString(R.string.tip_ai_unrecognized);
            assertTrue(AppSession.waitUntil(8000, () -> unrecognised.equals(output.getText().toString())));
        }
    }
}
