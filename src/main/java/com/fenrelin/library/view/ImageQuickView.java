/*
 * Thin ImageViewer subclass that passes its builder configuration straight through.
 */
package com.fenrelin.library.view;

import com.stfalcon.frescoimageviewer.ImageViewer;

public class ImageQuickView extends ImageViewer {

    public ImageQuickView(Builder configuration) {

        super(configuration);
    }
}
