// Stand-in for the YouTube extractor library (at.huber.youtubeExtractor, served on JitPack only): what is known of a video besides its streams (nothing here).
package at.huber.youtubeExtractor;

public class VideoMeta {
}
