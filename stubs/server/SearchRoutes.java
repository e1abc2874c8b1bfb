// Part of the tuozhe API server stand-in: search, cities, video lists, courses and single-video orders.
package server;

class SearchRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
    }
}
