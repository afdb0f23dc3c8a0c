/* Part of the stand-in server (see StubServer): the endpoints of the reader screens. */
package bookcaze.stub;

final class ReaderEndpoints {
    private ReaderEndpoints() {
    }

    static void register() {
    }
}
