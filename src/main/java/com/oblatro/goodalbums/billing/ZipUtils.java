/*
 * Packs a directory tree into a zip file. zipPath opens the output and hands the root to
 * addDirectoryToZip, which calls addToZip for every child. addToZip either recurses back into
 * addDirectoryToZip for a subdirectory or copies a file's bytes into one entry. Entry names are
 * built from folder names along the way, so a root "log" holding "a.log" and "old/b.log" gives the
 * entries "log/a.log" and "log/old/b.log".
 */
package com.oblatro.goodalbums.billing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public static void zipPath(String filePath, String zipPath) throws IOException {
        FileOutputStream fos = new FileOutputStream(zipPath);
        ZipOutputStream zos = new ZipOutputStream(fos);
        try {
            addDirectoryToZip("", filePath, zos);
            zos.flush();
        } finally {
            // Closing the zip stream writes the archive's central directory and also closes the
            // underlying file stream.
            zos.close();
        }
    }

    private static void addToZip(String path, String srcFile, ZipOutputStream zip)
            throws IOException {
        File folder = new File(srcFile);

        if (folder.isDirectory()) {
            addDirectoryToZip(path, srcFile, zip);
        } else {
            byte[] buf = new byte[1024];
            int len;
            FileInputStream in = new FileInputStream(srcFile);
            try {
                zip.putNextEntry(new ZipEntry(path + "/" + folder.getName()));
                // Copies the file in 1 KB chunks until read signals end of file.
                while ((len = in.read(buf)) > 0) {
                    zip.write(buf, 0, len);
                }
                zip.closeEntry();
            } finally {
                in.close();
            }
        }
    }

    private static void addDirectoryToZip(String path, String srcFolder,
                                          ZipOutputStream zip) throws IOException {
        File folder = new File(srcFolder);

        // srcFolder must be a readable directory, because list() returns null otherwise.
        for (String fileName : folder.list()) {
            if (path.equals("")) {
                addToZip(folder.getName(), srcFolder + "/" + fileName, zip);
            } else {
                addToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip);
            }
        }
    }
}
