/*
 * Callback with three outcomes for an attachment sync: failure, success, network failure.
 */
package net.telvonix.mdzhaj.util.AttachmentUtil;

public interface OnNetAttachSyncListener {

	void onFail();

	void onSuccess();

	void onNetworkFail();

}
