package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdAction;
import com.evtania.app.ofd.api.OfdAnnotationAppearance;
import com.evtania.app.ofd.api.OfdClips;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

/**
 * An element whose content no code of this SDK reads (clips, actions, an annotation's appearance):
 * parse moves the reader past its end tag, so that the caller resumes after it.
 */
class OfdSkippedElement implements OfdClips, OfdAction, OfdAnnotationAppearance {
    private final String name;

    OfdSkippedElement(String name) {
        this.name = name;
    }

    @Override
    public void parse(XMLStreamReader2 reader) throws XMLStreamException {
        int depth = 0;
        while (reader.hasNext()) {
            int event = reader.next();
            if (OfdXmlHelper.stepIn(reader, event, name)) {
                depth++;
            } else if (OfdXmlHelper.stepOut(reader, event, name) && depth-- == 0) {
                break;
            }
        }
    }
}

class OfdClipsImpl extends OfdSkippedElement {
    OfdClipsImpl() {
        super("Clips");
    }
}

class OfdActionImpl extends OfdSkippedElement {
    OfdActionImpl() {
        super("Action");
    }
}

class OfdAnnotationAppearanceImpl extends OfdSkippedElement {
    OfdAnnotationAppearanceImpl() {
        super("Appearance");
    }
}
