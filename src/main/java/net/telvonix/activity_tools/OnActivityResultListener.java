/*
 * Callback that receives an activity result's request code, result code and data.
 */
package net.telvonix.activity_tools;

import android.content.Intent;

/**
* @Description: ActivityResult监听接口
*/
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
