/* Part of the stand-in server (see StubServer): the endpoints of the audio screens. */
package bookcaze.stub;

final class AudioEndpoints {
    private AudioEndpoints() {
    }

    static void register() {
    }
}
