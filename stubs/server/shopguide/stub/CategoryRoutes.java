/*
 * Part of the API stand-in (see ApiStub): the super categories.
 */
package shopguide.stub;

class CategoryRoutes {

    static void register(ApiStub stub) {
        stub.route("list/cates", request -> stub.data.get("categories"));
    }
}
