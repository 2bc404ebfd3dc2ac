package standin;

/** The stand-in server's answers for chat and groups (part 3). */
class Chats {
    private final StandInServer server;

    Chats(StandInServer server) {
        this.server = server;
    }
}
