// Stand-in for the OAID library's privacy-data callback: the app says whether the library may read device fields itself, or supplies them.
package com.tencent.tgpa.lite;

public interface PrivacyDataCallback {
    boolean canReadPrivacyDataBySelf();
    String getPrivacyData(String key);
}
