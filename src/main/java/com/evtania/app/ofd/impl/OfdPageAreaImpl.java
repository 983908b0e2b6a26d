/*
 * Holds a page's four boxes as passed in; any may be null, and nothing checks that one lies inside
 * another.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.api.OfdPageArea;

class OfdPageAreaImpl implements OfdPageArea {
    private final OfdBox physical;
    private final OfdBox application;
    private final OfdBox content;
    private final OfdBox bleed;

    /**
     * The order is physical, application, content, bleed; passing them in another order silently
     * swaps what the getters return.
     */
    OfdPageAreaImpl(OfdBox physical, OfdBox application, OfdBox content, OfdBox bleed) {
        this.physical = physical;
        this.application = application;
        this.content = content;
        this.bleed = bleed;
    }

    @Override
    public OfdBox getPhysicalBox() {
        return physical;
    }

    @Override
    public OfdBox getApplicationBox() {
        return application;
    }

    @Override
    public OfdBox getContentBox() {
        return content;
    }

    @Override
    public OfdBox getBleedBox() {
        return bleed;
    }
}
