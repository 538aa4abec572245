package com.evravan.jewelflowpro.interfaces;

/** Progress of AwsMultiFileUploader, called on the main thread. */
public interface OnMultiFileUploadFullListener {
    void onFileUpload(int currentCount, int totalCount);

    void onAllFileUpload();

    void onFailedToUploadAllFile();
}
