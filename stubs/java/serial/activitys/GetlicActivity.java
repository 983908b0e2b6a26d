// Stand-in for the signing SDK's licence request screen (serial.activitys.GetlicActivity), which is
// not in the tree. The vendor's licence service is not available: the screen ends at once with
// RESULT_CANCELED, so no licence is obtained.
package serial.activitys;

import android.app.Activity;
import android.os.Bundle;

public class GetlicActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
