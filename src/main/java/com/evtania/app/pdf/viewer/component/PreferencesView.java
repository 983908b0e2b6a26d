/*
 * Shows a settings panel in place of the document. It loads the stored PdfViewerPreference into
 * its radio groups, checkboxes and switch, and writes each user change straight back through the
 * reader's preference database. createInternal looks up every widget, attaches one listener per
 * control, then fills the controls, and show refills them each time the panel opens. Some
 * listeners also push the new value into the live page context or reader settings so it takes
 * effect at once, while scroll direction and page fit changes set mPendingReload. hide then
 * restores the toolbar, content and title, and forces one document reload if that flag is set.
 */
package com.evtania.app.pdf.viewer.component;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.ObjectsCompat;

import com.evtania.app.R;
import com.evtania.app.pdf.params.PDFPageFit;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.PreferencesApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.PdfViewerPreference;

public class PreferencesView extends SubView implements PreferencesApi {

    private RadioGroup pageScrollGroup;
    private RadioGroup pageFitGroup;
    private CheckBox pageScaleManual;
    private AppCompatCheckBox immersiveOnClick;
    private RadioGroup immersiveActionMode;
    private TextView immersiveInstruction;
    private AppCompatCheckBox signatureHighlight;
    private AppCompatCheckBox signatureValidate;
    private AppCompatCheckBox signatureGrayscale;
    private SwitchCompat gpsAllowed;

    private AppCompatCheckBox debugChecked;
    private ScrollView mPreferencesView;
    /**
     * Set by the scroll-direction and page-fit listeners. hide reads and clears it, so several
     * such changes in one visit still cause a single forced reload.
     */
    private boolean mPendingReload = false;

    public PreferencesView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.PREFERENCES;
    }

    @Override
    protected void createInternal() {
        mPreferencesView = reader.findViewById(R.id.viewer_activity_preferences);

        pageScrollGroup = reader.findViewById(R.id.preference_page_scroll_group);
        pageFitGroup = reader.findViewById(R.id.preference_page_fit_group);
        pageScaleManual = reader.findViewById(R.id.preference_page_scale_manual);
        immersiveOnClick = reader.findViewById(R.id.preference_page_click_immersive);
        immersiveActionMode = reader.findViewById(R.id.preference_page_fullscreen_mode);
        immersiveInstruction = reader.findViewById(R.id.preference_page_immersive_instruction);

        signatureHighlight = reader.findViewById(R.id.preference_sig_stamp_highlighted);
        signatureValidate = reader.findViewById(R.id.preference_signature_verification);
        signatureGrayscale = reader.findViewById(R.id.preference_signature_grayscale);
        gpsAllowed = reader.findViewById(R.id.preference_gps_request);

        debugChecked = reader.findViewById(R.id.preference_debug_checked);


        pageScrollGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id, such as -1 when the group is cleared, leaves this null, so
                // nothing is saved and no reload is requested.
                String pageScrollDirection = null;
                if (i == R.id.preference_page_scroll_horizontal) {
                    pageScrollDirection = "HORIZONTAL";
                } else if (i == R.id.preference_page_scroll_vertical) {
                    pageScrollDirection = "VERTICAL";
                }
                if (pageScrollDirection != null) {
                    PdfViewerPreference preference = reader.getLastPreference();
                    preference.setPageScrollDirection(pageScrollDirection);
                    reader.getPreferenceDb().save(preference);
                    mPendingReload = true;
                }
            }
        });
        pageFitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Starts at AUTO, so the auto button and any unrecognised id, -1 included, both
                // resolve to AUTO. Unlike the scroll direction listener, every callback here saves
                // and flags a reload.
                PDFPageFit pageFitType = PDFPageFit.AUTO;
                if (i == R.id.mosdk_viewer_preference_page_fit_sh) {
                    pageFitType = PDFPageFit.SCREEN_HEIGHT;
                } else if (i == R.id.mosdk_viewer_preference_page_fit_sw) {
                    pageFitType = PDFPageFit.SCREEN_WIDTH;
                }

                // The fit is written to three places: the reader settings, the stored preference
                // (as the enum name, which populatePreferences parses back with fromName) and the
                // open page context when one exists.
                reader.getSettings().setPageFit(pageFitType);

                PdfViewerPreference preference = reader.getLastPreference();
                preference.setPageFitType(pageFitType.name());
                reader.getPreferenceDb().save(preference);

                RhPDFPageContext pageContext = reader.getPageContext();
                if (pageContext != null) {
                    pageContext.setPageFitType(pageFitType);
                }
                mPendingReload = true;
            }
        });
        pageScaleManual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PdfViewerPreference preference = reader.getLastPreference();
                // Stored as 2 for manual scaling and 1 otherwise. populatePreferences treats only
                // 2 as checked, so any other stored value shows as unchecked.
                int pageScaleType;
                if (b) {
                    pageScaleType = 2;
                } else {
                    pageScaleType = 1;
                }
                preference.setPageScaleType(pageScaleType);
                reader.getPreferenceDb().save(preference);
            }
        });
        // Tapping the description text toggles the checkbox through performClick, which fires the
        // checkbox listener above just like a direct tap.
        reader.findViewById(R.id.preference_page_scale_fit_desc)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pageScaleManual.performClick();
                    }
                });

        immersiveOnClick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PdfViewerPreference preference = reader.getLastPreference();
                preference.setImmersiveViewOnclick(b);
                reader.getPreferenceDb().save(preference);

                // The action mode group is shown only while immersive-on-click is enabled. The
                // instruction text gets a bottom margin of 0 when the group follows it and 32
                // pixels when the group is gone.
                immersiveActionMode.setVisibility(b ? View.VISIBLE : View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) immersiveInstruction.getLayoutParams();
                layoutParams.bottomMargin = b ? 0 : 32;
            }
        });
        immersiveActionMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                PdfViewerPreference preference = reader.getLastPreference();
                // Long press is stored as 2 and touch as 1. An unrecognised id leaves the stored
                // type unchanged but still saves the preference.
                if (i == R.id.preference_fullscreen_mode_on_long_press) {
                    preference.setImmersiveActionType(2);
                } else if (i == R.id.preference_fullscreen_mode_on_touch) {
                    preference.setImmersiveActionType(1);
                }
                reader.getPreferenceDb().save(preference);
            }
        });

        signatureHighlight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PdfViewerPreference preference = reader.getLastPreference();
                preference.setHighlightSignature(b);
                reader.getPreferenceDb().save(preference);

                // The reader settings hold the value configured by the calling code. When the
                // user's choice differs, a warning is logged, but the user's choice is still the
                // one saved and applied to the page context.
                boolean highlightSignatures = reader.getSettings().isHighlightSignatures();
                if (!ObjectsCompat.equals(b, highlightSignatures)) {
                    RhLogger.w("已覆盖第三方应用的调用设定");
                }

                RhPDFPageContext pageContext = reader.getPageContext();
                if (pageContext != null) {
                    pageContext.setHighlightSignaturesEnabled(b);
                }
            }
        });
        signatureValidate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PdfViewerPreference preference = reader.getLastPreference();
                preference.setVerifyDigitalSignatureCert(b);
                reader.getPreferenceDb().save(preference);

                // The grayscale checkbox and its description are shown or hidden together with
                // verification. Hiding them does not change the stored grayscale value.
                View grayscaleDesc = reader.findViewById(R.id.preference_signature_grayscale_desc);
                if (b) {
                    reader.visibilityShow(signatureGrayscale, grayscaleDesc);
                } else {
                    reader.visibilityGone(signatureGrayscale, grayscaleDesc);
                }

                RhPDFPageContext pageContext = reader.getPageContext();
                if (pageContext != null) {
                    pageContext.setVerifyDigitalSignatureCert(b);
                }
            }
        });
        signatureGrayscale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PdfViewerPreference preference = reader.getLastPreference();
                preference.setGrayscaleSignatureWhenValidationFailed(b);
                reader.getPreferenceDb().save(preference);

                RhPDFPageContext pageContext = reader.getPageContext();
                if (pageContext != null) {
                    pageContext.setGrayFalseSignatures(b);
                }
            }
        });
        gpsAllowed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PdfViewerPreference preference = reader.getLastPreference();
                preference.setGpsRequestAllowed(b);
                reader.getPreferenceDb().save(preference);
            }
        });

        debugChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PdfViewerPreference preference = reader.getLastPreference();
                preference.setDeveloperDebugOutput(b);
                reader.getPreferenceDb().save(preference);
            }
        });

        populatePreferences();
    }

    @Override
    public void hide() {
        reader.showControllersView();
        reader.showContentView();
        reader.visibilityGone(mPreferencesView);
        String currentTitle = reader.getCurrentTitle();
        reader.setTitle(currentTitle, false);

        // Only scroll or fit changes made since the last hide set the flag, so closing the panel
        // without such changes skips the reload.
        if (mPendingReload) {
            mPendingReload = false;
            reader.reloadDocument(RhPDFReaderApi.ReloadType.FORCE);
        }
    }

    @Override
    public boolean isVisible() {
        return mPreferencesView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        // Refilled on every show so the controls reflect preference values changed since the panel
        // was created. Because the listeners are already attached, a check change made here also
        // runs its listener, which saves the preference again.
        populatePreferences();
        reader.hideControllersView();
        reader.hideContentView();
        reader.visibilityShow(mPreferencesView);
        String preferenceTitle = reader.getActivity().getString(R.string.mosdk_app_settings_toolbar_title);
        reader.setTitle(preferenceTitle, true);
    }

    private void populatePreferences() {
        PdfViewerPreference preference = reader.getLastPreference();
        // Any value other than "HORIZONTAL", null included, selects vertical scrolling.
        if ("HORIZONTAL".equals(preference.getPageScrollDirection())) {
            pageScrollGroup.check(R.id.preference_page_scroll_horizontal);
        } else {
            pageScrollGroup.check(R.id.preference_page_scroll_vertical);
        }

        pageScaleManual.setChecked(preference.getPageScaleType() == 2);

        immersiveOnClick.setChecked(preference.isImmersiveViewOnclick());
        // Only 1 selects touch. Every other stored type selects long press, which pairs with the
        // values 1 and 2 that the listener above writes.
        if (1 == preference.getImmersiveActionType()) {
            immersiveActionMode.check(R.id.preference_fullscreen_mode_on_touch);
        } else {
            immersiveActionMode.check(R.id.preference_fullscreen_mode_on_long_press);
        }

        signatureHighlight.setChecked(preference.isHighlightSignature());
        signatureValidate.setChecked(preference.isVerifyDigitalSignatureCert());
        signatureGrayscale.setChecked(preference.isGrayscaleSignatureWhenValidationFailed());
        gpsAllowed.setChecked(preference.isGpsRequestAllowed());

        debugChecked.setChecked(preference.isDeveloperDebugOutput());

        // The stored enum name is turned back into a PDFPageFit, and the switch checks the
        // matching button for each of the three constants handled here.
        PDFPageFit pageFitType = PDFPageFit.fromName(preference.getPageFitType());
        switch (pageFitType) {
            case SCREEN_WIDTH:
                pageFitGroup.check(R.id.mosdk_viewer_preference_page_fit_sw);
                break;
            case SCREEN_HEIGHT:
                pageFitGroup.check(R.id.mosdk_viewer_preference_page_fit_sh);
                break;
            case AUTO:
                pageFitGroup.check(R.id.mosdk_viewer_preference_page_fit_auto);
                break;
        }

    }

    @Override
    public void destroy() {
    }
}
