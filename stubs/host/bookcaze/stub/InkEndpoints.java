/* Part of the stand-in server (see StubServer): the endpoints of the ink screens. */
package bookcaze.stub;

final class InkEndpoints {
    private InkEndpoints() {
    }

    static void register() {
    }
}
