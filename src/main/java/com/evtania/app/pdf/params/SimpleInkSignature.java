/*
 * Wraps a list of raw signature pieces and classifies the whole group by scanning its contents. A
 * null list becomes an empty one, so every check returns false. The checks are independent, so one
 * group can count as stamp, image note and text note at once. recycle passes through to each
 * piece.
 */
package com.evtania.app.pdf.params;

import com.evtania.app.pdf.viewer.page.PDFReader;
import com.evtania.app.pdf.viewer.page.model.PageWidget;
import com.evtania.app.pdf.viewer.page.model.RawSignature;
import com.evtania.app.pdf.viewer.page.widget.entity.ImageEntity;
import com.evtania.app.pdf.viewer.page.widget.entity.TextEntity;
import com.evtania.app.utils.InkSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * 由页面部件和注解组成的批注。种类按内容判断：印章部件为印章，注解中是图片的为图片注解，是文字的为文字注解。
 */
public class SimpleInkSignature implements InkSignature {

    private final List<RawSignature> rawSignatures;

    public SimpleInkSignature(List<RawSignature> rawSignatures) {
        // Replacing null with an empty list lets every loop below run without a null check on the
        // list itself.
        this.rawSignatures = rawSignatures == null ? new ArrayList<RawSignature>() : rawSignatures;
    }

    @Override
    public List<RawSignature> getRawSignatures() {
        return rawSignatures;
    }

    @Override
    public boolean isStampSignature() {
        for (RawSignature raw : rawSignatures) {
            // A single V8STAMP widget anywhere in the list is enough; entries of other types are
            // skipped.
            if (raw instanceof PageWidget && PageWidget.WidgetType.V8STAMP.equals(((PageWidget) raw).getType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isImageNoteSignature() {
        for (RawSignature raw : rawSignatures) {
            // instanceof is false for null entries, so null items are skipped without an explicit
            // check.
            if (raw instanceof PDFReader.NoteAnnotation
                    && ((PDFReader.NoteAnnotation) raw).getEntity() instanceof ImageEntity) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isTextNoteSignature() {
        for (RawSignature raw : rawSignatures) {
            if (raw instanceof PDFReader.NoteAnnotation
                    && ((PDFReader.NoteAnnotation) raw).getEntity() instanceof TextEntity) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void recycle() {
        // Recycles every non-null piece in list order; the list itself is kept, so its entries are
        // still reachable afterwards.
        for (RawSignature raw : rawSignatures) {
            if (raw != null) {
                raw.recycle();
            }
        }
    }
}
