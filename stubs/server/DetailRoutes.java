// Part of the tuozhe API server stand-in: case, article, video and forum-post details: likes, collections, comments, deletion.
package server;

class DetailRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
    }
}
