/*
 * Builds a multipart/form-data request body from ordered text fields plus at most one file.
 * Callers add fields with setPostData and the file with setfileData, send getContentType as the
 * header, then call buildMultipartFormDataPostBody. The header and the body share one boundary,
 * fixed when the object is created.
 */
package com.sohu.app.upload.http.httpconn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data 请求体：普通字段加一个文件
 */
public class MultipartFormData {

    private static final String LINE_END = "\r\n";

    /**
     * Derived from the creation time in milliseconds; header and body must carry the same
     * boundary, so it is final.
     */
    private final String mBoundary = "----MultipartFormData" + System.currentTimeMillis();
    /**
     * LinkedHashMap keeps fields in insertion order; setting the same name twice replaces the
     * value but keeps its first position.
     */
    private final Map<String, String> mPostData = new LinkedHashMap<String, String>();
    private String mFileName;
    private byte[] mFileData;

    public void setPostData(String name, String value) {
        mPostData.put(name, value);
    }

    public void setfileData(String fileName, byte[] data) {
        mFileName = fileName;
        mFileData = data;
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    public byte[] buildMultipartFormDataPostBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : mPostData.entrySet()) {
            write(out, "--" + mBoundary + LINE_END);
            write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
            write(out, entry.getValue() + LINE_END);
        }
        // The file part is written only if data was set; a null fileName is written as the text
        // null.
        if (mFileData != null) {
            write(out, "--" + mBoundary + LINE_END);
            write(out, "Content-Disposition: form-data; name=\"file\"; filename=\"" + mFileName + "\"" + LINE_END);
            write(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
            out.write(mFileData);
            write(out, LINE_END);
        }
        // The closing delimiter adds two trailing dashes; an empty form yields only this line.
        write(out, "--" + mBoundary + "--" + LINE_END);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // All text, including field names and values, is encoded as UTF-8.
        out.write(text.getBytes("UTF-8"));
    }
}
