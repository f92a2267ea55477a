// Stand-in for the Umeng update SDK (not the real SDK): receives the result of
// UmengUpdateAgent.update(), an UpdateStatus code and, when there is an update, its response.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
