/*
 * Runs the panel where the user types a text note and chooses its color, size, border and
 * timestamp, copying each choice onto a FreeTextSignatureView preview. createInternal binds the
 * views, wires the listeners, sets the preview defaults and then hides the panel.
 * showFreeTextEditView and dismissFreeTextEditView slide the panel in and out. Insert asks the
 * preview to render itself to a trimmed bitmap in the background. The callback stores that bitmap
 * as the page context's pending note image, hides the panel and tells the user to tap the page;
 * Cancel returns the reader to VIEW and dismisses.
 */
package com.evtania.app.pdf.viewer.component.freetext;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.textfield.TextInputEditText;
import com.evtania.app.R;
import com.evtania.app.pdf.params.PDFDigitalNoteText;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.listener.ViewDisallowTouchListener;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;
import com.evtania.app.support.callback.ResultCallback;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.utils.UIHelper;

/**
 * PDF 文字批注编辑视图
 */
public class FreeTextSignatureEditView extends SubView {

    /**
     * Every other view is looked up inside this root, and its visibility is what isVisible
     * reports.
     */
    private FrameLayout mFreeTextRoot;
    private TextInputEditText mTextInput;
    /**
     * Live preview whose color, size, flags and timestamp are read back when the note is inserted.
     */
    private FreeTextSignatureView mTextView;
    private AppCompatTextView mTextSizeTrigger; // popup trigger
    private AppCompatTextView mTextColorTrigger; // popup trigger
    /**
     * Each popup menu is built once, but its items are cleared and re-added on every trigger
     * click.
     */
    private PopupMenu mSizesPopupMenu;
    private PopupMenu mColorsPopupMenu;
    private AppCompatCheckBox mDrawBorderCheckBox;
    private AppCompatCheckBox mDrawTimestampCheckBox;

    public FreeTextSignatureEditView(final RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.FREE_TEXT_SIGNATURE_EDITOR;
    }

    @Override
    protected void createInternal() {
        mFreeTextRoot = reader.findViewById(R.id.freetext_editor_layout);
        mTextInput = mFreeTextRoot.findViewById(R.id.mosdk_annotation_text_input);
        mTextView = mFreeTextRoot.findViewById(R.id.mosdk_annotation_text_view);
        mTextSizeTrigger = mFreeTextRoot.findViewById(R.id.mosdk_annotation_size_popup_trigger);
        mTextColorTrigger = mFreeTextRoot.findViewById(R.id.mosdk_annotation_color_popup_trigger);
        mDrawBorderCheckBox = mFreeTextRoot.findViewById(R.id.mosdk_annotation_draw_border_checkbox);
        mDrawTimestampCheckBox = mFreeTextRoot.findViewById(R.id.mosdk_annotation_draw_timestamp_checkbox);

        mFreeTextRoot.setOnTouchListener(new ViewDisallowTouchListener());

        mFreeTextRoot.findViewById(R.id.mosdk_annotation_action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel switches the page back to VIEW mode and hides the panel without producing
                // a bitmap or note.
                reader.setPageViewType(RhPDFPageViewType.VIEW);
                dismissFreeTextEditView();
            }
        });
        mFreeTextRoot.findViewById(R.id.mosdk_annotation_action_insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert does not hide the panel right away; the panel is hidden only when the
                // asynchronous bitmap callback succeeds.
                setupNoteText();
            }
        });

        // The placeholder is set before the watcher is attached, so it does not reach
        // afterTextChanged; the preview gets the same text separately at setup.
        mTextInput.setText(getString(R.string.mosdk_text_annotation_placeholder));
        mTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String param = s.toString();
                // When validString rejects the typed text, only the preview falls back to the
                // placeholder; the input keeps the raw text, which setupNoteText reads.
                if (!StringUtils.validString(param)) {
                    param = getString(R.string.mosdk_text_annotation_placeholder);
                }
                mTextView.setDemoText(param);
            }
        });
        mDrawBorderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTextView.setDrawBorder(isChecked);
            }
        });
        mDrawTimestampCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTextView.setDrawTimestamp(isChecked);
            }
        });

        createTextColorSetupView();
        createTextSizeSetupView();

        // These match the size menu's default branch (16dp, gap index 1) and replace the preview's
        // own 32dp starting size.
        mTextView.setDemoTextSize(UIHelper.convertDpToPx(16),1);
        mTextView.setDemoText(getString(R.string.mosdk_text_annotation_placeholder));
        mTextView.setDemoTextColor(Color.DKGRAY);
        // Typeface.createFromAsset throws a RuntimeException if this asset cannot be loaded, which
        // would abort createInternal before the panel is hidden.
        Typeface demoTextTypeface = android.graphics.Typeface.createFromAsset(reader.getAssets(),"fonts/mosdk_simsun_gb2312.ttf");
        mTextView.setDemoTypeface(demoTextTypeface);

        // The panel starts gone and appears only through showFreeTextEditView.
        visibilityGone(mFreeTextRoot);
    }

    /**
     * 创建文字颜色设置弹出窗口
     */
    private void createTextColorSetupView() {
        // setup popup menu
        mColorsPopupMenu = new PopupMenu(reader.getActivity(), mTextColorTrigger);
        // Item ids come from the trigger's rebuild below; id 1 and any unknown id fall through to
        // the red default, while id 5 (labelled purple) maps to MAGENTA.
        mColorsPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item != null) {
                    int itemId = item.getItemId();
                    int color = Color.RED;
                    switch (itemId) {
                        case 2:
                            color = Color.BLACK;
                            break;
                        case 3:
                            color = Color.BLUE;
                            break;
                        case 4:
                            color = Color.YELLOW;
                            break;
                        case 5:
                            color = Color.MAGENTA;
                            break;
                        case 6:
                            color = Color.DKGRAY;
                            break;
                        default:
                            break;
                    }
                    mTextView.setDemoTextColor(color);
                }
                // Returns true to consume the click even when the item is null.
                return true;
            }
        });

        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is cleared first so repeated clicks do not pile up duplicate items; ids
                // 1 to 6 match the switch cases above.
                Menu menu = mColorsPopupMenu.getMenu();
                menu.clear();
                menu.add(Menu.FIRST, 1, 1, getString(R.string.mosdk_color_red));
                menu.add(Menu.FIRST, 2, 2, getString(R.string.mosdk_color_black));
                menu.add(Menu.FIRST, 3, 3, getString(R.string.mosdk_color_blue));
                menu.add(Menu.FIRST, 4, 4, getString(R.string.mosdk_color_yellow));
                menu.add(Menu.FIRST, 5, 5, getString(R.string.mosdk_color_purple));
                menu.add(Menu.FIRST, 6, 6, getString(R.string.mosdk_color_gray));
                mColorsPopupMenu.show();
            }
        };
        // set up listener
        mTextColorTrigger.setOnClickListener(clicker);
    }

    /**
     * 创建文字大小设置弹出窗口
     */
    private void createTextSizeSetupView() {
        // setup popup menu
        mSizesPopupMenu = new PopupMenu(reader.getActivity(), mTextSizeTrigger);
        // Id 1 or an unknown id gives 16dp with gap 1, id 2 gives 24dp with gap 2, and id 3 gives
        // 32dp with gap 3. The gap index multiplies the border padding in the preview.
        mSizesPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item != null) {
                    int itemId = item.getItemId();
                    int textSizeDp = 16;
                    int fixedGap = 1;
                    switch (itemId) {
                        case 2:
                            textSizeDp = 24;
                            fixedGap = 2;
                            break;
                        case 3:
                            textSizeDp = 32;
                            fixedGap = 3;
                            break;
                        default:
                            break;
                    }
                    // setDemoTextSize ignores pixel sizes outside 12 to 200. On a screen where the
                    // chosen dp converts to more than 200px, the pick is dropped and the previous
                    // size and gap stay.
                    mTextView.setDemoTextSize(UIHelper.convertDpToPx(textSizeDp),fixedGap);
                }
                return true;
            }
        });

        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is rebuilt on each click, as the color menu is, so ids 1 to 3 always
                // match the switch.
                Menu menu = mSizesPopupMenu.getMenu();
                menu.clear();
                menu.add(Menu.FIRST, 1, 1, getString(R.string.mosdk_text_annotation_match_screen_dpi));
                menu.add(Menu.FIRST, 2, 2, getString(R.string.mosdk_text_annotation_size_small));
                menu.add(Menu.FIRST, 3, 3, getString(R.string.mosdk_text_annotation_size_max));
                mSizesPopupMenu.show();
            }
        };
        // set up listener
        mTextSizeTrigger.setOnClickListener(clicker);
    }

    /**
     * 显示文字批注编辑窗口
     */
    public void showFreeTextEditView() {
        // A panel that is off its resting position is moved fully below its height and made
        // transparent, so the animation slides and fades it in. At translation 0 it animates from
        // where it already is.
        if (mFreeTextRoot.getTranslationY() != 0) {
            mFreeTextRoot.setTranslationY(mFreeTextRoot.getHeight());
            mFreeTextRoot.setAlpha(0);
        }
        visibilityShow(mFreeTextRoot);
        mFreeTextRoot.animate().setInterpolator(new DecelerateInterpolator()).translationY(0).alpha(1).start();
        // Redraws the preview shortly after the panel shows. Each draw also reformats the
        // timestamp to the current time.
        mTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextView.invalidate();
            }
        }, 20);
    }

    /**
     * 收起文字批注编辑窗口
     */
    public void dismissFreeTextEditView() {
        // Leaves the panel below its height and transparent, which makes the next
        // showFreeTextEditView slide in.
        mFreeTextRoot.setTranslationY(mFreeTextRoot.getHeight());
        mFreeTextRoot.setAlpha(0);
        visibilityGone(mFreeTextRoot);
    }

    /**
     * 判断自由文字批注窗口是否在显示
     * @return true/false
     */
    @Override
    public boolean isVisible() {
        // Only VISIBLE counts; GONE and INVISIBLE both return false.
        return mFreeTextRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * The bitmap comes back already trimmed by the preview's background task, and this callback
     * runs on the main thread.
     */
    private void setupNoteText() {
        ResultCallback<Bitmap> callback = new ResultCallback<Bitmap>() {
            @Override
            public void callback(Bitmap bitmap) {
                reader.getPageContext().setPendingNoteImage(bitmap);
                Editable s = mTextInput.getText();
                // The placeholder is used only when getText returns null; an empty field gives
                // empty content here, although the preview shows the placeholder.
                String content = getString(R.string.mosdk_text_annotation_placeholder);
                if (s != null) {
                    content = s.toString();
                }

                PDFDigitalNoteText digitalNote =  new PDFDigitalNoteText();
                digitalNote.setText(content);
                digitalNote.setTextColor(mTextView.getDemoTextColor());
                digitalNote.setTextSize(mTextView.getDemoTextSize());
                // This is the string formatted during the preview's most recent draw with
                // timestamps on; it stays empty if no such draw ran.
                digitalNote.setTimestamp(mTextView.getDemoTextTimeStamp());
                digitalNote.setDrawnBorder(mTextView.isDrawBorder());
                digitalNote.setDrawnTimestamp(mTextView.isDrawTimestamp());
                digitalNote.setAppearance(bitmap);

                visibilityGone(mFreeTextRoot);
                // After hiding, a toast tells the user to click the page to add the note.
                reader.toast(R.string.mosdk_annotation_click_to_add);
            }

            @Override
            public void error(Throwable err) {
                // The error argument can be null, because the preview reports a failed or skipped
                // trim without a Throwable.
                reader.toast("生成文字批注失败");
            }
        };
        // The preview must already be laid out, because the bitmap is created at the view's
        // current width and height.
        mTextView.getDemoTextBitmap(callback);
    }

    private String getString(int res) {
        return reader.getString(res);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }
}
