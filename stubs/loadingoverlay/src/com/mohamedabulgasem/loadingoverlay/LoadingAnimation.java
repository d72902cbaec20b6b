/*
 * Stand-in for the LoadingAnimation of the loading-overlay library, which no registry serves.
 * Written from the app's calls: a raw image resource and the size it is shown at, in pixels.
 */
package com.mohamedabulgasem.loadingoverlay;

public class LoadingAnimation {

    final int rawRes;
    final int sizePx;

    public LoadingAnimation(int rawRes, int sizePx) {
        this.rawRes = rawRes;
        this.sizePx = sizePx;
    }
}
