package top.zibin.luban;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LubanUtil {

    private final static String JPG = "jpg";
    private final static String JPEG = "jpeg";
    private final static String PNG = "png";
    private final static String WEBP = "webp";
    private final static String GIF = "gif";

    private static List<String> suffixes = new ArrayList<>();

    static {
        suffixes.add(JPG);
        suffixes.add(JPEG);
        suffixes.add(PNG);
        suffixes.add(WEBP);
        suffixes.add(GIF);
    }

    /**
     * The suffix is the text after the last dot, compared in lower case. A path with no dot is
     * compared as a whole.
     */
    static boolean isImage(String pathName) {
        if (TextUtils.isEmpty(pathName)) return false;
        String suffix = pathName.substring(pathName.lastIndexOf(".") + 1, pathName.length());
        return suffixes.contains(suffix.toLowerCase());
    }

    //判断是否为jpg
    static boolean isJpeg(String pathName) {
        if (TextUtils.isEmpty(pathName) || pathName.lastIndexOf(".") < 0) return false;
        // The suffix keeps its dot and is matched by containment.
        String suffix = pathName.substring(pathName.lastIndexOf("."), pathName.length()).toLowerCase();
        return suffix.contains(JPG) || suffix.contains(JPEG);
    }

    //判断文件后缀名
    static String getSuffix(String pathName) {
        if (TextUtils.isEmpty(pathName)) return ".jpg";
        // Returns the suffix with its dot and original case, for example "a.PNG" gives ".PNG". An
        // empty path, or one with no dot, defaults to ".jpg".
        if (pathName.lastIndexOf(".") < 0) return ".jpg";
        return pathName.substring(pathName.lastIndexOf("."), pathName.length());
    }

    //判断图片是否超限
    static boolean isOverSize(int maxSize, String filePath) {
        //不设置大小时默认压缩
        if (maxSize <= 0) return true;

        File sourceFile = new File(filePath);

        // maxSize is in KB: shifting by 10 multiplies by 1024, so 100 means 102400 bytes. A
        // missing file never counts as over size.
        return sourceFile.exists() && sourceFile.length() > maxSize << 10;
    }

}
