/*
 * Shows the backup dialog when the activity is first created. backupData, which the dialog calls
 * back into, copies the whole external cache folder, subfolders included, into a new zip under the
 * files folder's "backup" directory. addToZip walks the folder tree recursively and uses each
 * file's path relative to the cache folder as its entry name.
 */
package com.jalrenia.thaipbs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrenia.thaipbs.dialogs.BackupDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The user's own data: highlights, notes and ink kept in the external cache. It offers the backup
 * dialog, and backupData writes that data into one zip under the files folder's "backup".
 */
public class PersonalInformation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the fragment manager restores the dialog, so it is shown
        // only on a fresh start.
        if (savedInstanceState == null) {
            BackupDialogFragment dialog = new BackupDialogFragment();
            dialog.setPersonalInformation(this);
            dialog.show(getSupportFragmentManager(), "Backup");
        }
    }

    public File backupData() {
        File source = getExternalCacheDir();
        // The millisecond time stamp gives each backup a new file name, so two backups made at
        // different milliseconds do not overwrite each other.
        File target = new File(new File(getExternalFilesDir(null), "backup"), "backup-" + System.currentTimeMillis() + ".zip");
        target.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            addToZip(zip, source, "");
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure returns null, which callers must treat as failure; a partly written
            // zip is not deleted.
            return null;
        }
        return target;
    }

    private void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which then adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The prefix grows one level at a time; for example, a.txt inside notes/ becomes
                // the entry notes/a.txt. Empty folders add no entry.
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    // Copies the file in 8 KB chunks until read returns -1.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        zip.write(buf, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
    }
}
