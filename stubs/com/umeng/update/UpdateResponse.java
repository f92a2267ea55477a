// Stand-in for the Umeng update SDK (not the real SDK): the newer version found by the update
// check; UmengUpdateAgent.showUpdateDialog shows it.
package com.umeng.update;

public class UpdateResponse {

    final String version;

    UpdateResponse(String version) {
        this.version = version;
    }
}
