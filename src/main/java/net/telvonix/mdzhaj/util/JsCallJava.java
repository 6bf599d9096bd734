/*
 * Bridge object bound to a WebViewActivity; funFromAndroid receives JSON messages from page script
 * and acts on their "flag" value.
 */
package net.telvonix.mdzhaj.util;

import android.content.Intent;

import net.telvonix.mdzhaj.ui.webview.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallJava {
    WebViewActivity activity;
    public JsCallJava(WebViewActivity mContxt){
        activity=mContxt;
    }
    public void funFromAndroid(String jsonStr){
        try {
            JSONObject json = new JSONObject(jsonStr);
            // "close" finishes the activity and "attach" opens FileCheck with the name and url;
            // other flags are ignored. Malformed JSON or a missing key lands in the catch.
            String val = json.get("flag").toString();
            if (val.equals("close")){
                activity.finish();
            }else if (val.equals("attach")){
                String name = json.get("name").toString();
                String url = json.get("url").toString();
                Intent intent=new Intent(activity, FileCheck.class);
                // Forces a .doc suffix: "report" becomes "report.doc" and "a.pdf" becomes
                // "a.pdf.doc".
                if (!name.endsWith(".doc")){
                    name+=".doc";
                }
                intent.putExtra("filename",name);
                intent.putExtra("url",url);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
