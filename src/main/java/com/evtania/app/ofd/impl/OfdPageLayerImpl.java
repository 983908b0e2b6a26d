/*
 * Collects one layer's image, text and path objects in three lists, each in the order the objects
 * were added; each getter copies its list into a new array, so changing that array leaves the
 * layer unchanged.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdImageObject;
import com.evtania.app.ofd.api.OfdPage;
import com.evtania.app.ofd.api.OfdPathObject;
import com.evtania.app.ofd.api.OfdTextObject;

import java.util.ArrayList;
import java.util.List;

class OfdPageLayerImpl implements OfdPage.PageLayer {
    private final int id;
    /**
     * Kinds are kept apart, so the layer does not record whether an image came before or after a
     * given text or path object.
     */
    private final List<OfdImageObject> images = new ArrayList<>();
    private final List<OfdTextObject> texts = new ArrayList<>();
    private final List<OfdPathObject> paths = new ArrayList<>();

    OfdPageLayerImpl(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void addImageObject(OfdImageObject imageObject) {
        images.add(imageObject);
    }

    @Override
    public void addTextObject(OfdTextObject textObject) {
        texts.add(textObject);
    }

    @Override
    public void addPathObject(OfdPathObject pathObject) {
        paths.add(pathObject);
    }

    @Override
    public OfdImageObject[] getImageObjects() {
        return images.toArray(new OfdImageObject[0]);
    }

    @Override
    public OfdTextObject[] getTextObjects() {
        return texts.toArray(new OfdTextObject[0]);
    }

    @Override
    public OfdPathObject[] getPathObjects() {
        return paths.toArray(new OfdPathObject[0]);
    }
}
