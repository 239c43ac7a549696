package com.garnotra.ehome.data.server;

import retrofit.mime.TypedByteArray;

public class WMTypeByteArray extends TypedByteArray {
    public WMTypeByteArray(String mimeType, byte[] bytes) {
        super(mimeType, bytes);
    }

    // Fixed file name reported for the uploaded bytes
    @Override
    public String fileName() {
        return "newFile.jpg";
    }
}
