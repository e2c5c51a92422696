// Stand-in server: generation B venue booking, order, wallet and mall paths; answers {code, data, msg}.
package qiuchang.server;

class BBookingPaths {
	static void register(Server s) {
	}
}
