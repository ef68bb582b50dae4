package com.talmerex.camerarecorder;

/**
 * Mutable holder for one decoded frame, returned by Codec.decode; the fields are public, so the
 * accessors add no checks.
 */
public class DecodedFrame {

    /**
     * The array reference is stored as given, so changes made by the caller remain visible through
     * this object.
     */
    public byte[] data;

    /**
     * Codec.decode takes its timestamp in microseconds and its duration in milliseconds; this
     * class does not record which units it holds.
     */
    public long timestamp;

    public long duration;

    public byte[] header;

    public long sequence;

    public long flags;


    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }


    /**
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }


    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }


    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * @return the duration
     */
    public long getDuration() {
        return duration;
    }


    /**
     * @param duration the duration to set
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }


    /**
     * @return the header
     */
    public byte[] getHeader() {
        return header;
    }


    /**
     * @param header the header to set
     */
    public void setHeader(byte[] header) {
        this.header = header;
    }


    /**
     * @return the sequence
     */
    public long getSequence() {
        return sequence;
    }


    /**
     * @param sequence the sequence to set
     */
    public void setSequence(long sequence) {
        this.sequence = sequence;
    }


    /**
     * @return the flags
     */
    public long getFlags() {
        return flags;
    }


    /**
     * @param flags the flags to set
     */
    public void setFlags(long flags) {
        this.flags = flags;
    }

}
