/*
 * Builds the folder and file paths for one piece of content under the app's external files
 * directory, placing it in a per-user shelf or a shared guest shelf. Each content folder has
 * audio, image and cache subfolders, and the JSON files sit in cache, named from the content uuid
 * plus a suffix. Every File-returning method returns null when the context, the external directory
 * or the uuid is null. ensureDirs creates the folders and then adds a .nomedia marker to the shelf
 * folder.
 */
package com.radaee.audioBook;

import strings.StringUtils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 目录布局（相对 {@link Context#getExternalFilesDir(String)} 根）：
 * <ol>
 *   <li>{@code audiobook/{user}/{content}/} — 已识别用户（{@link #hasUser(String)}）</li>
 *   <li>{@code guest/{content}/} — 未登录或用户为空</li>
 * </ol>
 * 子目录：
 * {@link #DIR_AUDIO}、{@link #DIR_IMAGE}、{@link #DIR_CACHE}（JSON 放在 cache 内）。
 */
public final class AudioBookPaths {

    private static final String DIR_AUDIO = "audio";
    private static final String DIR_IMAGE = "image";
    private static final String DIR_CACHE = "cache";

    /** 放在书架目录下，避免内部文件被媒体库扫描。 */
    private static final String NOMEDIA = ".nomedia";

    public static final String SHELF_AUDIOBOOK = "audiobook";
    public static final String SEGMENT_GUEST = "guest";

    private AudioBookPaths() {
    }

    /**
     * Only the user is trimmed. For example, root "/r", user " u1 " and uuid "c" give
     * "/r/audiobook/u1/c". This overload does no null checks.
     */
    public static String content(String root, String user, String contentUuid) {
        if (hasUser(user)) {
            return root + File.separator + SHELF_AUDIOBOOK + File.separator
                    + user.trim() + File.separator + contentUuid;
        } else {
            return root + File.separator + SEGMENT_GUEST + File.separator + contentUuid;
        }
    }

    public static boolean hasUser(String user) {
        // A null, empty or whitespace-only user counts as no user, which sends the path to the
        // guest shelf.
        return user != null && !user.trim().isEmpty();
    }

    public static File content(Context context, String user, String contentUuid) {
        String root = root(context);
        if (root == null || contentUuid == null) {
            return null;
        }
        return new File(content(root, user, contentUuid));
    }

    public static File audioDir(Context context, String user, String contentUuid) {
        return child(context, user, contentUuid, DIR_AUDIO);
    }

    public static File imageDir(Context context, String user, String contentUuid) {
        return child(context, user, contentUuid, DIR_IMAGE);
    }

    public static File cacheDir(Context context, String user, String contentUuid) {
        return child(context, user, contentUuid, DIR_CACHE);
    }

    private static File child(Context context, String user, String contentUuid, String segment) {
        File base = content(context, user, contentUuid);
        if (base == null) {
            return null;
        }
        return new File(base, segment);
    }

    /**
     * 音频相关 JSON 放在 {@link #DIR_CACHE} 下。
     */
    public static File jsonAudioCon(Context context, String user, String contentUuid) {
        return inCache(context, user, contentUuid, "_audio_con");
    }

    public static File jsonBookmark(Context context, String user, String contentUuid) {
        return inCache(context, user, contentUuid, "_bookmark");
    }

    public static File jsonTemp(Context context, String user, String contentUuid) {
        return inCache(context, user, contentUuid, "_temp");
    }

    private static File inCache(Context context, String user, String contentUuid, String suffix) {
        File cache = cacheDir(context, user, contentUuid);
        if (cache == null) {
            return null;
        }
        // The file name is the uuid joined with the suffix through StringUtils.concat.
        return new File(cache, StringUtils.concat(contentUuid, suffix));
    }

    private static String root(Context context) {
        if (context == null) {
            return null;
        }
        // getExternalFilesDir returns null when external storage is unavailable, and that null
        // spreads to every path built from it.
        File r = context.getExternalFilesDir(null);
        return r == null ? null : r.getAbsolutePath();
    }

    /**
     * 创建 audio / image / cache；在 {@code audiobook} 或 {@code guest} 下写入 {@link #NOMEDIA}。
     */
    public static boolean ensureDirs(Context context, String user, String contentUuid) {
        File audio = audioDir(context, user, contentUuid);
        File image = imageDir(context, user, contentUuid);
        File cacheDir = cacheDir(context, user, contentUuid);
        if (audio == null || image == null || cacheDir == null) {
            return false;
        }
        // The non-short-circuit & attempts the image folder even when the audio folder fails.
        boolean ok = mkdirs(audio) & mkdirs(image);
        ok &= mkdirs(cacheDir);
        if (ok) {
            String shelf = hasUser(user) ? SHELF_AUDIOBOOK : SEGMENT_GUEST;
            // The marker goes in the shelf folder rather than the content folder, so it covers all
            // content on that shelf. Its outcome does not change the returned value.
            hideFromMediaScanner(new File(root(context), shelf));
        }
        return ok;
    }

    private static void hideFromMediaScanner(File shelfDir) {
        try {
            // A shelf that is missing or is not a directory gets no marker, and no error is
            // raised.
            if (!shelfDir.isDirectory()) {
                return;
            }
            File marker = new File(shelfDir, NOMEDIA);
            if (!marker.exists()) {
                // The result of createNewFile is ignored, and an IOException is only printed.
                marker.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean mkdirs(File dir) {
        // An existing directory counts as success. mkdirs returns false when the path exists as a
        // file or cannot be created.
        return dir.isDirectory() || dir.mkdirs();
    }
}
