package com.priberel.libbase.net;

/**
 * The cloud request callback of the newer generation: the same callback as
 * {@link com.elmelin.common.HttpCallBack} (envelope parsing, E00003 token expiry, error mapping).
 */
public abstract class HttpCallBack<T> extends com.elmelin.common.HttpCallBack<T> {
}
