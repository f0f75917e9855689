/*
 * Describes one request and reply exchange: getOpcode identifies it, write encodes the request
 * body, and read decodes the reply into T.
 */
package com.sylavio.android.suzy.api.protocol;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;

import java.io.IOException;

public interface Message<T> {
    int getOpcode();

    void write(LittleEndianOutputStream os) throws IOException;

    T read(LittleEndianInputStream is) throws IOException;
}
