// Part of the tuozhe API server stand-in: registration, third-party login and binding, profile edits, feedback.
package server;

class AccountRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
    }
}
