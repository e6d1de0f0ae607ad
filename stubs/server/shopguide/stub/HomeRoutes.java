/*
 * Part of the API stand-in (see ApiStub): the home page.
 */
package shopguide.stub;

class HomeRoutes {

    static void register(ApiStub stub) {
        stub.route("home/tabs", request -> stub.data.get("home_tabs"));
        stub.route("home/hot_search", request -> stub.data.get("hot_search"));
        stub.route("home/config", request -> stub.data.get("home_config"));
    }
}
