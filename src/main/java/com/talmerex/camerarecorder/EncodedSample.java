package com.talmerex.camerarecorder;

/**
 * Mutable holder for one encoded sample, returned by Codec.encode; it has the same field layout as
 * DecodedFrame.
 */
public class EncodedSample {

    public byte[] data;

    public long timestamp;

    public long duration;

    /**
     * Codec-specific header bytes, kept apart from data; this field may be null when no header was
     * set.
     */
    public byte[] header;

    public long sequence;

    public long flags;
    
	/**
	 * Every field starts at null or zero until it is set explicitly.
	 */
	public EncodedSample() {
	}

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
		// The array is stored without a copy, so the caller must not reuse the buffer while this
		// sample is still in use.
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
