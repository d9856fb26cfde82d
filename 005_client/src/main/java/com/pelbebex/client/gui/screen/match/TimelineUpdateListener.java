/*
 * Callback through which screens receive each new timeline entry.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.info.match.MatchTimeline;

public interface TimelineUpdateListener {

    void onAddNewTimeline(MatchTimeline timeline);

}
