/*
 * Builds a display name for an ExoPlayer track format. Video tracks get height and bitrate, audio
 * tracks get language and bitrate, and any other track gets its language; "unknown" is used when
 * nothing is known.
 */
package com.lorrilix.nexgtv.player;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Locale;

/** Names of a stream's tracks for the player's quality and audio-language pickers. */
final class TrackUtil {

    private TrackUtil() {
    }

    static String buildTrackName(Format format) {
        String name;
        if (MimeTypes.isVideo(format.sampleMimeType)) {
            name = join(format.height > 0 ? format.height + "p" : "", bitrate(format));
        } else if (MimeTypes.isAudio(format.sampleMimeType)) {
            name = join(language(format), bitrate(format));
        } else {
            name = language(format);
        }
        return name.isEmpty() ? "unknown" : name;
    }

    private static String language(Format format) {
        if (format.label != null) {
            return format.label;
        }
        if (format.language == null || format.language.equals("und")) {
            return "";
        }
        return new Locale(format.language).getDisplayLanguage();
    }

    private static String bitrate(Format format) {
        // Bits per second shown as megabits with two decimals: 2500000 becomes "2.50Mbit".
        // Locale.US keeps the decimal point a dot.
        return format.bitrate == Format.NO_VALUE ? "" : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    private static String join(String first, String second) {
        // Joins with a comma, skipping an empty part: ("720p", "") gives "720p".
        return first.isEmpty() ? second : second.isEmpty() ? first : first + ", " + second;
    }
}
