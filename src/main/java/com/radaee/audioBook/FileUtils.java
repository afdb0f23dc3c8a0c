/*
 * Helpers that write audio bytes to .mp3 temp files in the app's cache directories and hand back
 * their path or a FileDescriptor. Other helpers build, read, write and delete files under the
 * external files directory. Some variants record the temp path by index in AudioBookMain's static
 * lists, so those lists must already hold an entry at that index. The FileDescriptor methods open
 * a FileInputStream and return its descriptor without closing the stream.
 */
package com.radaee.audioBook;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * File.createTempFile puts a unique random part between this prefix and FILE_EXT, so each call
     * yields a new file such as temp123.mp3.
     */
    public static final String TEMP_FILE_NAME = "temp";
    public static final String FILE_EXT = ".mp3";
    public static final String FILE_NAME = "0 - คำนำ" + FILE_EXT;

    // create temp file from byte array inside a cache sub folder
    public static File createTempFileUri(Context context, byte[] bytes,int index,String folderPath) throws IOException {
        // Only the last directory level is created; the cache directory itself already exists.
        var file = new File(context.getCacheDir()+File.separator+folderPath);
        if(!file.exists()){
            file.mkdir();
        }

        var tempFile = File.createTempFile(TEMP_FILE_NAME, FILE_EXT,file);

        // The path is stored before the bytes are written, so a failed write still leaves it
        // recorded.
        AudioBookMain.arrayListTempFile.get(index).setTemp_file(tempFile.getAbsolutePath());
        if (tempFile != null) {
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(bytes);
            fos.close();
        }
        return tempFile;
    }

    // create temp file from byte array
    public static File createTempFile(Context context, byte[] bytes) throws IOException {
        var tempFile = File.createTempFile(TEMP_FILE_NAME, FILE_EXT, context.getCacheDir());
        // Deletion is only requested for a normal VM exit.
        tempFile.deleteOnExit();
        FileOutputStream fos = new FileOutputStream(tempFile);
        fos.write(bytes);
        fos.close();
        return tempFile;
    }

    // create temp file from byte array for the audio of the page at index
    public static File createTempFile(Context context, byte[] bytes,int index) throws IOException {
        File tempFile = null;
        // An empty stored path means no temp file exists yet. The first call creates one in the
        // external cache dir and records it, and later calls rewrite that same file, which
        // FileOutputStream truncates first. A null stored path throws.
        if(AudioBookMain.audioBookList.get(0).getListPages().get(index).getAudio().get(0).getTemp_file_path().equalsIgnoreCase("")) {
            // getExternalCacheDir returns null when external storage is unavailable, and
            // File.createTempFile then falls back to the system temp directory.
            tempFile = File.createTempFile(TEMP_FILE_NAME, FILE_EXT, context.getExternalCacheDir());
            AudioBookMain.audioBookList.get(0).getListPages().get(index).getAudio().get(0).setTemp_file_path(tempFile.getAbsolutePath());
        } else {
            tempFile = new File(AudioBookMain.audioBookList.get(0).getListPages().get(index).getAudio().get(0).getTemp_file_path());
        }

        if (tempFile != null) {
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(bytes);
            fos.close();
        }
        return tempFile;
    }

    // create temp FileDescriptor from byte array for the audio of the page at index
    public static FileDescriptor getTempFileDescriptor(Context context, byte[] bytes,int index) throws IOException {
        // The descriptor stays valid only while the FileInputStream opened here stays open;
        // closing or collecting that stream invalidates it.
        File audioFile = FileUtils.createTempFile(context, bytes,index);
        FileInputStream inputStream = new FileInputStream(audioFile);
        FileDescriptor fileDescriptor = inputStream.getFD();

        return fileDescriptor;
    }

    // create temp FileDescriptor from byte array
    public static FileDescriptor getTempFileDescriptor(Context context, byte[] bytes) throws IOException {
        File audioFile = FileUtils.createTempFile(context, bytes);
        FileInputStream inputStream = new FileInputStream(audioFile);
        FileDescriptor fileDescriptor = inputStream.getFD();

        return fileDescriptor;
    }

    // FileDescriptor of a file already on disk
    public static FileDescriptor getTempFileDescriptor(Context context, File audioFile) throws IOException {
        return new FileInputStream(audioFile).getFD();
    }

    /**
     * Returns a plain absolute file path, not a content or file URI.
     */
    public static String getTempFileUri(Context context, byte[] bytes,int index,String folderPath) throws IOException {
        var file = createTempFileUri(context, bytes,index,folderPath);
        return file.getAbsolutePath();
    }

    // delete file
    public static final void deleteDownloadedFile(Context context) {
        // Does nothing when the file is missing, and logs only when the deletion succeeds.
        File file = new File(getFilePath(context));
        if (file.exists()) {
            if (file.delete()) {
                Log.i("FileUtils", "File Deleted.");
            }
        }
    }

    // get dir. path
    public static final String getDirPath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, which makes this
        // call throw.
        var path = context.getExternalFilesDir(null).getAbsolutePath();

        return path;
    }

    // get current file path of local storage
    public static final String getFilePath(Context context) {
        // Builds <external files dir>/29513/audio/FILE_NAME with the platform separator.
        var filePath =
                getDirPath(context)
                + File.separator
                + "29513"
                + File.separator
                + "audio"
                + File.separator
                + FILE_NAME;
        return filePath;
    }

    // read file by file name and return byte array
    public static byte[] readFile(String fileName) {
        File file = new File(fileName);
        // The buffer is sized from file.length(). A missing file has length 0, so an empty array
        // comes back after the stack trace is printed.
        byte[] bytes = new byte[(int) file.length()];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    // write byte array to the file at the given path
    public static void saveFile(byte[] file,String filePath){
        // Creates or truncates the file; parent directories must already exist. Errors are only
        // printed, so callers get no signal of failure.
        try {
            File file1 = new File(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
            bos.write(file);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
