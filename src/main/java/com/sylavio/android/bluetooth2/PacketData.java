/*
 * Holds one packet's message type, declared length and body bytes, set once in the constructor;
 * only the body is exposed.
 */
package com.sylavio.android.bluetooth2;

public class PacketData {
    private final int messageType;
    private final int messageLength;
    private final byte[] body;

    public PacketData(int messageType, int messageLength, byte[] body) {
        this.messageType = messageType;
        this.messageLength = messageLength;
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
