/*
 * Single-method provider of a VideoController.
 */
package ads.adapter;

import ads.video.VideoController;

public interface VideoControllerProvider {
    VideoController getVideoController();
}
