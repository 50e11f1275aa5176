/*
 * Declares a single no-argument callback, onWaitDone, that implementers must provide.
 */
package com.velnevel.android2.tasks;

public interface IWaiterTaskClient {
	public void onWaitDone();
}
