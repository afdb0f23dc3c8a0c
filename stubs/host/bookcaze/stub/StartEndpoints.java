/* Part of the stand-in server (see StubServer): the endpoints of the start screens. */
package bookcaze.stub;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register() {
    }
}
