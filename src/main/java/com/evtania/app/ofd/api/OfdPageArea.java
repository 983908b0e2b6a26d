package com.evtania.app.ofd.api;

/**
 * A page's Area: its physical, application, content and bleed boxes; a box the page leaves out is null.
 */
public interface OfdPageArea {
    OfdBox getPhysicalBox();

    OfdBox getApplicationBox();

    OfdBox getContentBox();

    OfdBox getBleedBox();
}
