package com.sylavio.android.bluetooth2;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * Each record is one length byte followed by that many bytes, the first of which is the type.
 */
public class AdvertisingDataParser {
    /**
     * When a type appears twice, the later record replaces the earlier one.
     */
    public static SparseArray<PacketData> parseAdvertisingData(byte[] raw) {
        // Pointer to say where we are in the raw data
        int pointer = 0;

        // Initialize an empty array keyed by packet type
        SparseArray<PacketData> packets = new SparseArray<>();

        // Grab the packet data
        while (pointer < raw.length) {
            // Grab current length
            int length = raw[pointer++] & 0xff;

            // 0 means no more packets
            if (length == 0)
                break;

            // No room left for a type byte
            if (pointer >= raw.length)
                break;

            // Grab current type
            int type = raw[pointer++] & 0xff;

            // 0 means no more packets
            if (type == 0)
                break;

            // Get data
            byte[] data = Arrays.copyOfRange(raw, pointer, pointer + length - 1);

            // Store the packet by its type
            packets.put(type, new PacketData(length, type, data));

            // The length includes the type byte already read, so move the pointer forward by one less
            length--;
            // Example: records [02 01 06 | 03 ...]. After reading the length and type, the pointer
            // is 2; adding length-1 = 1 moves it to 3, the next length byte.
            pointer += length;
        }

        return packets;
    }
}
