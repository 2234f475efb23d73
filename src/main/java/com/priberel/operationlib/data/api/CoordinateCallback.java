package com.priberel.operationlib.data.api;

import java.util.HashMap;

/**
 * The answer to a coordinate conversion: the converted point ("lon", "lat"), or an error; onComplete follows
 * either.
 */
public interface CoordinateCallback {
    void onResult(HashMap<String, String> map);

    void onError();

    void onComplete();
}
