/*
 * Callback with three outcomes for a local attachment upload: failure, success, network failure.
 */
package net.telvonix.mdzhaj.util.AttachmentUtil;

public interface OnLocalAttachUploadListener {
    void onFail();
	void onSuccess();
	void onNetworkFail();
}
