// Stand-in server: generation A venue, court, slot, order and update paths.
package qiuchang.server;

class CourtPaths {
	static void register(Server s) {
	}
}
