/*
 * Receives a converted coordinate as a string map, a failure, then completion.
 */
package com.priberel.operationlib.model.registerps;

import java.util.HashMap;

public interface OnGPRSConvertListener {

    void convertSuccess(HashMap<String,String> latLong);

    void convertFailed();

    void onComplete();
}
