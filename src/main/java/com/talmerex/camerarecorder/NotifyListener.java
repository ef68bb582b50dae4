package com.talmerex.camerarecorder;

/**
 * 拨流状态回调接口。
 */
public interface NotifyListener {
	/**
	 * 信息回调。
	 *
	 * @param what 事件ID,由{@link CameraTypes}类定义。
	 * @param extra 事件参数
	 */
	boolean onInfo(int what, int extra);

	/**
	 * 错误回调。
	 *
	 * @param what 事件ID,由{@link CameraTypes}类定义。
	 * @param extra 事件参数
	 */
	boolean onError(int what, int extra);
}
