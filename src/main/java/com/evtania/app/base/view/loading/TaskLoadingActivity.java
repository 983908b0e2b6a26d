/*
 * Base activity that builds a progress screen in code, checks its Intent extras, then starts the
 * subclass task from onCreate. Back presses and the optional cancel button both go through
 * requestCancel, which shows at most one CancelTaskDialog. The dialog's cancel choice calls
 * closeInternal when closable and cancelTaskInternal otherwise. Subclasses report through
 * notifyTaskProgress, notifyTaskComplete and notifyTaskCanceled. mTaskFinished, set on the
 * complete and cancel paths, stops further cancel prompts and makes later cancel reports do
 * nothing.
 */
package com.evtania.app.base.view.loading;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.OperationCanceledException;

import com.evtania.app.utils.StringUtils;
import com.evtania.app.utils.UIHelper;

/**
 * 显示任务进度的界面：启动时检查参数并执行任务，用户可以取消任务（确认对话框 CancelTaskDialog）。
 * 子类实现任务的检查、执行、取消和关闭
 */
public abstract class TaskLoadingActivity extends AppCompatActivity implements CancelTaskDialog.Listener {
    private static final String CANCEL_DIALOG_TAG = "CancelTaskDialog";

    /**
     * 任务取消以后，界面关闭之前的等待时间（毫秒）
     */
    protected long CANCEL_DELAY_MILLIS = 500L;

    /**
     * Bound to the main looper so the delayed finish runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mSecondaryMessageView;
    private ProgressBar mProgressBar;
    /**
     * Set by notifyTaskComplete and by the first cancel report. Once true, requestCancel returns
     * at once and later cancel reports are ignored.
     */
    private boolean mTaskFinished;

    /**
     * 检查启动参数
     *
     * @return 参数是否有效；无效时界面直接关闭
     */
    protected abstract boolean beforeTaskInternal(Bundle args);

    /**
     * Called once from onCreate after the arguments are accepted and the running message is shown.
     * The screen stays open until a notify method or subclass code finishes it.
     */
    protected abstract void performTaskInternal();

    /**
     * Called when the user confirms cancelling a non-closable task, with an
     * OperationCanceledException as the reason. This class does not finish the activity here; a
     * later notifyTaskCanceled does.
     */
    protected abstract void cancelTaskInternal(Throwable reason);

    /**
     * 点击关闭按钮时调用
     */
    protected abstract void closeInternal();

    /**
     * @return 是否显示关闭按钮
     */
    protected abstract boolean closable();

    /**
     * Read once while building the layout to decide whether the title row is shown.
     */
    protected abstract boolean hasTitleView();

    protected abstract String getMessageOnRunning();

    /**
     * Shown as the secondary text of the cancel confirmation dialog.
     */
    protected abstract String getWarningMessageOnCancel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built first because setMessage and the notify methods write into them.
        setContentView(createContentView());
        // Touching outside the window does not close it, so leaving always goes through the cancel
        // prompt.
        setFinishOnTouchOutside(false);
        // Replaces default back handling, so back opens the confirmation dialog instead of closing
        // the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requestCancel();
            }
        });
        Intent intent = getIntent();
        // A missing Intent or missing extras reach beforeTaskInternal as null, and the subclass
        // decides whether that is valid.
        Bundle args = intent != null ? intent.getExtras() : null;
        if (!beforeTaskInternal(args)) {
            UIHelper.toast(this, "无效的参数", false);
            // Returns before performTaskInternal, so the task never starts with rejected
            // arguments.
            finish();
            return;
        }
        setMessage(getMessageOnRunning());
        performTaskInternal();
    }

    private View createContentView() {
        int padding = UIHelper.convertDpToPx(24);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);

        mTitleView = new TextView(this);
        mTitleView.setTextSize(18);
        mTitleView.setVisibility(hasTitleView() ? View.VISIBLE : View.GONE);
        root.addView(mTitleView, wrap());

        mMessageView = new TextView(this);
        mMessageView.setGravity(Gravity.CENTER);
        root.addView(mMessageView, wrap());

        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Starts indeterminate; notifyTaskProgress switches to the 0 to 100 scale once a total is
        // known.
        mProgressBar.setIndeterminate(true);
        mProgressBar.setMax(100);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mSecondaryMessageView = new TextView(this);
        mSecondaryMessageView.setGravity(Gravity.CENTER);
        mSecondaryMessageView.setTextColor(Color.GRAY);
        // A single line with a middle ellipsis keeps long byte-count text on one row.
        mSecondaryMessageView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mSecondaryMessageView.setSingleLine(true);
        root.addView(mSecondaryMessageView, wrap());

        // The cancel button exists only for closable tasks; non-closable ones reach the dialog
        // only through back.
        if (closable()) {
            Button close = new Button(this);
            close.setText(android.R.string.cancel);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCancel();
                }
            });
            root.addView(close, wrap());
        }
        return root;
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 任务结束前请求取消时，先显示确认对话框
     */
    private void requestCancel() {
        // No prompt once the task has completed or a cancel has been reported.
        if (mTaskFinished) {
            return;
        }
        // Looking the dialog up by tag stops repeated back presses from stacking dialogs.
        if (getSupportFragmentManager().findFragmentByTag(CANCEL_DIALOG_TAG) == null) {
            CancelTaskDialog dialog = new CancelTaskDialog();
            dialog.setSecondaryMessage(getWarningMessageOnCancel());
            dialog.show(getSupportFragmentManager(), CANCEL_DIALOG_TAG);
        }
    }

    private void dismissCancelDialog() {
        CancelTaskDialog dialog = (CancelTaskDialog) getSupportFragmentManager().findFragmentByTag(CANCEL_DIALOG_TAG);
        if (dialog != null) {
            // Allowing state loss lets this run after onSaveInstanceState without throwing, such
            // as when the task ends while the screen is in the background.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancelButtonClicked() {
        dismissCancelDialog();
        if (closable()) {
            closeInternal();
        } else {
            cancelTaskInternal(new OperationCanceledException());
        }
    }

    @Override
    public void onContinueButtonClicked() {
        dismissCancelDialog();
    }

    protected void setMessage(String message) {
        mMessageView.setText(message);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // setTitle can run before createContentView has made the view, hence the null check.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    protected void setSecondaryMessageVisibility(int visibility) {
        mSecondaryMessageView.setVisibility(visibility);
    }

    /**
     * @param current 已完成的字节数
     * @param total   总字节数，未知时小于等于 0
     */
    protected void notifyTaskProgress(long current, long total) {
        if (total > 0) {
            mProgressBar.setIndeterminate(false);
            // The percentage uses long math and is capped at 100. For example, 3000 of 4000 bytes
            // gives 75, and 5000 of 4000 gives 100.
            mProgressBar.setProgress((int) Math.min(100, current * 100 / total));
            mSecondaryMessageView.setText(StringUtils.humanReadableByteCount(current, false)
                    + " / " + StringUtils.humanReadableByteCount(total, false));
        } else {
            // With an unknown total the bar spins and only the bytes so far are shown.
            mProgressBar.setIndeterminate(true);
            mSecondaryMessageView.setText(StringUtils.humanReadableByteCount(current, false));
        }
    }

    /**
     * 任务完成，关闭界面
     */
    protected void notifyTaskComplete() {
        // Set first, so requestCancel and any later cancel report do nothing.
        mTaskFinished = true;
        dismissCancelDialog();
        mProgressBar.setIndeterminate(false);
        mProgressBar.setProgress(100);
        // Finishes at once, unlike the delayed cancel path.
        finish();
    }

    /**
     * 任务已取消，等待 CANCEL_DELAY_MILLIS 后关闭界面
     */
    protected void notifyTaskCanceled() {
        finishAfterCancel(CANCEL_DELAY_MILLIS);
    }

    /**
     * 显示消息，等待 delayMillis 后关闭界面
     */
    protected void notifyTaskCanceled(String message, long delayMillis) {
        // The message is updated even when the cancel report itself is ignored.
        setMessage(message);
        finishAfterCancel(delayMillis);
    }

    private void finishAfterCancel(long delayMillis) {
        // Only the first report schedules a finish, and a report after notifyTaskComplete is
        // ignored too.
        if (mTaskFinished) {
            return;
        }
        mTaskFinished = true;
        dismissCancelDialog();
        // The delay is clamped at 0, so -100 finishes on the next pass of the main loop.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips finish if other code has already finished the activity during the delay.
                if (!isFinishing()) {
                    finish();
                }
            }
        }, Math.max(0L, delayMillis));
    }
}
