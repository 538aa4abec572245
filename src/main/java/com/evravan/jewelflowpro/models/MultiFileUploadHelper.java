package com.evravan.jewelflowpro.models;

import java.io.File;

/**
 * One file to upload: its name, the local file and its key in the bucket.
 */
public class MultiFileUploadHelper {
    public String fileName;
    public File file;
    public String awsPath;
}
