/*
 * Receives success, a failure message, or the finish of a serial number check.
 */
package com.priberel.operationlib.model.checksn;

public interface OnCheckSnListener
{
	void onSuccess();

	void onFailed(String message);

	void onFinished();
}
