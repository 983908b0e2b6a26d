/*
 * Holds the values read from a document's CommonData, all fixed at construction: the MaxUnitID and
 * the paths of the public resource, document resource and template page files.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdCommonData;

class OfdCommonDataImpl implements OfdCommonData {
    private final int maxUnitId;
    private final String publicResource;
    private final String documentResource;
    private final String templatePage;

    /**
     * Values are stored as given, with no check, so a null path reaches callers unchanged.
     */
    OfdCommonDataImpl(int maxUnitId, String publicResource, String documentResource, String templatePage) {
        this.maxUnitId = maxUnitId;
        this.publicResource = publicResource;
        this.documentResource = documentResource;
        this.templatePage = templatePage;
    }

    @Override
    public int getMaxUnitId() {
        return maxUnitId;
    }

    @Override
    public String getPublicResource() {
        return publicResource;
    }

    @Override
    public String getDocumentResource() {
        return documentResource;
    }

    @Override
    public String getTemplatePage() {
        return templatePage;
    }
}
