// Part of the tuozhe API server stand-in: payments (gold top-up, VIP), forum posting and QR web login.
package server;

class PayRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
    }
}
