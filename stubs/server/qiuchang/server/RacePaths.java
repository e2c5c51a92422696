// Stand-in server: generation A tournament, notice and service-phone paths.
package qiuchang.server;

class RacePaths {
	static void register(Server s) {
	}
}
