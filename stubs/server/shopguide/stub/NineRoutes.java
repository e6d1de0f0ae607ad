/*
 * Part of the API stand-in (see ApiStub): the 9.9 page, its navigation items and goods tabs.
 */
package shopguide.stub;

class NineRoutes {

    static void register(ApiStub stub) {
        stub.route("nine/page", request -> stub.data.get("nine_page"));
    }
}
