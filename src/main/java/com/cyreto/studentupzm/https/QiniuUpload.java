package com.cyreto.studentupzm.https;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;

import java.net.URI;

/**
 * Qiniu uploads. With the server setting of {@link ZnzHttpClient#SERVER_PROPERTY} (e.g.
 * "http://127.0.0.1:8080") the SDK's form upload goes to that server; without it, to Qiniu's hosts.
 */
public class QiniuUpload {

    public static UploadManager uploadManager() {
        String server = System.getProperty(ZnzHttpClient.SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return new UploadManager();
        }
        URI uri = URI.create(server);
        String host = uri.getHost();
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        return new UploadManager(new Configuration.Builder()
                .zone(new Zone(host, host, host))
                .upPort(port)
                .build());
    }
}
