/*
 * Compile-time constant false, so javac drops blocks guarded by it.
 */
package com.talmerex.camerarecorder;

public final class DebugFlags {
    public static final boolean DEBUG = false;
}
