package com.evtania.app.ofd.api;

/**
 * Read by no code of this SDK: documents give none (OfdDocumentImpl returns empty arrays and null).
 */
public interface OfdOutlines {
}
