/*
 * Callback that receives one value; Communicator passes null to it when a request fails.
 */
package com.ralvirex.premium.taxipro.model.entities;

public interface Action<T> {
	void run(T value);
}
