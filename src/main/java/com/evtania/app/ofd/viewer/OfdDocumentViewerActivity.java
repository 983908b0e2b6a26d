/*
 * Shows progress while a bound converter service converts the document named in the launching
 * intent. onCreateView reads the extras and views and finishes early when the event prefix or
 * document parameters are invalid; onViewInitialized then binds the service, and once connected
 * the activity registers its callback and starts conversion. Status callbacks come in through a
 * binder stub and are posted to the main thread. onDestroy unregisters the callback, unbinds, and
 * kills the process whose pid the service reports.
 */
package com.evtania.app.ofd.viewer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtania.app.R;
import com.evtania.app.base.view.UICompatActivity;
import com.evtania.app.ofd.IOfdFileConvertCallback;
import com.evtania.app.ofd.IOfdFileConverter;
import com.evtania.app.ofd.OfdFileConverterDeprecated;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;
import com.evtania.app.support.RhLogger;
import com.evtania.app.utils.StringUtils;

import java.text.MessageFormat;

public class OfdDocumentViewerActivity extends UICompatActivity {

    private CustomFields mCustomFields;
    protected Params mDocumentParams;
    private boolean mDocumentDownloadChk;
    private boolean mDocumentUploadChk;
    private PDFSettings mDocumentSettings;
    private String mDocumentEvtPrefix;
    
    private CustomFields mCustomHeaders;
    private CustomFields mCustomQueries;

    private ProgressBar mContentProgressBar;
    private ProgressBar mSecondaryProgressBar;
    private AppCompatTextView mContentProgressLabel;
    /**
     * Set when the service connects and cleared when it disconnects; onDestroy only talks to the
     * service while this is non-null.
     */
    IOfdFileConverter  mOfdConverter = null;
    private boolean mServiceBound = false;
    /**
     * The remote side calls this stub, so each status is moved onto the main looper before any
     * view is touched.
     */
    private IOfdFileConvertCallback mOfdConverterCallback = new IOfdFileConvertCallback.Stub() {
        @Override
        public void  onStatusChanged(int status, String message){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onConverterStatusChanged(status,message);
                }
            });
        }
    } ;

    /**
     * Status 6 closes the activity and shows its message; every other status keeps the spinner up
     * and uses the message as the label.
     */
    private void onConverterStatusChanged(int status, String message) {
        RhLogger.i(status + ": " + message);
        if( status == 6 ){
           finishWithMessage(message);
        }else {
            showContentProgress(true,message);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mOfdConverter = IOfdFileConverter.Stub.asInterface(service);
            try {
                mOfdConverter.registerCallback(mOfdConverterCallback);
                // A fresh local Binder is handed to the service and is not kept in a field here.
                final Binder binder = new Binder();
                mOfdConverter.registerProcessDeath(binder);
                // The callback is registered before conversion starts, so statuses sent early in
                // the conversion are not lost.
                mOfdConverter.convert(mDocumentParams.getDocumentLocalAddress());
            } catch (RemoteException e) {
                e.printStackTrace();
                // Any failed remote call in this setup ends the activity instead of leaving a
                // spinner with no service.
                finishWithMessage("文档转换服务调用失败");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; conversion is not restarted.
            mOfdConverter = null;
        }
    };

    @Override
    protected int overrideViewTheme() {
        return isNightModeEnabled()?R.style.MOSDKAppTheme_OfdViewer_Dark: R.style.MOSDKAppTheme_OfdViewer;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        // The prefix is only checked here; an invalid one ends the activity before any view is set
        // up.
        String confPrefix = getStringExtra("events.prefix", "");
        if (!StringUtils.validString(confPrefix)) {
            finishWithMessage("无效的参数");
            return;
        }
        // Settings and the custom fields may be null; only the document parameters are required,
        // and the service later reads their local address.
        mDocumentParams = (Params) getParcelableExtra("DocumentParams");
        mDocumentSettings  = (PDFSettings) getParcelableExtra("DocumentSettings");

        mCustomFields = (CustomFields) getParcelableExtra("CustomFields");
        mCustomHeaders= (CustomFields) getParcelableExtra("CustomHeaders");
        mCustomQueries = (CustomFields) getParcelableExtra("CustomQueries");


        mDocumentDownloadChk = getBooleanExtra("DocumentDownloadChk", false);
        mDocumentUploadChk = getBooleanExtra("DocumentUploadChk", false);

        if (mDocumentParams == null) {
            finishWithMessage( "无效的参数" );
            return;
        }

        setContentView(R.layout.mosdk_ofd_viewer_main);
        mContentProgressBar = findViewById(R.id.mosdk_ofd_reader_content_progressbar);
        mSecondaryProgressBar = findViewById(R.id.mosdk_ofd_reader_secondary_progressbar);
        mContentProgressLabel = findViewById(R.id.mosdk_ofd_reader_content_progress_label);
        setTitle("打开板式文档");
    }


    @Override
    protected void onViewInitialized(Configuration newConfig) {
        super.onViewInitialized(newConfig);
        // Limiting the intent to this app's own package keeps the bind within this app.
        Intent intent = new Intent(OfdFileConverterDeprecated.class.getName());
        intent.setPackage(getPackageName());
        intent.setAction("com.evtania.app.office.OFD_SERVICE");
        // The converter fetches its fonts from the settings' resource server.
        intent.putExtra("ResourceServer", mDocumentSettings != null ? mDocumentSettings.getResourceServer() : null);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
        // The flag lets onDestroy unbind once, and only after a bind was requested.
        mServiceBound = true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the service never connected or has disconnected; nothing is then killed.
        int pid = 0;
        if (mOfdConverter != null) {
            try {
                mOfdConverter.unregisterCallback(mOfdConverterCallback);
                // The pid is fetched before unbinding, while the service is still reachable; a
                // RemoteException leaves it at 0.
                pid = mOfdConverter.getPid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mServiceBound) {
            mServiceBound = false;
            unbindService(mConnection);
        }
        // A pid of 0 means none was obtained, so no process is killed.
        if (pid > 0) {
            android.os.Process.killProcess(pid);
        }
    }

    /**
     * Runs through runOnUiThread, so it is safe to call from any thread. INVISIBLE hides the
     * spinner but keeps its layout space, and an invalid message hides the label.
     */
    private void showContentProgress(boolean open, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSecondaryProgressBar.setVisibility(View.GONE);
                mContentProgressBar.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
                if (StringUtils.valid(msg)) {
                    mContentProgressLabel.setText(msg);
                    mContentProgressLabel.setVisibility(View.VISIBLE);
                } else {
                    mContentProgressLabel.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Swaps the spinner for a determinate bar. For example, total 10 and cur 3 set max 10 and
     * progress 3, and the label ends in 3/10; MessageFormat groups large numbers, so 1000 can
     * appear as 1,000.
     */
    private void updateSecondaryProgress(int total, int cur){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContentProgressBar.setVisibility(View.GONE);
                mSecondaryProgressBar.setVisibility(View.VISIBLE);
                mSecondaryProgressBar.setMax(total);
                mSecondaryProgressBar.setProgress(cur);

                mContentProgressLabel.setText(MessageFormat.format("正在处理文档数据 ：{0}/{1}", cur, total));
            }
        } );
    }

    /**
     * Hides both bars and the label without removing their layout space.
     */
    private void hideContentProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContentProgressBar.setVisibility(View.INVISIBLE);
                mSecondaryProgressBar.setVisibility(View.INVISIBLE);
                mContentProgressLabel.setVisibility(View.INVISIBLE);
            }
        });
    }


}
