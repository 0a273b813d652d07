/*
 * Streams an HTTP entity body into a target file, either fresh or appended to a partial file.
 * Progress goes to a RequestCallBackHandler, and a false return from it stops the download. Once a
 * transfer finishes, the file may be renamed to the name from the response, kept unique within the
 * same folder. Both streams are closed whether the copy completes, is cancelled or throws.
 */
package com.library.net.callback;

import android.text.TextUtils;

import com.library.net.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Description: used for handle file download
 *
 */
public class FileDownloadHandler {


    /**
     * @param target           production file path.
     * @param isResume         resume download from exists file
     * @param responseFileName file name from response headers field [Content-Disposition]
     */
    public File handleEntity(HttpEntity entity,
                             RequestCallBackHandler callBackHandler, String target,
                             boolean isResume, String responseFileName) throws IOException {
        if (entity == null || TextUtils.isEmpty(target)) {
            return null;
        }
        File targetFile = new File(target);

        // Creates the empty target file, plus any missing parent directories, before opening it.
        if (!targetFile.exists()) {
            File dir = targetFile.getParentFile();
            if (dir.exists() || dir.mkdirs()) {
                targetFile.createNewFile();
            }
        }

        long current = 0;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            FileOutputStream fileOutputStream = null;
            // When resuming, counting starts at the bytes already on disk and writing appends to
            // them.
            if (isResume) {
                current = targetFile.length();
                fileOutputStream = new FileOutputStream(target, true);
            } else {
                fileOutputStream = new FileOutputStream(target);
            }
            // For example, 1000 bytes on disk and a 500-byte body give a total of 1500, with
            // current starting at 1000.
            long total = entity.getContentLength() + current;
            bis = new BufferedInputStream(entity.getContent());  //InputStream
            bos = new BufferedOutputStream(fileOutputStream);

            // A false return cancels before any byte is read, and the file is returned without
            // renaming.
            if (callBackHandler != null
                    && !callBackHandler.updateProgress(total, current, true)) {
                return targetFile;
            }

            byte[] tmp = new byte[4096];
            int len;
            while ((len = bis.read(tmp)) != -1) {  //read from InputStream
                bos.write(tmp, 0, len);  //write to Outputstream
                current += len;

                // Checked after every chunk of up to 4096 bytes; a false return returns the file
                // as written so far, skipping the rename.
                if (callBackHandler != null
                        && !callBackHandler
                        .updateProgress(total, current, false)) {
                    return targetFile;
                }
            }
            bos.flush();

            if (callBackHandler != null) {
                // A final forced update is sent once all bytes are written and flushed.
                callBackHandler.updateProgress(total, current, true);
            }
        } finally {
            IOUtils.closeQuietly(bis);
            IOUtils.closeQuietly(bos);
        }

        String fileName = toFileName(responseFileName);
        // Renaming happens only after a full transfer. If the name is taken, the current
        // millisecond time is prefixed until the name is free, and a failed rename keeps the
        // original file.
        if (targetFile.exists() && !TextUtils.isEmpty(fileName)) {
            File newFile = new File(targetFile.getParent(), fileName);

            while (newFile.exists()) { // while,get a noExists file name
                newFile = new File(targetFile.getParent(), System.currentTimeMillis() + fileName);
            }

            if (!targetFile.renameTo(newFile)) {
                newFile = targetFile;
            }

            targetFile = newFile;
        }
        return targetFile;
    }

    /**
     * Keeps only the last path component of the header value, so dir/report.pdf gives report.pdf.
     * Empty, . and .. give null, so no rename happens.
     */
    private static String toFileName(String responseFileName) {
        if (TextUtils.isEmpty(responseFileName)) {
            return null;
        }
        String name = new File(responseFileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }
}
