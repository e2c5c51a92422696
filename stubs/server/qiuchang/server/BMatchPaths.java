// Stand-in server: generation B ranking game, competition, card and rating paths; answers {code, data, msg}.
package qiuchang.server;

class BMatchPaths {
	static void register(Server s) {
	}
}
