/*
 * Floating button in the bottom-right corner of the reading area. Clicking it posts
 * "PDFAssistiveMenuCreateRequest" to the SDK. When the matching response event arrives through
 * handleInternalEvent with an "AssistiveTouchMenu" parcel, the button starts PDFAssistiveTouch
 * with that menu and the reader's event prefix. Icon, size and visibility come from the settings'
 * UI specification, or from the default button when any link in that chain is null.
 */
package com.evtania.app.pdf.viewer.component;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.mod.AssistiveTouchButtonSpecification;
import com.evtania.app.pdf.params.mod.PDFUISpecification;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.component.assistive.PDFAssistiveTouch;

/**
 * 阅读区域右下角的悬浮按钮。点击后向 SDK 请求悬浮菜单，收到菜单后打开菜单界面
 */
public class AssistiveTouchButton extends SubView {

    private FrameLayout mRootView;

    public AssistiveTouchButton(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.ASSISTIVE_TOUCH;
    }

    /**
     * Every link from settings to UI specification to button specification may be null; any null
     * gives defaultButton(). The spec is read again on each show, so a settings change takes
     * effect the next time the button is shown.
     */
    private AssistiveTouchButtonSpecification specification() {
        PDFSettings settings = reader.getSettings();
        PDFUISpecification ui = settings == null ? null : settings.getUiSpecification();
        AssistiveTouchButtonSpecification spec = ui == null ? null : ui.getAssistiveTouchButtonSpecification();
        return spec == null ? AssistiveTouchButtonSpecification.defaultButton() : spec;
    }

    @Override
    protected void createInternal() {
        // Builds only once; after destroy clears the root, the next show builds again.
        if (mRootView != null) {
            return;
        }
        AssistiveTouchButtonSpecification spec = specification();
        mRootView = new FrameLayout(getContext());
        // Starts hidden; only show() makes it visible.
        mRootView.setVisibility(View.GONE);
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageResource(spec.getIcon());
        // The click only sends a request with an empty bundle; the menu opens later, when
        // handleInternalEvent receives the response.
        button.setOnClickListener(v -> new InternalMessagePoster(reader.getEventPrefix())
                .sendPDFContextMessage(getContext(), "InternalEvent.PDFAssistiveMenuCreateRequest", new Bundle()));
        // Width and height from the spec are in dp and are converted to pixels. For example, 56
        // becomes 112 px at density 2.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(PanelViews.dp(getContext(), spec.getWidth()),
                PanelViews.dp(getContext(), spec.getHeight()), Gravity.BOTTOM | Gravity.END);
        int margin = PanelViews.dp(getContext(), 24);
        lp.setMargins(margin, margin, margin, margin);
        mRootView.addView(button, lp);
        attachToControllers(mRootView);
        // the full-size layer must not take touches meant for the page
        mRootView.setClickable(false);
    }

    @Override
    public void show() {
        createInternal();
        // Only a spec visibility of exactly VISIBLE shows the button; INVISIBLE is treated the
        // same as GONE.
        mRootView.setVisibility(specification().getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isVisible() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void handleInternalEvent(String event, Bundle data) {
        // Every reader event reaches this method; only the create response with a non-null bundle
        // and a non-null menu parcel starts the menu activity.
        if ("InternalEvent.PDFAssistiveMenuCreateResponse".equals(event) && data != null) {
            Parcelable menu = data.getParcelable("AssistiveTouchMenu");
            if (menu != null) {
                Intent intent = new Intent(reader.getActivity(), PDFAssistiveTouch.class);
                intent.putExtra(PDFAssistiveTouch.ARG_MENU, menu);
                intent.putExtra("events.prefix", reader.getEventPrefix());
                reader.getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void destroy() {
        // Clearing the root after detaching makes isVisible false and lets a later show rebuild
        // the button.
        detachFromControllers(mRootView);
        mRootView = null;
    }
}
