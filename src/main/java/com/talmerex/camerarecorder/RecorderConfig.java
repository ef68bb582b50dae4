/*
 * Package-visible mutable static switches plus an integer build stamp.
 */
package com.talmerex.camerarecorder;

class RecorderConfig {

    protected static boolean enabled = true;
    protected static int buildDate = 20171231;
    protected static boolean verbose = true;
}
