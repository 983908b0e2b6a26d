// Stand-in for the WPS Office app's document entry (cn.wps.moffice.documentmanager.PreStartActivity2
// in the WPS packages), a program of its own that is not here. It receives the document SDK's open
// request with its extras and checks the third-party serial number the app passes (SerialNumberOther,
// or SerialNumberOtherPc for the newer licence form): no licence makes a serial valid here, so it
// refuses every one, shows that the document was not opened and, when it closes, sends the close
// broadcast (cn.wps.moffice.file.close with CurrentPath) that SendCloseBroad asks for. An opened
// document would be reported saved with cn.wps.moffice.file.save, as SendSaveBroad asks.
package cn.wps.moffice.documentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PreStartActivity2 extends Activity {
    public static final String ACTION_SAVE = "cn.wps.moffice.file.save";
    public static final String ACTION_CLOSE = "cn.wps.moffice.file.close";

    /** The open request last received. */
    public static volatile Intent lastRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastRequest = getIntent();
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String serial = extras.getString("SerialNumberOtherPc", extras.getString("SerialNumberOther"));
        TextView text = new TextView(this);
        text.setText(serial == null || serial.isEmpty()
                ? "WPS: no serial number given, the document was not opened"
                : "WPS: the serial number is not valid, the document was not opened");
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        if (getIntent().getBooleanExtra("SendCloseBroad", false)) {
            Intent close = new Intent(ACTION_CLOSE);
            close.setPackage(getIntent().getStringExtra("ThirdPackage"));
            close.putExtra("CurrentPath", getIntent().getData() == null ? null : getIntent().getData().getPath());
            sendBroadcast(close);
        }
        super.onDestroy();
    }
}
