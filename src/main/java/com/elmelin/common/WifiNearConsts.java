/*
 * Holds constant key strings, grouped under the nested SP_KEY class.
 */
package com.elmelin.common;

public class WifiNearConsts {

    public static class SP_KEY{

        public static final String IS_REMOTE_LOGIN = "is_remote_login";
    }

}
