/*
 * Runs the free-draw pen toolbar of the PDF reader. It has a setup strip with close, clear, pen,
 * pencil, eraser, line-width and palette controls, and a side color-picker panel. The pen, pencil,
 * width and color controls save their choice to integer preferences, then push it to the page
 * context and the reader's stylus view. applyPenPaintProperties and setPenColor re-read the saved
 * width and tool instead of caching them. createInternal must run first: it finds the views, wires
 * the handlers and leaves everything hidden. show slides the strip in, and loadPenConfigs restores
 * the saved color and simulates a pen tap.
 */
package com.evtania.app.pdf.viewer.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtania.app.R;
import com.evtania.app.base.view.compat.OnSwipeTouchListener;
import com.evtania.app.base.view.cpv.ColorPicker;
import com.evtania.app.base.view.cpv.OpacityBar;
import com.evtania.app.base.view.cpv.SVBar;
import com.evtania.app.base.view.cpv.SaturationBar;
import com.evtania.app.base.view.cpv.ValueBar;
import com.evtania.app.base.view.gravity.GravitySnapHelper;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.PenConfigPopupApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.listener.OnColorSelectedCallback;
import com.evtania.app.pdf.viewer.listener.ViewDisallowTouchListener;
import com.evtania.app.pdf.viewer.page.PDFReader;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.pdf.viewer.page.ink.InkTool;

import java.text.NumberFormat;
import java.util.Locale;

public class PenConfigurationView extends SubView implements PenConfigPopupApi {

    private AppCompatImageButton mPenEraseButton;
    /**
     * True while the eraser is the active stylus tool. Only applyEraseButtonAction assigns it, so
     * it stays in step with the eraser icon that method sets.
     */
    private boolean mEraseActivated;
    private AppCompatImageButton mPenBtn;
    private PenColorViewAdapter mColorViewAdapter;
    private LinearLayout mPenView;
    private LinearLayout mPencilView;
    private AppCompatImageButton mPencilBtn;
    /**
     * Cleared and refilled with seven items each time it opens; item ids 1 to 7 drive the width
     * switch in createPenLineSetupView.
     */
    private PopupMenu mLinesPopupMenu;
    private NumberFormat mNumberFormat;
    private ColorPicker mColorPicker;
    /**
     * Set when the color-pick button starts a show or hide, and cleared in that animation's end
     * callback, so taps during the 300 ms slide are ignored.
     */
    private boolean mPickerInViewAnimation = false;
    private AppCompatImageButton mPenLinePickBtn;
    /**
     * Turns true only when the slide-in animation of show ends, and false in hide, so it reads
     * false while the strip is still moving in.
     */
    private boolean mVisible;
    public LinearLayout mPenSetupView;
    public HorizontalScrollView mPenSetupRootView;
    private AppCompatImageButton mPenColorPickButton;
    private View mPenColorPickLayout;
    private AppCompatImageButton mPenClearButton;
    private RecyclerView mPenColorSetupView;

    public PenConfigurationView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.DRAW_CONTROLLER;
    }

    @Override
    protected void createInternal() {
        // Order matters here: the root, strip and picker panel are looked up before the create
        // helpers and hide use them. hide runs after every control exists, so both panels start
        // off-screen and gone.
        mPenSetupRootView = reader.findViewById(R.id.pen_options_layout_container);
        mPenSetupView = reader.findViewById(R.id.pen_options_layout);
        AppCompatImageButton penCloseButton = mPenSetupView.findViewById(R.id.pen_close_btn);
        mPenClearButton = mPenSetupView.findViewById(R.id.pen_clear_button);
        mPenColorPickButton = mPenSetupView.findViewById(R.id.mosdk_color_picker);
        mPenColorPickLayout = reader.findViewById(R.id.cpv_color_root_view);
        // A left swipe on the picker panel closes it, the same direction hideColorPicker slides it
        // out.
        mPenColorPickLayout.setOnTouchListener(new OnSwipeTouchListener(reader.getActivity()) {
            @Override
            public boolean handleSwipeLeft() {
                hideColorPicker();
                return true;
            }
        });
        penCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button works in two steps. With the picker open it closes only the
                // picker. Otherwise it turns the stylus view off and cancels any pending
                // ink-signature save.
                if (isColorPickerVisible()) {
                    hideColorPicker();
                } else {
                    PDFReader pdfReader = reader.getReaderView();
                    if (pdfReader != null) {
                        pdfReader.toggleStylusView(false);
                    }
                    reader.cancelSaveInkSignatureWithAlert();
                }
            }
        });
        mPenClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing re-applies the saved tool, width and color to the stylus view. It then
                // leaves eraser mode if that was on, so the next stroke draws again.
                PDFReader pdfReader = reader.getReaderView();
                if (pdfReader != null) {
                    pdfReader.clearStylusView();
                    applyPenPaintProperties();
                }
                if (mEraseActivated) {
                    applyEraseButtonAction(false, false);
                }
            }
        });
        //不要让设置视图的touch事件传递到文档
        mPenSetupView.setOnTouchListener(new ViewDisallowTouchListener());

        createPenColorPickSetupView();
        createPenColorSetupView();
        createPenToolSetupView();
        createPenLineSetupView();
        createPenEraserView();
        hide();
        // The theme is applied here and again on every show, so a night-mode change between
        // openings is picked up for the backgrounds.
        applyRootViewTheme();
        mPenSetupRootView.setVisibility(View.GONE);
        // Divider colors are set only here, from the reader's night-mode flag at creation; later
        // shows re-theme the backgrounds but not these dividers. Ids missing from the layout are
        // skipped.
        final int[] penSepIds = {R.id.divider_0, R.id.divider_1, R.id.divider_2, R.id.divider_3, R.id.divider_4};
        final boolean nightModeEnabled = reader.isNightModeEnabled();
        for (int dividerId : penSepIds) {
            View divider = mPenSetupView.findViewById(dividerId);
            if (divider != null) {
                if (nightModeEnabled) {
                    divider.setBackgroundColor(ContextCompat.getColor(divider.getContext(), R.color.mosdk_canvas_alpha100));
                } else {
                    divider.setBackgroundColor(ContextCompat.getColor(divider.getContext(), getPrimaryDarkColor()));
                }
            }
        }
    }

    /**
     * When this specification flag is set, showColorPicker and showPenWidthList do nothing, and so
     * do the internal events that call them.
     */
    private boolean hideSetupView() {
        return reader.getSettings().getUiSpecification().isHidePenSetupViewOnAnnotationView();
    }

    private void applyRootViewTheme() {

        if (mPenSetupRootView != null) {

            // Without settings nothing changes. Otherwise the root, the strip and the picker panel
            // get one background color: the primary control color by day, or the canvas color in
            // night mode.
            PDFSettings settings = reader.getSettings();
            if (settings != null) {

                int primaryColor = getPrimaryDarkColor();
                int canvasColor = getPrimaryControlColor();
                if (settings.isNightMode()) {
                    primaryColor = R.color.mosdk_pdf_viewer_night_mode_bg;
                    canvasColor = R.color.mosdk_canvas;
                }

                @ColorInt
                int canvasColorCode = ContextCompat.getColor(getContext(), canvasColor);

                mPenSetupRootView.setBackgroundColor(canvasColorCode);
                mPenSetupView.setBackgroundColor(canvasColorCode);
                mPenColorPickLayout.setBackgroundColor(canvasColorCode);
            }
        }
    }

    @Override
    public void createPenEraserView() {

        // The tag starts false, as resetPenEraserMode sets it; the toggling reads mEraseActivated,
        // not the tag.
        mPenEraseButton = mPenSetupView.findViewById(R.id.pen_erase_button);
        mPenEraseButton.setTag(false);

        mPenEraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a tap on this button passes attachable as true to the stylus tool; both
                // public toggles pass false.
                applyEraseButtonAction(!mEraseActivated, true);
            }
        });
    }

    @Override
    public void togglePenEraser() {
        applyEraseButtonAction(!mEraseActivated, false);
    }

    @Override
    public void togglePenEraser(boolean checked) {
        applyEraseButtonAction(checked, false);
    }

    /**
     * Switching on sets pen type ERASER and stylus tool 2. Switching off sets pen type SOFT and
     * tool 1, then re-applies the saved paint, which picks the tool again from the saved pen or
     * pencil choice. For example, with the pencil saved (preference 1) the tool ends as 0. The
     * icon is updated even when the reader view is null.
     */
    public void applyEraseButtonAction(boolean pressed, boolean attachable) {
        mEraseActivated = pressed;
        PDFReader pdfReader = reader.getReaderView();
        if (pdfReader != null) {
            if (mEraseActivated) {
                pdfReader.mViewerProperties.setPenType(PDFViewContext.PenType.ERASER);
                pdfReader.setStylusViewTool(2, attachable);
            } else {
                pdfReader.mViewerProperties.setPenType(PDFViewContext.PenType.SOFT);
                pdfReader.setStylusViewTool(1, false);
                applyPenPaintProperties();
            }
        }

        mPenEraseButton.setImageDrawable(
                ContextCompat.getDrawable(
                        reader.getActivity(),
                        mEraseActivated
                                ? R.drawable.mosdk_hc_eraser_active
                                : R.drawable.mosdk_hc_eraser_white));
    }

    @Override
    public void handleInternalEvent(String event, Bundle data) {
        super.handleInternalEvent(event, data);
        // An event arriving without a bundle is ignored, though the bundle's content is never
        // read. The width event opens the width menu and then re-applies the paint settings.
        if (data != null) {
            if ("InternalEvent.OptShowPenColorChooser".equals(event)) {
                showColorPicker();
            } else if ("InternalEvent.OptShowPenWidthChooser".equals(event)) {
                showPenWidthList();
                applyPenPaintProperties();
            }
        }
    }

    @Override
    public void hide() {
        // The offsets use the views' current size: the strip sits one height above its place and
        // the picker one width to the left, fully transparent. The show animations start from
        // there.
        mPenSetupView.setTranslationY(-mPenSetupView.getHeight());
        mPenColorPickLayout.setTranslationX(-mPenColorPickLayout.getWidth());
        mPenColorPickLayout.setAlpha(0);
        visibilityGone(mPenSetupRootView, mPenSetupView, mPenColorPickLayout);
        mVisible = false;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void resetPenEraserMode() {
        // Resets only the button's tag and icon; mEraseActivated and the reader's stylus tool keep
        // their current values.
        mPenEraseButton.setTag(Boolean.FALSE);
        mPenEraseButton.setImageDrawable(ContextCompat.getDrawable(reader.getActivity(), R.drawable.mosdk_hc_eraser_white));
    }

    @Override
    public void show() {
        applyRootViewTheme();
        // The strip becomes visible at its hidden offset and slides down to 0 over 300 ms with a
        // decelerating curve.
        visibilityShow(mPenSetupRootView, mPenSetupView);
        mPenSetupView.animate().translationY(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mVisible = true;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The saved tool and color are restored as the slide begins, before
                        // mVisible turns true.
                        loadPenConfigs();
                        visibilityShow(mPenClearButton);
                    }
                }).start();
    }

    private void createPenColorPickSetupView() {
        mColorPicker = reader.findViewById(R.id.picker);
        SVBar svBar = reader.findViewById(R.id.svbar);
        OpacityBar opacityBar = reader.findViewById(R.id.opacitybar);
        SaturationBar saturationBar = reader.findViewById(R.id.saturationbar);
        ValueBar valueBar = reader.findViewById(R.id.valuebar);

        mColorPicker.addSVBar(svBar);
        mColorPicker.addOpacityBar(opacityBar);
        mColorPicker.addSaturationBar(saturationBar);
        mColorPicker.addValueBar(valueBar);

        int presetColorIndex;
        // The start color comes from two preferences. A palette index of 0 or more is resolved
        // into a color resource. An index of -1 means a custom color is kept under the Ext key,
        // whose Integer.MIN_VALUE default means none was saved, so black is used. After this block
        // the variable holds a color, not an index.
        if ((presetColorIndex = reader.getIntPreference("MOSDKUIConfigs.FreeDrawPenColor", -1)) < 0) {
            presetColorIndex = reader.getIntPreference("MOSDKUIConfigs.FreeDrawPenColorExt", Integer.MIN_VALUE);
            if (presetColorIndex == Integer.MIN_VALUE) {
                presetColorIndex = Color.BLACK;
            }
        } else {
            int resId = PenColorViewAdapter.getColorByIndex(presetColorIndex);
            presetColorIndex = ContextCompat.getColor(reader.getActivity(), resId);
        }
        mColorPicker.setColor(presetColorIndex);
        mColorPicker.setOldCenterColor(presetColorIndex);
        mColorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Any change in the picker stores index -1 before the custom color, so the next
                // setup or loadPenConfigs takes the Ext branch.
                reader.saveIntPreference("MOSDKUIConfigs.FreeDrawPenColor", -1);
                reader.saveIntPreference("MOSDKUIConfigs.FreeDrawPenColorExt", color);
                setPenColor(color);
                applyPenBgOnColorChanged();
            }
        });

        mPenColorPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the animation starts, and both showColorPicker and
                // hideColorPicker clear it when their animation ends.
                if (!mPickerInViewAnimation) {
                    mPickerInViewAnimation = true;
                    if (mPenColorPickLayout.getVisibility() == View.VISIBLE) {
                        hideColorPicker();
                    } else {
                        showColorPicker();
                    }
                }
            }
        });
    }

    private void createPenColorSetupView() {
        mPenColorSetupView = mPenSetupView.findViewById(R.id.pen_color_view);
        // A horizontal palette list whose items snap to the start edge.
        mPenColorSetupView.setLayoutManager(new LinearLayoutManager(reader.getActivity(), RecyclerView.HORIZONTAL, false));
        mColorViewAdapter = new PenColorViewAdapter();
        mPenColorSetupView.setAdapter(mColorViewAdapter);

        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);
        gravitySnapHelper.attachToRecyclerView(mPenColorSetupView);

        mColorViewAdapter.setCallback(new OnColorSelectedCallback() {
            @Override
            public void onColorSelected(int position) {
                // Without a page context the selection is dropped and nothing is saved. Otherwise
                // it saves the palette index, not the color. It also switches the ink tool to
                // BRUSH, keeps the picker in step, scrolls the swatch into view and re-highlights
                // the tool wrapper.
                RhPDFPageContext pageContext = reader.getPageContext();
                if (pageContext != null) {
                    int resId = PenColorViewAdapter.getColorByIndex(position);
                    int color = ContextCompat.getColor(reader.getActivity(), resId);
                    pageContext.setFreeDrawColor(color);
                    mColorPicker.setColor(color);
                    reader.saveIntPreference("MOSDKUIConfigs.FreeDrawPenColor", position);
                    pageContext.changeInkTool(InkTool.ToolType.BRUSH);
                    mPenColorSetupView.smoothScrollToPosition(position);
                    applyPenPaintProperties();
                    applyPenBgOnColorChanged();
                }
            }
        });

        // The saved selection is restored after a 200 delay; an index of -1 for a custom color is
        // passed on unchanged.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int colorIndex = reader.getIntPreference(
                        "MOSDKUIConfigs.FreeDrawPenColor",
                        -1);
                mColorViewAdapter.setSelectedColor(colorIndex);
            }
        }, 200);
    }

    /**
     * Highlights the saved tool's wrapper with the current draw color: preference 0 picks the pen
     * wrapper, any other value the pencil wrapper. The other wrapper is left as it is.
     */
    private void applyPenBgOnColorChanged() {
        int presetPenTool = reader.getIntPreference("MOSDKUIConfigs.FreeDrawPenTool", 0);
        LinearLayout targetView = presetPenTool == 0 ? mPenView : mPencilView;
        RhPDFPageContext pageContext = reader.getPageContext();
        if (pageContext != null) {
            targetView.setBackgroundColor(pageContext.getFreeDrawColor());
        }
    }

    private void createPenLineSetupView() {
        // The stored width is shown divided by 10 as a percentage with at least two decimals. The
        // default 8 gives 0.8, shown as 80.00% in an English locale.
        mNumberFormat = NumberFormat.getPercentInstance(Locale.getDefault());
        mNumberFormat.setMinimumFractionDigits(2);

        final TextView lineLabel = mPenSetupView.findViewById(R.id.pen_line_val);
        lineLabel.setText(mNumberFormat.format(getPresetLineVal() / (float) 10));
        mPenLinePickBtn = mPenSetupView.findViewById(R.id.pen_line_button);

        mLinesPopupMenu = new PopupMenu(reader.getActivity(), mPenLinePickBtn);
        mLinesPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Ids 1 to 4 set fixed widths 5, 10, 15 and 20. Ids 5 and 6 step by 5 and clamp to
                // 5..50, so 48 becomes 50 and 8 becomes 5. Id 7, or any other id, keeps the
                // current width but still saves and re-applies it.
                int value = getPresetLineVal();
                int itemId = menuItem.getItemId();
                switch (itemId) {
                    case 1:
                        value = 5;
                        break;
                    case 2:
                        value = 10;
                        break;
                    case 3:
                        value = 15;
                        break;
                    case 4:
                        value = 20;
                        break;
                    case 5:
                        value = Math.min(50, value + 5);
                        break;
                    case 6:
                        value = Math.max(5, value - 5);
                        break;
                    default:
                        break;
                }

                // The width is saved even without a page context, so it still applies the next
                // time the paint is set.
                RhPDFPageContext pageContext = reader.getPageContext();
                if (pageContext != null) {
                    pageContext.setFreeDrawWidth(value);
                }
                reader.saveIntPreference("MOSDKUIConfigs.FreeDrawPenWidth", value);
                applyPenPaintProperties();

                // The label is read back from the preference just saved, so it always matches the
                // stored width.
                lineLabel.setText(mNumberFormat.format(getPresetLineVal() / (float) 10));
                return true;
            }
        });

        View.OnClickListener chooseLineListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before adding means repeated opens never duplicate the items.
                Menu rootMenu = mLinesPopupMenu.getMenu();
                rootMenu.clear();
                rootMenu.add(1, 1, 1, "0.5");
                rootMenu.add(1, 2, 2, "1.0");
                rootMenu.add(1, 3, 3, "1.5");
                rootMenu.add(1, 4, 4, "2.0");
                rootMenu.add(1, 5, 5, "增加笔宽 / +");
                rootMenu.add(1, 6, 6, "减小笔宽 / -");
                rootMenu.add(1, 7, 7, "预设的笔宽");

                mLinesPopupMenu.show();
            }
        };

        lineLabel.setOnClickListener(chooseLineListener);
        mPenLinePickBtn.setOnClickListener(chooseLineListener);
        // A tap on the strip itself also opens the width menu.
        mPenSetupView.setOnClickListener(chooseLineListener);
    }

    /**
     * Pushes the saved tool and width, plus the page context's color, to the stylus view. Tool
     * preference 0 (pen) selects stylus tool 1; any other value selects tool 0. The stroke width
     * is the saved width divided by 3 and rounded: 8 gives 3, 5 gives 2 and 50 gives 17. The
     * reader view and the page context must both exist when this is called.
     */
    public void applyPenPaintProperties() {
        PDFReader pdfReader = reader.getReaderView();
        int presetPenTool = reader.getIntPreference("MOSDKUIConfigs.FreeDrawPenTool", 0);
        if (presetPenTool == 0) {
            pdfReader.setStylusViewTool(1, false);
        } else {
            pdfReader.setStylusViewTool(0, false);
        }

        RhPDFPageContext pageContext = reader.getPageContext();
        int color = pageContext.getFreeDrawColor();
        pdfReader.setStylusViewPaintOptions(Math.round(getPresetLineVal() / (float) 3), color);
    }

    private void createPenToolSetupView() {
        mPenBtn = mPenSetupView.findViewById(R.id.mosdk_pen);
        mPencilBtn = mPenSetupView.findViewById(R.id.mosdk_pencil);
        mPenView = mPenSetupView.findViewById(R.id.mosdk_pen_wrapper);
        mPencilView = mPenSetupView.findViewById(R.id.mosdk_pencil_wrapper);

        View.OnClickListener penOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the pen first leaves eraser mode. It then highlights the pen wrapper,
                // clears the pencil highlight, switches the ink tool to LINEAR and saves tool
                // preference 0.
                applyEraseButtonAction(false, false);

                RhPDFPageContext pageContext = reader.getPageContext();
                if (pageContext != null) {
                    int color = pageContext.getFreeDrawColor();
                    mPenView.setBackgroundColor(color);
                    mPencilView.setBackgroundResource(R.color.mosdk_transparent_view_bg);
                    pageContext.changeInkTool(InkTool.ToolType.LINEAR);
                }
                PDFReader pdfReader = reader.getReaderView();
                if (pdfReader != null) {
                    pdfReader.setStylusViewTool(1, false);
                }
                applyPenPaintProperties();
                reader.saveIntPreference("MOSDKUIConfigs.FreeDrawPenTool", 0);
            }
        };
        mPenView.setOnClickListener(penOnClickListener);
        mPenBtn.setOnClickListener((penOnClickListener));
        View.OnClickListener pencilOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pencil mirrors the pen: it leaves eraser mode, swaps the highlights,
                // switches the ink tool to BRUSH, sets stylus tool 0 and saves tool preference 1.
                applyEraseButtonAction(false, false);
                mPenView.setBackgroundResource(R.color.mosdk_transparent_view_bg);
                RhPDFPageContext pageContext = reader.getPageContext();
                if (pageContext != null) {
                    int color = pageContext.getFreeDrawColor();
                    mPencilView.setBackgroundColor(color);
                    pageContext.changeInkTool(InkTool.ToolType.BRUSH);
                }
                PDFReader pdfReader = reader.getReaderView();
                if (pdfReader != null) {
                    pdfReader.setStylusViewTool(0, false);
                }
                applyPenPaintProperties();
                reader.saveIntPreference("MOSDKUIConfigs.FreeDrawPenTool", 1);

            }
        };
        mPencilView.setOnClickListener(pencilOnClickListener);
        mPencilBtn.setOnClickListener(pencilOnClickListener);
    }

    /**
     * A width of 8 is used until one is saved.
     */
    private int getPresetLineVal() {
        return reader.getIntPreference("MOSDKUIConfigs.FreeDrawPenWidth", 8);
    }

    private void hideColorPicker() {

        // Fades the picker out and slides it one width to the left over 300 ms. Only at the end is
        // it made gone and the animation flag cleared.
        mPenColorPickLayout.animate().alpha(0)
                .translationX(-mPenColorPickLayout.getWidth())
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        visibilityGone(mPenColorPickLayout);
                        mPickerInViewAnimation = false;
                    }
                }).start();
    }

    private boolean isColorPickerVisible() {
        return mPenColorPickLayout.getVisibility() == View.VISIBLE;
    }

    public void loadPenConfigs() {
        View penView = mPenBtn;
        // Each opening forces the tool preference back to the pen (0), then posts a tap on the pen
        // button after 200 ms. The pen handler turns the eraser off and applies the pen setup.
        int lastSelectedPenTool = reader.getIntPreference("MOSDKUIConfigs.FreeDrawPenTool", 0);
        if (lastSelectedPenTool != 0) {
            reader.saveIntPreference("MOSDKUIConfigs.FreeDrawPenTool", 0);
        }
        penView.postDelayed(new Runnable() {
            @Override
            public void run() {
                penView.performClick();
            }
        }, 200);

        /*
          加载上一次保存过的画笔颜色设置
         */
        final int lastSelectedColorIndex = reader.getIntPreference("MOSDKUIConfigs.FreeDrawPenColor", -1);
        // The color follows the same index, Ext, then black rule as the picker setup. A palette
        // index also selects its swatch.
        if (lastSelectedColorIndex >= 0) {
            int resId = PenColorViewAdapter.getColorByIndex(lastSelectedColorIndex);
            setPenColor(ContextCompat.getColor(reader.getActivity(), resId));
            mColorViewAdapter.setSelectedColor(lastSelectedColorIndex);
            // The scroll waits 500 ms, likely so the list has laid out its items first.
            mPenColorSetupView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPenColorSetupView.smoothScrollToPosition(lastSelectedColorIndex);
                }
            }, 500);
        } else {
            int lastSelectedColor = reader.getIntPreference("MOSDKUIConfigs.FreeDrawPenColorExt", Integer.MIN_VALUE);
            if (lastSelectedColor == Integer.MIN_VALUE) {
                lastSelectedColor = Color.BLACK;
            }
            setPenColor(lastSelectedColor);
        }
    }

    private void showColorPicker() {
        // Does nothing if the panel is already visible or the UI specification hides setup views.
        // Otherwise the panel is made visible first, then fades and slides in over 300 ms.
        if (mPenColorPickLayout.getVisibility() != View.VISIBLE) {
            if (!hideSetupView()) {
                visibilityShow(mPenColorPickLayout);
                mPenColorPickLayout.animate().alpha(1).translationX(0)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mPickerInViewAnimation = false;
                            }
                        }).start();
            }
        }
    }

    /**
     * Opens the width menu by simulating a tap on the width button, unless the specification hides
     * setup views.
     */
    private void showPenWidthList() {
        if (!hideSetupView()) {
            mPenLinePickBtn.performClick();
        }
    }

    /**
     * Stores the color in the page context when one exists and always pushes it to the stylus view
     * with the saved width.
     */
    public void setPenColor(int color) {
        RhPDFPageContext pageContext = reader.getPageContext();
        if (pageContext != null) {
            pageContext.setFreeDrawColor(color);
        }
        PDFReader pdfReader = reader.getReaderView();
        // The stored width is divided by 3 and rounded, as in applyPenPaintProperties. The reader
        // view must not be null when this is called.
        pdfReader.setStylusViewPaintOptions(Math.round(getPresetLineVal() / (float) 3), color);
    }

    /**
     * Saves the width and re-applies the paint; the width label is not refreshed here, since only
     * the menu handler updates it.
     */
    public void setPenWidth(int width) {
        reader.saveIntPreference("MOSDKUIConfigs.FreeDrawPenWidth", width);
        applyPenPaintProperties();
    }

    public boolean isEraseActivated() {
        return mEraseActivated;
    }

    /**
     * Nothing is released here; the views and listeners stay attached.
     */
    @Override
    public void destroy() {

    }

    @Override
    public PenConfigurationView getPenSetupView() {
        return this;
    }
}
