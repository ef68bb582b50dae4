/*
 * Declares encode to EncodedSample and decode to DecodedFrame over raw byte arrays.
 */
package com.talmerex.camerarecorder;

public interface Codec {

    public abstract EncodedSample encode(byte[] input, long timestampInUs, long durationInMs);

    public abstract DecodedFrame decode(byte[] input, long timestampInUs, long durationInMs);
	
}
