// Stand-in for the player SDK's media controller type (com.valsaro.base.widget.MediaController),
// which SystemVideoView only keeps.
package com.valsaro.base.widget;

public interface MediaController {
}
