/*
 * The video screen's view type, adding nothing to BaseView's transitionTo.
 */
package za.co.immedia.alchemy.ui.video.interfaces;

import za.co.immedia.alchemy.ui.base.interfaces.BaseView;

public interface VideoPlaybackView extends BaseView {
}
