// Stand-in for the video stream extractor library: what is known of a video besides its streams (nothing here).
package media.stream.extractor;

public class StreamMeta {
}
