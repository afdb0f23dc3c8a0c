/* Part of the stand-in server (see StubServer): the endpoints of the preview screens. */
package bookcaze.stub;

final class PreviewEndpoints {
    private PreviewEndpoints() {
    }

    static void register() {
    }
}
