/*
 * Declares one hook for queueing a Runnable as a render task.
 */
package com.pelbebex.client.vanillafix;

public interface RenderTaskQueue {
	void ranked$addRenderTask(Runnable toRun);
}
