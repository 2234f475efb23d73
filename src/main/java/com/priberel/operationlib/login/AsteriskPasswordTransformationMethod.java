package com.priberel.operationlib.login;

/**
 * Shows a password as asterisks: the same as the older base's {@link com.priberel.libsungrow.entity.AsteriskPasswordTransformationMethod}.
 */
public class AsteriskPasswordTransformationMethod extends com.priberel.libsungrow.entity.AsteriskPasswordTransformationMethod {
}
