package com.sylavio.android.suzy.feature.firmware;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves only files registered with addFile. Unknown paths get NOT_FOUND, and files that cannot be
 * opened get INTERNAL_ERROR.
 */
public class FirmwareFileServer extends d.a.a.a_2 {
    private final Map<String, String> files;
    private final int port;

    public FirmwareFileServer(int port) {
        super(port);
        files = new HashMap<>();
        this.port = port;
    }

    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    public int getPort() {
        return port;
    }

    @Override
    public n a(l session) {
        // Keys are full request paths including the leading "/", exactly as added.
        if (!files.containsKey(session.f())) {
            return a(n.c_2.NOT_FOUND, "text/plain", null);
        }
        try {
            FileInputStream fis = new FileInputStream(files.get(session.f()));
            // The length comes from available() right after opening the file.
            return a(n.c_2.OK, "application/octet-stream", fis, fis.available());
        } catch (IOException e) {
            e.printStackTrace();
            return a(n.c_2.INTERNAL_ERROR, "text/plain", null);
        }
    }
}
