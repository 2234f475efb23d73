package com.priberel.libbase.net;

/**
 * A request callback whose errors get the app-wide handling (a toast, and the token prompt on
 * E00003): the same callback as {@link com.elmelin.common.HttpGlobalHandlerCallback}.
 */
public abstract class HttpGlobalHandlerCallback<T> extends com.elmelin.common.HttpGlobalHandlerCallback<T> {
}
