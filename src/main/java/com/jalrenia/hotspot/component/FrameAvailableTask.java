/*
 * A MediaTask that also listens for SurfaceTexture frames; all four methods, including the frame
 * callback, have empty bodies.
 */
package com.jalrenia.hotspot.component;

import android.graphics.SurfaceTexture;

public class FrameAvailableTask extends MediaTask implements SurfaceTexture.OnFrameAvailableListener
{
    @Override
    public void run() {
    }

    @Override
    public void execute() {
    }

    public void stop() {
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
