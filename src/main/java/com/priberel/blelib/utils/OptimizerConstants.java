/*
 * Holds shared int codes: manager roles 1001 and 1002, and install types 1 and 2.
 */
package com.priberel.blelib.utils;

public class OptimizerConstants {


    public static class MANAGER {
        public static int ACCESS = 1001;
        public static int VIEWER = 1002;
    }

    public static int INSTALL_TYPE_1 = 1;
    public static int INSTALL_TYPE_2 = 2;

}
