/*
 * The video screen's presenter type; it declares no methods.
 */
package za.co.immedia.alchemy.ui.video.interfaces;

public interface VideoPlaybackPresenter {
}
