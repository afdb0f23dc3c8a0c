/* Part of the stand-in server (see StubServer): the endpoints of the smallscreen screens. */
package bookcaze.stub;

final class SmallScreenEndpoints {
    private SmallScreenEndpoints() {
    }

    static void register() {
    }
}
