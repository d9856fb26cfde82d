/*
 * Declares one hook, ranked$resetWorldCache, taking no arguments and returning nothing.
 */
package com.pelbebex.client.vanillafix;

public interface WorldLeaveWorker {
	void ranked$resetWorldCache();
}
