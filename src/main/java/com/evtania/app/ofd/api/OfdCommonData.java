package com.evtania.app.ofd.api;

/**
 * A document's CommonData: its MaxUnitID and the paths of its public and document resource files.
 */
public interface OfdCommonData {
    int getMaxUnitId();

    String getPublicResource();

    String getDocumentResource();

    String getTemplatePage();
}
