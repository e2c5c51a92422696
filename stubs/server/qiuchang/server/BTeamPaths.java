// Stand-in server: generation B team paths (ballTeam, entry cards, uploads); answers {code, data, msg}.
package qiuchang.server;

class BTeamPaths {
	static void register(Server s) {
	}
}
