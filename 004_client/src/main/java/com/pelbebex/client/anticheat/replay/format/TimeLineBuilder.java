/*
 * A single-method contract that produces a TimeLine, handed out through a factory's getBuilder.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;

public interface TimeLineBuilder {

    TimeLine<?> build();

}
