// Stand-in for the video stream extractor library: one stream of a video.
package media.stream.extractor;

public class StreamFile {

	private final String url;

	public StreamFile(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
