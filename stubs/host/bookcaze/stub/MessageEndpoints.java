/* Part of the stand-in server (see StubServer): the endpoints of the message screens. */
package bookcaze.stub;

final class MessageEndpoints {
    private MessageEndpoints() {
    }

    static void register() {
    }
}
