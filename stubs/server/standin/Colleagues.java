package standin;

/** The stand-in server's answers for colleagues, search and files (part 2). */
class Colleagues {
    private final StandInServer server;

    Colleagues(StandInServer server) {
        this.server = server;
    }
}
