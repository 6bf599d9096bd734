package net.telvonix.mdzhaj.netfile.entity;

/**
 *
 * 文件状态
 *
 */
public class FileUpDownState {

	/**
	 * 初始状态
	 */
	public static final int STATE_NONE = 0;
	/**
	 * 下载中
	 */
	public static final int STATE_DOWNLOADING = 2;
	/**
	 * 暂停
	 */
	public static final int STATE_SUSPEND = 3;
	/**
	 * 等待
	 */
	public static final int STATE_WATTING = 4;
	/**
	 * 下载失败
	 */
	public static final int STATE_FAIL = 5;
	/**
	 * 下载成功
	 */
	public static final int STATE_SUCCESS = 6;
	/**
	 * 可开始下载
	 */
	public static final int STATE_START = 7;
	/**
	 * 下载删除
	 */
	public static final int STATE_DELETE = 8;

}
