package standin;

/** The stand-in server's answers for account, mine, settings and share (part 4). */
class Accounts {
    private final StandInServer server;

    Accounts(StandInServer server) {
        this.server = server;
    }
}
