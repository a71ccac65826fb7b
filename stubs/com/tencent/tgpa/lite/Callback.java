// Stand-in for the OAID library's callback: it hands each device value it gets as a key and its data.
package com.tencent.tgpa.lite;

public interface Callback {
    void getInfo(String key, String data);
}
