/*
 * One-shot completion handler. When playback ends, it detaches itself from the wrapped
 * VideoPlayer's MediaPlayer, then forwards the event to the optional delegate listener.
 */
package com.didi.security.diface.bioassay;

import android.media.MediaPlayer;

class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoPlayer videoPlayer;

    public final MediaPlayer.OnCompletionListener completionListener;

    public VideoPlayerCompletionListener(VideoPlayer videoPlayer, MediaPlayer.OnCompletionListener completionListener) {
        this.videoPlayer = videoPlayer;
        this.completionListener = completionListener;
    }


    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Cleared first so that a later clip on the same player does not fire this listener again.
        videoPlayer.player.setOnCompletionListener(null);
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }
}
