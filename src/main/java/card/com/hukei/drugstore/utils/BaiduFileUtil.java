/*
 * Reads a whole file into one byte array, in 4096-byte chunks.
 */
package card.com.hukei.drugstore.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取（身份证识别上传用）
 */
public class BaiduFileUtil {

    public static byte[] readFileByBytes(String path) throws IOException {
        // A missing file throws FileNotFoundException here, before the try.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of file, and a partial read writes only its len bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading throws.
            in.close();
        }
    }
}
