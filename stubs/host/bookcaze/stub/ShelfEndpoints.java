/* Part of the stand-in server (see StubServer): the endpoints of the shelf screens. */
package bookcaze.stub;

final class ShelfEndpoints {
    private ShelfEndpoints() {
    }

    static void register() {
    }
}
