/*
 * Small HTTP server on a fixed port that serves only files registered by request path. addFile
 * maps a URI such as "/fw.bin" to a local file path. serve answers an exact match with the file's
 * bytes as application/octet-stream, any other path with 404, and a file that cannot be opened
 * with 500.
 */
package com.sylavio.android.suzy.feature.firmware;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirmwareFileServer extends fi.iki.elonen.NanoHTTPD {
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
    public Response serve(IHTTPSession session) {
        if (!files.containsKey(session.getUri())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", null);
        }
        try {
            FileInputStream fis = new FileInputStream(files.get(session.getUri()));
            // The response length comes from available() on the freshly opened stream.
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", fis, fis.available());
        } catch (IOException e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", null);
        }
    }
}
