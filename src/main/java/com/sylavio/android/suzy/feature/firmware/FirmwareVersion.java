/*
 * An immutable record of one firmware release: its revision, storage path, checksum, size and
 * minimum versions. getFileName derives the cached and served file name from the path, and
 * getTransferType always reports HTTP.
 */
package com.sylavio.android.suzy.feature.firmware;

import java.io.Serializable;

/**
 * One firmware release as recorded in the cloud under firmware/suzy-snooze/versions/<revision>.
 * Travels inside FirmwareUpdateJob as an Intent extra, so it is Serializable.
 */
public class FirmwareVersion implements Serializable {
    /**
     * Transfer type sent with the download request (0x0300): the device fetches the file over HTTP
     * from FirmwareFileServer.
     */
    private static final byte TRANSFER_TYPE_HTTP = 0;

    /**
     * All fields are final and are set only in the constructor.
     */
    private final String revision;
    private final String downloadUrl;
    private final String md5;
    private final int fileSize;
    private final String requiredFirmware;
    private final String requiredAndroid;
    private final String requiredIos;

    public FirmwareVersion(String revision, String downloadUrl, String md5, int fileSize,
                           String requiredFirmware, String requiredAndroid, String requiredIos) {
        this.revision = revision;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.fileSize = fileSize;
        this.requiredFirmware = requiredFirmware;
        this.requiredAndroid = requiredAndroid;
        this.requiredIos = requiredIos;
    }

    /**
     * The key of the cloud record, e.g. "1-0-6" (database keys hold no dots).
     */
    public String getRevision() {
        return revision;
    }

    /**
     * The firmware version this release installs; callers format it with Version.parse.
     */
    public String getVersion() {
        // Returns the revision key itself, the same as getRevision.
        return revision;
    }

    /**
     * The Storage path of the firmware file.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * The oldest device firmware that can update straight to this release.
     */
    public String getRequiredFirmware() {
        return requiredFirmware;
    }

    /**
     * The oldest app version that can install this release.
     */
    public String getRequiredAndroid() {
        return requiredAndroid;
    }

    /**
     * The local file name (in the cache folder) and the name the device asks the file server for:
     * the last segment of the download path, or the revision when the path has none.
     */
    public String getFileName() {
        // For example, firmware/suzy-1-0-6.bin gives suzy-1-0-6.bin; a path without '/' is kept
        // whole, since lastIndexOf returns -1 and the substring starts at 0.
        String name = downloadUrl == null ? "" : downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        // A null path, or one ending in '/', leaves an empty name, so revision 1-0-6 becomes
        // suzy-1-0-6.bin.
        return name.isEmpty() ? "suzy-" + revision + ".bin" : name;
    }

    public byte getTransferType() {
        // Always 0 whatever the release, so every download request asks for the HTTP transfer.
        return TRANSFER_TYPE_HTTP;
    }

    @Override
    public String toString() {
        // Prints every field, including requiredIos, which no getter exposes.
        return "FirmwareVersion{revision='" + revision + "', downloadUrl='" + downloadUrl + "', md5='" + md5
                + "', fileSize=" + fileSize + ", requiredFirmware='" + requiredFirmware
                + "', requiredAndroid='" + requiredAndroid + "', requiredIos='" + requiredIos + "'}";
    }
}
