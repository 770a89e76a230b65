/*
 * Carries a list of image strings; the constructor keeps the list itself, not a copy.
 */
package com.unity3d.player.events;

import java.util.List;

public class CacheCrossImagesEvent {
    public List<String> mImageList;

    public CacheCrossImagesEvent(List<String> imageList) {
        this.mImageList = imageList;
    }
}
