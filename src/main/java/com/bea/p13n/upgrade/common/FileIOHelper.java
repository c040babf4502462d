/*
 * Copies one named file between two directories, moving its bytes straight from the source file's
 * channel into the target's.
 */
package com.bea.p13n.upgrade.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Helper class for file operation.
 *
 */
public class FileIOHelper
{
    public static void copyFile(String srcDir, String fileName,
            String dstDir) throws IOException
    {
        // The target file is created or truncated, and try-with-resources closes both streams, and
        // with them their channels, even if the transfer throws.
        try (FileInputStream in = new FileInputStream(srcDir + File.separator +
            fileName);
            FileOutputStream out = new FileOutputStream(dstDir + File.separator +
            fileName))
        {
            FileChannel src = in.getChannel();
            FileChannel dst = out.getChannel();

            src.transferTo(0, src.size(), dst);
        }
    }
}
