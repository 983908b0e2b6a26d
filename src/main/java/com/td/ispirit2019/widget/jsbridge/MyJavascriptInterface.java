/*
 * Stores script callbacks by id in a synchronized map. Page script calls onResultForScript with an
 * id and a result, which runs the matching callback.
 */
package com.td.ispirit2019.widget.jsbridge;

import android.webkit.JavascriptInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MyJavascriptInterface {
    final Map<String, CallBackFunction> map = Collections.synchronizedMap(new HashMap<String, CallBackFunction>());
    public void addCallback(String id,CallBackFunction callBackFunction){
        map.put(id,callBackFunction);
    }
    public CallBackFunction getCallBack(String id){
        return map.get(id);
    }
    public void removeCallBack(String id) {map.remove(id);}
    /**
     * An unknown id is ignored. The callback stays registered, so later results with the same id
     * reach it again.
     */
    @JavascriptInterface
    public void onResultForScript(String id,String result){
        CallBackFunction callBackFunction = map.get(id);
        if(callBackFunction != null){
            callBackFunction.onCallBack(result);
        }
    }
}
