// Part of the tuozhe API server stand-in: the main screen's messages, topics and short videos.
package server;

class ShellRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
    }
}
