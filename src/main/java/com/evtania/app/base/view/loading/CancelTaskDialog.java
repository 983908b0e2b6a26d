/*
 * Shows a bottom sheet with an optional scrolling secondary line and two buttons, and passes
 * cancel and continue clicks to a Listener. The listener is the parent fragment when there is one,
 * otherwise the host context; it is captured on attach and cleared on detach, so clicks after
 * detach are dropped by the null checks. setSecondaryMessage must be called before the view is
 * created for its text to show, and disableCancelButton relies on the cancel button found in
 * onViewCreated.
 */
package com.evtania.app.base.view.loading;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evtania.app.R;
import com.evtania.app.utils.StringUtils;

public class CancelTaskDialog extends BottomSheetDialogFragment {
    private Listener mListener;
    private String secondaryMessage;

    /**
     * The cast throws ClassCastException when the parent fragment, or the context if there is no
     * parent, does not implement Listener.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment != null) {
            this.mListener = (Listener) parentFragment;
        } else {
            this.mListener = (Listener) context;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mosdk_dialog_cancel_loading, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView textView = view.findViewById(R.id.textViewSecondary);
        // Without a valid message the secondary line is hidden entirely. With one, it is forced
        // onto a single line and selected, because a marquee only scrolls while its view is
        // selected; a repeat limit of -1 keeps it scrolling indefinitely.
        if (StringUtils.validString(this.secondaryMessage)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(this.secondaryMessage);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMarqueeRepeatLimit(-1);
            textView.setSingleLine(true);
            textView.setSelected(true);
        } else {
            textView.setVisibility(View.GONE);
        }

        // Kept in a field so disableCancelButton can change it after the view exists.
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onCancelButtonClicked();
                }

            }
        });

        Button button = view.findViewById(R.id.close);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onContinueButtonClicked();
                }

            }
        });
    }

    public void onDetach() {
        this.mListener = null;
        super.onDetach();
    }

    private Button cancel;

    /**
     * Needs onViewCreated to have run, or cancel is still null, and needs the fragment attached so
     * getContext returns the context used for the disabled colour.
     */
    public void disableCancelButton() {
        cancel.setEnabled(false);
        cancel.setText(R.string.mosdk_loading_cancel_operation_strike);
        cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.mosdk_text_disabled));
    }

    protected void setSecondaryMessage(String secondaryMessage) {
        this.secondaryMessage = secondaryMessage;
    }

    public interface Listener {
        void onCancelButtonClicked();

        void onContinueButtonClicked();
    }

}
