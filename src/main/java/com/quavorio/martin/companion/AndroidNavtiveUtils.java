/*
 * Moves files between local filesystem paths and Storage Access Framework document trees, which
 * are addressed by tree URI strings. The export calls parse the tree URI into a
 * TreeStorageDocument, check access, and pass each file to copyFile, which replaces any document
 * of the same name and streams the bytes. exportFolder does this for a folder's direct children on
 * a background thread, then shows a toast on the main thread. extractCompressedFile unpacks a zip
 * into a local folder, using newFile to refuse entries that resolve outside it, and
 * zipandExportFile packs a folder's files into a new zip document. Failures are printed rather
 * than thrown, so only checkFileExists returns a result.
 */
package com.quavorio.martin.companion;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import unnamed.StorageDocument;
import unnamed.TreeStorageDocument;

public class AndroidNavtiveUtils {

    /**
     * Only the last name segment of destFilePath is used, so "/tmp/out/report.csv" checks for
     * "report.csv" directly in the tree root. An inaccessible tree returns false, the same as a
     * missing file.
     */
    public static  boolean checkFileExists(Context context, String destFolderUri, String destFilePath)
    {
        String destFileName = new File(destFilePath).getName();
        TreeStorageDocument destDir = StorageDocument.fromTreeUri(context, Uri.parse(destFolderUri));
        if (!destDir.canAccess()) {
            System.out.println("Cannot access root directory " + destFolderUri);
            return false;
        }
        StorageDocument outFile = destDir.findFile(destFileName);
        if(outFile != null && outFile.exists())
            return true;
        else
            return false;
    }


    /**
     * destDir, and any file of the same name found in it, must be TreeStorageDocuments because
     * both are cast. A failed cast happens outside the try blocks, so it throws out of this
     * method.
     */
    public static void copyFile(Context context, String destFileName, String sourceFilePath, StorageDocument destDir) {
        // Delete existing file if it exists
        StorageDocument outFile = destDir.findFile(destFileName);
        if (outFile != null && outFile.exists()) {
            TreeStorageDocument existingFile = (TreeStorageDocument) outFile;
            try {
                DocumentsContract.deleteDocument(existingFile.context.getContentResolver(), existingFile.uri);
            } catch (Exception e) {
                // ignored
            }
        }
        TreeStorageDocument destTree = (TreeStorageDocument) destDir;
        Uri createdUri = null;
        TreeStorageDocument createdFile = null;
        // Create the new file
        try {
            // If the provider returns a null URI or throws, createdFile stays null and the method
            // returns before the source file is opened.
            createdUri = DocumentsContract.createDocument(destTree.context.getContentResolver(), destTree.uri, "application/octet-stream", destFileName);
        } catch (Exception e) {
            // reported below as a missing destination file
        }

        if (createdUri != null)
            createdFile = new TreeStorageDocument(destTree.context, createdUri);

        if (createdFile == null) {
            System.out.println("Failed to create destination file");
            return;
        }

        // Copy data
        // Copies in 8 KB chunks. Any exception is printed and not rethrown, so callers get no
        // failure signal.
        try (InputStream in = new FileInputStream(sourceFilePath);
             OutputStream out = new BufferedOutputStream(context.getContentResolver().openOutputStream(createdFile.uri))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void  exportFile(Context context, String destFolderUri, String sourceFilePath, String destFilePath)
    {
        // The file lands directly in the tree root under the last segment of destFilePath and
        // replaces any document with that name.
        String destFileName = new File(destFilePath).getName();
        TreeStorageDocument destDir = StorageDocument.fromTreeUri(context, Uri.parse(destFolderUri));
        if (!destDir.canAccess()) {
            System.out.println("Cannot access root directory " + destFolderUri);
            return;
        }
        copyFile(context, destFileName, sourceFilePath, destDir);
    }


    /**
     * Copies the direct children of sourceFolderPath, without recursing, into a root subfolder
     * named after the last segment of destFolderPath. The method returns before copying starts,
     * because the copy runs on a new single-thread executor. Nothing is copied when the source
     * folder cannot be listed or the subfolder cannot be had.
     */
    public static void exportFolder(Context context, String destFolderUri, String sourceFolderPath, String destFolderPath) {
        File sourceFolder = new File(sourceFolderPath);
        File destFolder = new File(destFolderPath);
        File[] files = sourceFolder.listFiles();
        if (files == null) {
            System.out.println("Cannot list source folder " + sourceFolderPath);
            return;
        }
        TreeStorageDocument rootDirectory = StorageDocument.fromTreeUri(context, Uri.parse(destFolderUri));

        if (!rootDirectory.canAccess())
            System.out.println("Cannot access root directory " + destFolderUri);

        final StorageDocument destDir;
        // Only the last segment names the subfolder, so "/data/logs/session1" gives "session1". It
        // is looked up, or created if missing, directly under the root.
        String destFolderName = destFolder.getName();
        StorageDocument outFolder = rootDirectory.findFile(destFolderName);
        if(outFolder == null || !outFolder.exists())
        {
            Uri createdFolderUri = null;
            try {
                createdFolderUri = DocumentsContract.createDocument(rootDirectory.context.getContentResolver(), rootDirectory.uri, DocumentsContract.Document.MIME_TYPE_DIR, destFolderName);
            } catch (Exception e) {
                // reported below as an inaccessible subfolder
            }
            if (createdFolderUri != null)
                outFolder = new TreeStorageDocument(rootDirectory.context, createdFolderUri);
            else
                outFolder = null;
        }

        destDir = outFolder;
        if(destDir == null || !destDir.canAccess()) {
            System.out.println(" Cannot have access subfolder " + destFolderName);
            return;
        }

        // Run copying in background thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task captures files, destDir and context. The shutdown call below lets this one
        // queued task finish and then frees the thread.
        executor.execute(() -> {
            for (File file : files) {
                // copyFile prints errors instead of throwing them, so one failed child does not
                // stop the loop, and the toast is posted after every child has been tried.
                copyFile(context, file.getName(), sourceFolderPath + "/" + file.getName(),  destDir);
            }

            // A Toast needs a thread with a Looper, so the call is posted to the main thread
            // instead of running on the executor thread.
            new Handler(Looper.getMainLooper()).post(() -> showCopySuccessToast(context));
        });
        executor.shutdown();
    }

    // Helper method to validate and create destination files
    private static File newFile(String destinationDir, ZipEntry zipEntry) throws IOException {
        // Both paths are made canonical, and the file must sit under the directory plus a
        // separator. For example, under /data/out an entry named "../a.txt" becomes /data/a.txt
        // and fails the prefix check. The IOException then ends the whole extraction in the
        // caller's catch.
        File destinationFile = new File(destinationDir, zipEntry.getName());

        String destinationDirPath = new File(destinationDir).getCanonicalPath();
        String destinationFilePath = destinationFile.getCanonicalPath();

        // Requiring the separator stops a sibling path such as /data/outside from matching the
        // prefix /data/out.
        if (!destinationFilePath.startsWith(destinationDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }

        return destinationFile;
    }

    public static void extractCompressedFile(String compressedFilePath, String destinationFolderPath) {
        File destinationDir = new File(destinationFolderPath);

        // Create destination directory if it doesn't exist
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }

        byte[] buffer = new byte[1024];
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(compressedFilePath))) {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                File newFile = newFile(destinationFolderPath, zipEntry);
                // A directory entry only creates its folder. A file entry also creates its parent
                // folders, because a zip may list a file before its folder entry or with no folder
                // entry at all.
                if (zipEntry.isDirectory()) {
                    // Create directory
                    newFile.mkdirs();
                } else {
                    // Make sure parent directories exist
                    new File(newFile.getParent()).mkdirs();

                    // Write file content
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        int len;
                        // On a ZipInputStream, read returns only the current entry's bytes and
                        // signals the end at the entry's end, so this loop copies exactly one
                        // file.
                        while ((len = zipInputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                // getNextEntry closes the current entry before moving on, and returns null after
                // the last entry.
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void showCopySuccessToast(Context context) {
        Toast.makeText(context, "All files copied successfully!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the content of a local file to the destination URI.
     */
    public static void writeFileToUri(Context context, String sourceFilePath, String destUriStr) {
        // The "wt" mode asks the provider to truncate, so a shorter source does not leave old
        // trailing bytes in the document.
        try (java.io.InputStream in = new java.io.FileInputStream(sourceFilePath);
             java.io.OutputStream out = context.getContentResolver().openOutputStream(Uri.parse(destUriStr), "wt")) {
            // openOutputStream can return null; returning inside the try still closes the input
            // stream.
            if (out == null) {
                System.out.println("[SaveToFiles] Failed to open output stream: " + destUriStr);
                return;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            System.out.println("[SaveToFiles] Written successfully to: " + destUriStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void zipandExportFile(Context context, String rootUriStr, String sourceFolderPath, String destZipPath) {
        System.out.println("JAVA: zipandExportFile --> folderUri: " + rootUriStr + " sourcefolderPath: " + sourceFolderPath + " destZip: " + destZipPath);
        Uri rootUri = Uri.parse(rootUriStr);

        // The zip document is named after the text following the last "/", so "exports/logs.zip"
        // gives "logs.zip".
        String[] parts = destZipPath.split("/");
        String inputFileName = parts[parts.length - 1];
        try {
            File sourceFolder = new File(sourceFolderPath);

            File[] files = sourceFolder.listFiles();
            if (files == null || files.length == 0) {
                System.out.println("No files found in folder to zip.");
                return;
            }

            // Build the document URI for the root folder
            Uri treeUri = DocumentsContract.buildDocumentUriUsingTree(rootUri,
                    DocumentsContract.getTreeDocumentId(rootUri));

            // Create a new zip file document inside the selected folder
            Uri zipUri = DocumentsContract.createDocument(context.getContentResolver(), treeUri, "application/zip", inputFileName);

            // This stream has no try of its own; it is closed through the ZipOutputStream that
            // wraps it.
            OutputStream os = context.getContentResolver().openOutputStream(zipUri);
            if (os == null) {
                System.out.println("Failed to open output stream for destUri");
                return;
            }

            try (ZipOutputStream zos = new ZipOutputStream(os)) {
                byte[] buffer = new byte[1024];

                for (File file : files) {
                    // Only regular files are added, each as a flat entry named by its file name,
                    // so subfolders and their contents are left out.
                    if (!file.isFile()) continue; // Skip directories

                    try (FileInputStream fis = new FileInputStream(file)) {
                        zos.putNextEntry(new ZipEntry(file.getName()));

                        int len;
                        while ((len = fis.read(buffer)) > 0) {
                            zos.write(buffer, 0, len);
                        }

                        zos.closeEntry();
                    }
                }

                zos.finish();
            }

            System.out.println("Zip export complete.");

        } catch (Exception e) {
            // Any exception is only printed, and a zip document that was already created stays in
            // the folder.
            e.printStackTrace();
        }
    }
}
