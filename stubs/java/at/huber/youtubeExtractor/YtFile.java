// Stand-in for the YouTube extractor library (at.huber.youtubeExtractor, served on JitPack only): one stream of a video.
package at.huber.youtubeExtractor;

public class YtFile {

	private final String url;

	public YtFile(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
